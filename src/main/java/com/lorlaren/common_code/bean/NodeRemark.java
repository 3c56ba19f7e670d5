/*
 * Holds one remark by int id, user name, add date string and content, plus a showMore flag.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class NodeRemark implements Serializable {
    private int id;
    private String user_name;
    private String add_date;
    /**
     * Stored whole; nothing here trims or shortens the text.
     */
    private String content;
    /**
     * Defaults to false in a new instance and is read through isShowMore, the only is-prefixed
     * getter in this bean.
     */
    private boolean showMore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
