package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An executor of a work form, as a work form list entry gives it. */
public class ExecutiveUsersBean implements Serializable {

    private String avatar_url;
    private String nickname;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
