package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the user has logged out. */
public class Logout implements Serializable {
}
