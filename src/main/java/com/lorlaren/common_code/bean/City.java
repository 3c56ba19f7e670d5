package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A city of the city list. */
public class City implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
