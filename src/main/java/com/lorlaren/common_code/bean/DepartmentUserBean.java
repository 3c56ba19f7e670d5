/*
 * Pairs a department or role id and name with its users and a selectAll flag. The users list is
 * stored and returned as is.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A department (or role) with its users, for the staff pickers. */
public class DepartmentUserBean implements Serializable {

    private int id;
    private String name;
    /**
     * Not derived from users; it starts false, and toggling it changes no user entry.
     */
    private boolean selectAll;
    private List<UserBean> users;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }
}
