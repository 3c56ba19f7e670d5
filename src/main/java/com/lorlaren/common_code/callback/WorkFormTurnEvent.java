package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a work form is created, finished or handed on, so the lists load again. */
public class WorkFormTurnEvent implements Serializable {
}
