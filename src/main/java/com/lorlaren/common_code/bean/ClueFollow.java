/*
 * Holds a clue in the follow-up list as six strings: community, name, phone, source name, tag name
 * and next deal date, each stored and returned as set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A clue in the follow-up list. */
public class ClueFollow implements Serializable {

    private String community;
    private String name;
    /**
     * A string, so nothing here sorts or compares follow-up dates; all six fields default to null
     * until set.
     */
    private String next_deal_date;
    /**
     * Kept as the string given, with no format check.
     */
    private String phone;
    private String source_name;
    private String tag_deal_name;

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

    public String getNext_deal_date() {
        return next_deal_date;
    }

    public void setNext_deal_date(String next_deal_date) {
        this.next_deal_date = next_deal_date;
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

    public String getTag_deal_name() {
        return tag_deal_name;
    }

    public void setTag_deal_name(String tag_deal_name) {
        this.tag_deal_name = tag_deal_name;
    }
}
