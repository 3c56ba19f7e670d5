package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the work form {@code id} is edited. */
public class WorkFormEditEvent implements Serializable {
    private int id;

    public WorkFormEditEvent(int id) {
        this.id = id;
    }
}
