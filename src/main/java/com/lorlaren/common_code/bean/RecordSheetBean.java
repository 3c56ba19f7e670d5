/*
 * Represents one record sheet from JSON: a numeric id and a snap_id string, name, status, who
 * filled it and when, and two int fields about confirmation. The accessors only store and return
 * fields.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class RecordSheetBean implements Serializable {
    private int id;
    /**
     * snap_id is a String while id is an int, so the two are not interchangeable keys; when
     * missing, snap_id is null and id is 0.
     */
    private String snap_id;
    private String name;
    private int status;
    private String fill_user_name;
    private String fill_date;
    /**
     * require_confirm and confirm_status are plain ints that read as 0 when their keys are absent;
     * no method here combines them.
     */
    private int require_confirm;
    private int confirm_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSnap_id() {
        return snap_id;
    }

    public void setSnap_id(String snap_id) {
        this.snap_id = snap_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFill_user_name() {
        return fill_user_name;
    }

    public void setFill_user_name(String fill_user_name) {
        this.fill_user_name = fill_user_name;
    }

    public String getFill_date() {
        return fill_date;
    }

    public void setFill_date(String fill_date) {
        this.fill_date = fill_date;
    }

    public int getRequire_confirm() {
        return require_confirm;
    }

    public void setRequire_confirm(int require_confirm) {
        this.require_confirm = require_confirm;
    }

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
    }
}
