package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the photo {@code id} is deleted in the big-picture view. */
public class DeletePhotoEvent implements Serializable {
    private int id;

    public DeletePhotoEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
