/*
 * Holds one menu option as a display name, a string id and a checked flag, all given at
 * construction and changeable later through setters.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A sort/filter option of a pop-up menu. */
public class FilterItem implements Serializable {

    private boolean check;
    private String id;
    private String name;

    /**
     * Takes name before id, the reverse of the field order, and is the only constructor, so every
     * item needs all three values up front.
     */
    public FilterItem(String name, String id, boolean check) {
        this.name = name;
        this.id = id;
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
