/*
 * Describes one reader: two user ids, a display name, an avatar address and an add date, each
 * filled from JSON through its setter and returned unchanged.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class Reader implements Serializable {
    /**
     * Both ids are ints that read as 0 when their key is absent, and the bean does not relate
     * user_id to cmp_user_id.
     */
    private int user_id;
    private int cmp_user_id;
    private String user_name;
    private String avatar_url;
    private String add_date;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
