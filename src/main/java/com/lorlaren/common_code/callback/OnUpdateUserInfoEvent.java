package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Shell: to be filled with the members that its callers use. */
public class OnUpdateUserInfoEvent implements Serializable {
}
