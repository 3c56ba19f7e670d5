/*
 * Holds one warrant record from JSON: its name, begin and end times as raw strings, a status name,
 * a description, an attachment flag with its list, and who added it and when. Accessors are plain
 * field reads and writes; none parse the times or check any value.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectWarrantBean implements Serializable {
    private String name;
    private String begin_time;
    private String end_time;
    private String status_name;
    private String description;
    /**
     * Stored independently of attach_list, and no method here sets one from the other. Code that
     * reads attachments should test the list itself for null or empty rather than rely on this
     * int.
     */
    private int has_attach;
    /**
     * Handed out by reference from getAttach_list, so changes through it alter this bean.
     */
    private List<PhotoQualityBean> attach_list;
    private String add_user;
    private String add_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHas_attach() {
        return has_attach;
    }

    public void setHas_attach(int has_attach) {
        this.has_attach = has_attach;
    }

    public List<PhotoQualityBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<PhotoQualityBean> attach_list) {
        this.attach_list = attach_list;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
