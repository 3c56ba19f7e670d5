/*
 * Records one checked item by name with an int status and its attachment list, using the same
 * AttachListBean type as InspectBean.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A checked item of an inspection record. */
public class InspectItemDiaryBean implements Serializable {

    /**
     * The setter keeps the caller's list itself rather than a copy, so both sides see later
     * changes.
     */
    private List<AttachListBean> attach_list;
    private String name;
    private int status;

    public List<AttachListBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachListBean> attach_list) {
        this.attach_list = attach_list;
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
}
