/*
 * Row-level counterpart of StopInfoBean, filled by fastjson. It shares project_id, project_name,
 * the three dates and type_name, adds an int id and a nested UserBean, and replaces the detail
 * fields with an is_read marker.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class StopRecordBean implements Serializable {
    private int id;
    private String project_id;
    private String project_name;
    /**
     * Nested user bean; it is null when the JSON has no user_info object.
     */
    private UserBean user_info;
    private String begin_date;
    private String end_date;
    private String add_date;
    private List<String> type_name;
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

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public List<String> getType_name() {
        return type_name;
    }

    public void setType_name(List<String> type_name) {
        this.type_name = type_name;
    }

    /**
     * Gives true only when is_read is exactly 1. A value of 0, a missing key (which leaves 0) or
     * any other number gives false; for example, setIs_read(2) followed by getIs_read() yields
     * false.
     */
    public boolean getIs_read() {
        return is_read == 1;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
