package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A label and its text, for the read-only rows of a form. */
public class KeyValuePairBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
