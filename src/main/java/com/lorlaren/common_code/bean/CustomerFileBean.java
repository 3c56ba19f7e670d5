/*
 * Groups the files stored under one form field of a customer, together with the field's id, label
 * and type name and the int id of the task it belongs to. The files themselves are
 * AttachmentFileBean entries held in field_value.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A file field of a customer with its files. */
public class CustomerFileBean implements Serializable {

    private int field_id;
    private String field_label;
    private String field_type_name;
    /**
     * Null until set and returned without copying; despite its name it holds a list of files, not
     * a single value.
     */
    private List<AttachmentFileBean> field_value;
    private int task_id;

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public String getField_label() {
        return field_label;
    }

    public void setField_label(String field_label) {
        this.field_label = field_label;
    }

    public String getField_type_name() {
        return field_type_name;
    }

    public void setField_type_name(String field_type_name) {
        this.field_type_name = field_type_name;
    }

    public List<AttachmentFileBean> getField_value() {
        return field_value;
    }

    public void setField_value(List<AttachmentFileBean> field_value) {
        this.field_value = field_value;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
