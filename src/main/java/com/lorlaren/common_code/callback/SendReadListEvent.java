package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the dynamic {@code dynamicId} has been read. */
public class SendReadListEvent implements Serializable {
    private String dynamicId;

    public SendReadListEvent(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
