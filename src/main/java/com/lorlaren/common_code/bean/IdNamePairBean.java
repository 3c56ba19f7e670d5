/*
 * Holds an int id, a name and a checked flag for list selection, with plain accessors.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An id with its name, and whether it is picked in a list. */
public class IdNamePairBean implements Serializable {

    private boolean check;
    private int id;
    private String name;

    /**
     * Leaves id at 0, name null and check false, for code that fills the bean through setters.
     */
    public IdNamePairBean() {
    }

    /**
     * Delegates to the three-argument constructor with check false, so a pair built this way
     * starts unpicked.
     */
    public IdNamePairBean(int id, String name) {
        this(id, name, false);
    }

    public IdNamePairBean(int id, String name, boolean check) {
        this.id = id;
        this.name = name;
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
