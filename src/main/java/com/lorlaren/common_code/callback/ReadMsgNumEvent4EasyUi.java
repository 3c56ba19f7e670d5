package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when messages are read on the simple UI, so its count of unread ones is fetched again. */
public class ReadMsgNumEvent4EasyUi implements Serializable {
}
