package com.lorlaren.common_code.pages.select.servicestaff;

/**
 * One change of a customer's or site's service staff, as sent in the "roles" JSON array of
 * csrServiceUserStore: the user, his role, whether he is an admin, and whether he is removed.
 */
public class SubmitServiceData {
    private int user_id;
    private int role_id;
    private int is_admin;
    private int is_delete;

    public SubmitServiceData(int user_id, int role_id, int is_admin, int is_delete) {
        this.user_id = user_id;
        this.role_id = role_id;
        this.is_admin = is_admin;
        this.is_delete = is_delete;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_delete() {
        return is_delete;
    }
}
