package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A member of the service team of a customer, with their roles. */
public class CustomerServiceUser implements Serializable {

    private List<RolesBean> roles;

    public List<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }
}
