package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a record form is added, so the record lists load again. */
public class AddFormEvent implements Serializable {
}
