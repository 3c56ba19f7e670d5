/*
 * Pairs a String user id with an int role id and an int is_admin flag.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class UserSave implements Serializable {
    /**
     * String here while role_id is an int; an unset user_id stays null and, by fastjson's default,
     * is left out of the output.
     */
    private String user_id;
    private int role_id;
    private int is_admin;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }
}
