/*
 * Pairs an activity's id and name with a check flag, all stored and returned as set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A customer event (activity) that a customer can sign in to. */
public class ActivityBean implements Serializable {

    /**
     * Starts false on each new instance and belongs to that object alone.
     */
    private boolean check;
    private int id;
    private String name;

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
