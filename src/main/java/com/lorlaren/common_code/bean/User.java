/*
 * Models the signed-in account: a String business id, name, phone, position, three avatar URLs,
 * the IM server address, three int flags and the departments the login covers. It is distinct from
 * UserBean, whose user_id is an int. Fastjson fills it through the setters, so each setter name
 * fixes the JSON key it reads.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class User implements Serializable {
    /**
     * A String id, unlike the int user_id of UserBean and TaskProgress, so compare it with equals.
     */
    private String bus_user_id;
    private String nickname;
    private String phone;
    private String position;
    private String avatar_url;
    private String avatar_url_small;
    /**
     * Each of the three avatar URLs is set on its own, so one may be null while another is
     * present.
     */
    private String avatar_url_big;
    /** "host:port" of the IM server. */
    private String im_host;
    /**
     * pwd_status, simple_ui and department_leader are int flags; an absent key reads as 0.
     */
    private int pwd_status;
    private int simple_ui;
    private int department_leader;
    /**
     * Null when absent; the getter returns this list itself, so edits made through it change the
     * stored user.
     */
    private List<DepartmentBean> login_departments;

    public String getBus_user_id() {
        return bus_user_id;
    }

    public void setBus_user_id(String bus_user_id) {
        this.bus_user_id = bus_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_url_small() {
        return avatar_url_small;
    }

    public void setAvatar_url_small(String avatar_url_small) {
        this.avatar_url_small = avatar_url_small;
    }

    public String getAvatar_url_big() {
        return avatar_url_big;
    }

    public void setAvatar_url_big(String avatar_url_big) {
        this.avatar_url_big = avatar_url_big;
    }

    public String getIm_host() {
        return im_host;
    }

    public void setIm_host(String im_host) {
        this.im_host = im_host;
    }

    public int getPwd_status() {
        return pwd_status;
    }

    public void setPwd_status(int pwd_status) {
        this.pwd_status = pwd_status;
    }

    public int getSimple_ui() {
        return simple_ui;
    }

    public void setSimple_ui(int simple_ui) {
        this.simple_ui = simple_ui;
    }

    public int getDepartment_leader() {
        return department_leader;
    }

    public void setDepartment_leader(int department_leader) {
        this.department_leader = department_leader;
    }

    public List<DepartmentBean> getLogin_departments() {
        return login_departments;
    }

    public void setLogin_departments(List<DepartmentBean> login_departments) {
        this.login_departments = login_departments;
    }
}
