/*
 * Pairs a role id and name from JSON with a check flag, each behind a plain getter and setter.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class RoleBean implements Serializable {
    private int role_id;
    private String role_name;
    /**
     * False on a new instance; read through isCheck, so the boolean property name stays check.
     */
    private boolean check;

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
