/*
 * Holds one class entry of a project from JSON: its id and name, a status id with its status text,
 * and an order date string. It has no logic beyond its accessors.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectClassBean implements Serializable {
    private int class_id;
    private String class_name;
    /**
     * class_status_id and class_status are stored separately, so updating one leaves the other
     * unchanged.
     */
    private int class_status_id;
    private String class_status;
    /**
     * Kept as a raw string; it is not parsed here.
     */
    private String order_date;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getClass_status_id() {
        return class_status_id;
    }

    public void setClass_status_id(int class_status_id) {
        this.class_status_id = class_status_id;
    }

    public String getClass_status() {
        return class_status;
    }

    public void setClass_status(String class_status) {
        this.class_status = class_status;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }
}
