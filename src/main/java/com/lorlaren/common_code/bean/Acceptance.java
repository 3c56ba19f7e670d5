/*
 * Carries one acceptance report as plain fields: each field but is_read has a getter and setter
 * that pass the value through unchanged, while is_read is set as an int and read back only as a
 * boolean. A report with a non-null user_info serializes only if that DynamicUser object is
 * Serializable too.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An acceptance report in the site's acceptance list. */
public class Acceptance implements Serializable {

    /**
     * Dates stay as the strings set; nothing parses them.
     */
    private String add_date;
    private int id;
    /**
     * Raw read flag; a new report leaves it 0, which getIs_read reports as unread.
     */
    private int is_read;
    private String name;
    private String project_id;
    private String project_name;
    private String start_date;
    private DynamicUser user_info;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public DynamicUser getUser_info() {
        return user_info;
    }

    public void setUser_info(DynamicUser user_info) {
        this.user_info = user_info;
    }

    /** Whether the current user has read the report (is_read is 1). */
    public boolean getIs_read() {
        // Exact match on 1: after setIs_read(1) this returns true, while 0, 2 or -1 all return
        // false.
        return is_read == 1;
    }
}
