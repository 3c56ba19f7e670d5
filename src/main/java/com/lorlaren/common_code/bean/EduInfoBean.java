/*
 * Carries only the name of a study content page, set and read through one plain accessor pair.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A study content page. */
public class EduInfoBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
