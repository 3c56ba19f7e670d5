package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a sign-in record is submitted. */
public class SubmitSignEvent implements Serializable {
}
