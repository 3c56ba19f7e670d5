/*
 * Holds a clue in the public pool as five strings: add date, community, name, phone and source
 * name, with plain setters and getters.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A clue in the high seas (public pool). */
public class ClueSea implements Serializable {

    /**
     * Kept as a string; any field never set reads back as null, so callers must handle null.
     */
    private String add_date;
    private String community;
    private String name;
    private String phone;
    private String source_name;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }
}
