package com.lorlaren.common_code.pages.select.servicestaff;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A pending change of one user's role, kept by the staff pickers (one per user) until submitted.
 * Sent as it is it changes the role only: the user's admin flag is kept for the screens that turn
 * it into a {@link SubmitServiceData}, but not written to the JSON.
 */
public class SubmitServiceDataNoAdmin {
    private int user_id;
    private int role_id;
    private int is_delete;
    private int is_admin;

    public SubmitServiceDataNoAdmin(int user_id, int role_id, int is_delete, int is_admin) {
        this.user_id = user_id;
        this.role_id = role_id;
        this.is_delete = is_delete;
        this.is_admin = is_admin;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getIs_delete() {
        return is_delete;
    }

    @JSONField(serialize = false)
    public int getIs_admin() {
        return is_admin;
    }
}
