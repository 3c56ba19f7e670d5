/*
 * Holds one service review: the referred user as a UserBean, an int score, the review text and the
 * add date, all stored and returned unchanged by the accessors.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ServiceRemarkBean implements Serializable {
    /**
     * Null when the input has no refer_user_info key, so readers of its fields must check it
     * first.
     */
    private UserBean refer_user_info;
    /**
     * No range check is applied; a missing score reads as 0.
     */
    private int score;
    private String content;
    private String add_date;

    public UserBean getRefer_user_info() {
        return refer_user_info;
    }

    public void setRefer_user_info(UserBean refer_user_info) {
        this.refer_user_info = refer_user_info;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
}
