/*
 * Carries a team change as a list of user ids and a list of user entries with nicknames. The two
 * lists are independent fields; nothing here fills one from the other.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Members added to or removed from a team; user_list is filled from user_ids. */
public class DelAddMen implements Serializable {

    /**
     * Starts empty, so it can be read or appended to before any setter runs; setUser_list can
     * still put null here.
     */
    private List<UserListBean> user_list = new ArrayList<>();
    /**
     * Null until set, unlike user_list.
     */
    private List<Integer> user_ids;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    public List<Integer> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(List<Integer> user_ids) {
        this.user_ids = user_ids;
    }

    public static class UserListBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
