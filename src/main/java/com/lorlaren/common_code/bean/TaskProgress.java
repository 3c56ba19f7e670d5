/*
 * Holds one progress entry of a task: an int type, the author's id, name, position and avatar, the
 * entry's text and date string, an optional supplier object and a list of attached files. Fastjson
 * fills it through the setters and reads it back through the getters, so renaming a getter or
 * setter pair changes the JSON key it maps to.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class TaskProgress implements Serializable {
    private int type;
    private int user_id;
    private String content;
    /**
     * Kept as an int flag rather than a boolean, so a reply that leaves the key out reads as 0.
     */
    private int is_supplier;
    private SupplierBean supplier;
    private String add_user_name;
    private String add_user_position;
    private String add_user_avatar_url;
    private String add_date;
    /**
     * Null when the key is absent, and the getter hands back this same list, so changes made
     * through it show in the bean. Serializing the bean needs every element to be Serializable as
     * well.
     */
    private List<PhotoQualityBean> file_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_supplier() {
        return is_supplier;
    }

    public void setIs_supplier(int is_supplier) {
        this.is_supplier = is_supplier;
    }

    public SupplierBean getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierBean supplier) {
        this.supplier = supplier;
    }

    public String getAdd_user_name() {
        return add_user_name;
    }

    public void setAdd_user_name(String add_user_name) {
        this.add_user_name = add_user_name;
    }

    public String getAdd_user_position() {
        return add_user_position;
    }

    public void setAdd_user_position(String add_user_position) {
        this.add_user_position = add_user_position;
    }

    public String getAdd_user_avatar_url() {
        return add_user_avatar_url;
    }

    public void setAdd_user_avatar_url(String add_user_avatar_url) {
        this.add_user_avatar_url = add_user_avatar_url;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public List<PhotoQualityBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<PhotoQualityBean> file_list) {
        this.file_list = file_list;
    }
}
