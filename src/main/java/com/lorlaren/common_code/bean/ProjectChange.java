/*
 * Carries one project change record from JSON: ids, project name, description, the user who made
 * it, a date, cost and delay as strings, the node name, images and a read mark. Images reuse
 * PhotoQualityBean, so they can feed the same sectioned adapters as other photos. Only getIs_read
 * derives a value; all other accessors copy fields.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectChange implements Serializable {
    private int id;
    private String project_id;
    private String project_name;
    private String description;
    private UserBean user_info;
    private String add_date;
    /**
     * cost and delay_time are strings as received; parse them before any sum or comparison.
     */
    private String cost;
    private String delay_time;
    private String node_name;
    /**
     * Null, not empty, when the JSON has no image key.
     */
    private List<PhotoQualityBean> image;
    /** 1 once read; getIs_read() reports it as a flag. */
    private int is_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public List<PhotoQualityBean> getImage() {
        return image;
    }

    public void setImage(List<PhotoQualityBean> image) {
        this.image = image;
    }

    /**
     * Returns true only when is_read equals exactly 1; for example 0, 2 or -1 all give false, as
     * does a missing key, which leaves 0.
     */
    public boolean getIs_read() {
        return is_read == 1;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
