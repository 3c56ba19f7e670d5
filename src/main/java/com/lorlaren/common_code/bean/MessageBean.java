/*
 * Holds one message: a string id, an int type with its type name, a total, title, content, send
 * and read dates as strings, an int read state, the project id and name, and a redirect type with
 * a params string. Every field passes through a plain getter and setter with no checks or
 * conversion.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class MessageBean implements Serializable {
    private String id;
    private int type;
    private String type_name;
    /**
     * An int with no range checks; a new instance holds 0.
     */
    private int total;
    private String title;
    private String content;
    private String send_date;
    /**
     * Kept as a raw string apart from is_read; nothing here keeps the two in step.
     */
    private String read_date;
    /**
     * Returned as the raw int, unlike MaterialApproachBean, whose getter of the same name turns
     * its int into a boolean by testing for 1.
     */
    private int is_read;
    private String project_id;
    private String project_name;
    private int redirect_type;
    /**
     * A single string; any splitting or parsing into values happens outside this bean.
     */
    private String redirect_params;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getRead_date() {
        return read_date;
    }

    public void setRead_date(String read_date) {
        this.read_date = read_date;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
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

    public int getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(int redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getRedirect_params() {
        return redirect_params;
    }

    public void setRedirect_params(String redirect_params) {
        this.redirect_params = redirect_params;
    }
}
