package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the function-area setting changes, so the settings page follows. */
public class ChangePageEvent implements Serializable {
}
