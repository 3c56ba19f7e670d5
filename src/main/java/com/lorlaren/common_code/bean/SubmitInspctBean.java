/*
 * Groups an id and a status, both kept as Strings, with a list of SubmitAttachBean entries. The
 * list is stored and returned by reference, and nothing here checks status values.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class SubmitInspctBean implements Serializable {
    private String id;
    private String status;
    private List<SubmitAttachBean> attach_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SubmitAttachBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<SubmitAttachBean> attach_list) {
        this.attach_list = attach_list;
    }
}
