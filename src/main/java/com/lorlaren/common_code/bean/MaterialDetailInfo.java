/*
 * Holds the project id and name, an add date string, a user and lists of materials and photo
 * attachments, with plain accessors. It mirrors MaterialApproachBean's fields minus id, attachment
 * count and read state.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class MaterialDetailInfo implements Serializable {
    private String project_id;
    private String project_name;
    /**
     * A raw string; nothing here parses or formats the date.
     */
    private String add_date;
    /**
     * Null until set; accessors neither build a default user nor copy the lists below.
     */
    private UserBean user;
    private List<MaterialBean> material;
    /**
     * Holds PhotoQualityBean entries, the same type MaterialApproachBean uses.
     */
    private List<PhotoQualityBean> attachment;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialBean> material) {
        this.material = material;
    }

    public List<PhotoQualityBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<PhotoQualityBean> attachment) {
        this.attachment = attachment;
    }
}
