/*
 * Two strings naming the receiver, nickname and phone; either stays null if the reply omits its
 * key, so check before showing it.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of putAppTransOutInfo: who receives the hand-over. */
public class TransOut implements Serializable {
    private String nickname;
    private String phone;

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
}
