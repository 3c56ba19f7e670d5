/*
 * Holds one company user's int id, nickname, position and avatar URL, stored as given with no
 * checks.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A user of the company, as the feed's user dictionary gives it. */
public class DynamicUser implements Serializable {

    private String avatar_url;
    /**
     * An int that reads 0 until set, so 0 cannot be told apart from a missing id here.
     */
    private int cmp_user_id;
    private String nickname;
    private String position;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
