/*
 * Holds one comment on a feed entry: its content and date, the commenting user and the user it
 * answers, each with ids, a name and an external flag. Members only store and return values.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A comment on a feed entry. */
public class CommentBean implements Serializable {

    private String add_date;
    /**
     * cmp_to_user_id and to_user_id, like cmp_user_id and user_id, are independent ints; setting
     * one of a pair leaves the other at its old value, 0 by default.
     */
    private int cmp_to_user_id;
    private int cmp_user_id;
    private String content;
    private int id;
    /**
     * is_external and is_to_user_external are separate raw int flags, each 0 until set.
     */
    private int is_external;
    private int is_to_user_external;
    private int to_user_id;
    /**
     * to_user_name is a string kept apart from to_user_id; nothing checks that the two agree.
     */
    private String to_user_name;
    private int user_id;
    /**
     * user_name is likewise not derived from user_id.
     */
    private String user_name;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getCmp_to_user_id() {
        return cmp_to_user_id;
    }

    public void setCmp_to_user_id(int cmp_to_user_id) {
        this.cmp_to_user_id = cmp_to_user_id;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_external() {
        return is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    public int getIs_to_user_external() {
        return is_to_user_external;
    }

    public void setIs_to_user_external(int is_to_user_external) {
        this.is_to_user_external = is_to_user_external;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
