package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ServiceRemarkBean implements Serializable {
    private UserBean refer_user_info;

    public UserBean getRefer_user_info() {
        return refer_user_info;
    }

    public void setRefer_user_info(UserBean refer_user_info) {
        this.refer_user_info = refer_user_info;
    }
}
