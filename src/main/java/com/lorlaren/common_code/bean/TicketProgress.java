/*
 * Holds one event in a ticket's history: an int event type, text, a date string, the author's name
 * and avatar URL, and a list of attached files.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class TicketProgress implements Serializable {
    /**
     * Int code; a reply without event_type leaves it at 0, which callers cannot tell apart from a
     * real 0.
     */
    private int event_type;
    private String content;
    private String add_date;
    private String add_user_name;
    private String add_user_avatar_url;
    /**
     * Null when absent; serializing this bean also serializes each PhotoQualityBean in it, so they
     * must be Serializable.
     */
    private List<PhotoQualityBean> event_ex_variable;

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_user_name() {
        return add_user_name;
    }

    public void setAdd_user_name(String add_user_name) {
        this.add_user_name = add_user_name;
    }

    public String getAdd_user_avatar_url() {
        return add_user_avatar_url;
    }

    public void setAdd_user_avatar_url(String add_user_avatar_url) {
        this.add_user_avatar_url = add_user_avatar_url;
    }

    public List<PhotoQualityBean> getEvent_ex_variable() {
        return event_ex_variable;
    }

    public void setEvent_ex_variable(List<PhotoQualityBean> event_ex_variable) {
        this.event_ex_variable = event_ex_variable;
    }
}
