/*
 * Holds one node's name, its planned start and end dates as strings, and an int status, with plain
 * accessors.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A node on the site's home page. */
public class IndexNodeInfo implements Serializable {

    /**
     * Dates stay as raw strings; nothing here parses or orders them, so format checks fall to the
     * caller.
     */
    private String end_date;
    private String name;
    private String plan_start_date;
    private int status;

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlan_start_date() {
        return plan_start_date;
    }

    public void setPlan_start_date(String plan_start_date) {
        this.plan_start_date = plan_start_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
