package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.User;

import java.io.Serializable;

/** Posted when the user info is updated. */
public class OnUpdateUserInfoEvent implements Serializable {
    private User user;

    public OnUpdateUserInfoEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
