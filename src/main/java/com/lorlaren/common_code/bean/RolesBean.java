/*
 * Describes one team member: user and pro user ids, nickname, avatar, role id and name, an
 * is_admin int, a phone and the member's departments, plus a local owner flag. ServiceTeamBean
 * holds a list of these in its roles field. Each accessor only stores or returns its field.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class RolesBean implements Serializable {
    private int user_id;
    private int pro_user_id;
    private String nickname;
    private String avatar_url;
    private int role_id;
    private String role_name;
    /**
     * is_admin is an int, not a boolean, and reads as 0 when absent; no method here turns it into
     * a flag.
     */
    private int is_admin;
    private String phone;
    /**
     * The department list is kept by reference, so getDepartments returns this same list, or null
     * if the key is missing.
     */
    private List<DepartmentBean> departments;
    /** Set locally for the house owner entry. */
    private boolean owner;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPro_user_id() {
        return pro_user_id;
    }

    public void setPro_user_id(int pro_user_id) {
        this.pro_user_id = pro_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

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

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<DepartmentBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentBean> departments) {
        this.departments = departments;
    }

    /**
     * Uses the boolean is-form getter, so the property name is owner, and it starts false unless
     * setOwner(true) is called.
     */
    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
