/*
 * Serializable record of a single like, holding object, user and company ids, an add date, an
 * external flag and a nickname through plain getters and setters.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

public class LikeBean implements Serializable{

    private int id;
    private int object_id;
    private int object_type;
    /**
     * cancelLike in DynamicBean compares this value with the caller's user id to find the like to
     * remove, so it must be set for that removal to work.
     */
    private int cmp_user_id;
    private int company_id;
    private String add_date;
    /**
     * An int stored without range checks; it reads 0 until set.
     */
    private int is_external;

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_external() {
        return is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }
}
