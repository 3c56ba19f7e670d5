/*
 * Pairs one form element's string id with the string value entered for it, both passed through
 * plain accessors without checks.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The value of one form element to submit. */
public class FormSubmitBean implements Serializable {

    /**
     * Kept as a string, like ElementBean's id.
     */
    private String element_id;
    private String value;

    public String getElement_id() {
        return element_id;
    }

    public void setElement_id(String element_id) {
        this.element_id = element_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
