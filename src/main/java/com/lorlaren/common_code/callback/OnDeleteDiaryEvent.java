package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the diary or dynamic {@code id} is deleted. */
public class OnDeleteDiaryEvent implements Serializable {
    private String id;

    public OnDeleteDiaryEvent(String id) {
        this.id = id;
    }
}
