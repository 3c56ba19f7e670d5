package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a new login or registration has its user info, so the main page loads all again. */
public class TransFerDataEvent implements Serializable {
}
