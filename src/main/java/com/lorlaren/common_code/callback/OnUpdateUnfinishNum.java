package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a work form is finished, so the count of unfinished ones is fetched again. */
public class OnUpdateUnfinishNum implements Serializable {
}
