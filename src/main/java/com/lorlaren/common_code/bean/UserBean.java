/*
 * Models a staff member as the server lists them, with int ids, names, avatars, position, role
 * data, supplier and department, plus five fields that exist only on the client (check, canSelect,
 * childType, bg_visible, owner). A shallow clone gives a separate object whose scalar fields, such
 * as rolename and currentRoleId, can differ per copy while roles and departments stay shared.
 * Fastjson reads and writes every field that has a getter and setter, the client-only ones
 * included.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A staff member (or the house owner) as listed by the staff, role and team calls. */
public class UserBean implements Serializable, Cloneable {
    private int user_id;
    private String nickname;
    private String avatar_url;
    private String avatar_url_small;
    private String avatar_url_big;
    private String position;
    private int cmp_user_id;
    private String rolename;
    /**
     * Camel-case, so its JSON key is currentRoleId, not current_role_id; left at 0 when absent.
     */
    private int currentRoleId;
    /**
     * Shared by reference between a bean and its clones: adding to or removing from this list
     * through one copy shows in all of them.
     */
    private List<RoleBean> roles;
    /**
     * Int flag; an absent key reads as 0.
     */
    private int is_admin;
    private int supplier_id;
    private String supplier_name;
    private String department_name;
    /**
     * Shared with clones the same way as roles.
     */
    private List<DepartmentBean> departments;
    /** Local state of the staff pickers. */
    private boolean check;
    /**
     * Starts true, while the other booleans start false; fastjson deserializes through the
     * no-argument constructor and leaves it true unless the JSON carries canSelect.
     */
    private boolean canSelect = true;
    private int childType;
    private boolean bg_visible;
    private boolean owner;

    /** Shallow copy, used to list one user under several roles. */
    @Override
    public UserBean clone() throws CloneNotSupportedException {
        // Object.clone copies every field value bit for bit, so primitives and String references
        // are copied and the two lists become shared; because the class implements Cloneable this
        // call does not throw, although callers still have to catch the checked exception the
        // signature declares.
        return (UserBean) super.clone();
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_url_small() {
        return avatar_url_small;
    }

    public void setAvatar_url_small(String avatar_url_small) {
        this.avatar_url_small = avatar_url_small;
    }

    public String getAvatar_url_big() {
        return avatar_url_big;
    }

    public void setAvatar_url_big(String avatar_url_big) {
        this.avatar_url_big = avatar_url_big;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getCurrentRoleId() {
        return currentRoleId;
    }

    public void setCurrentRoleId(int currentRoleId) {
        this.currentRoleId = currentRoleId;
    }

    public List<RoleBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleBean> roles) {
        this.roles = roles;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public List<DepartmentBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentBean> departments) {
        this.departments = departments;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public boolean isBg_visible() {
        return bg_visible;
    }

    public void setBg_visible(boolean bg_visible) {
        this.bg_visible = bg_visible;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
