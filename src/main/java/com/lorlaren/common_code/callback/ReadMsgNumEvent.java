package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when messages are read, so the count of unread ones is fetched again. */
public class ReadMsgNumEvent implements Serializable {
}
