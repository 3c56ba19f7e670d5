/*
 * Holds one check item of a node acceptance with its attached files; every field is a plain value
 * stored and returned unchanged by its setter and getter, with no checks.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A check item of a node acceptance. */
public class AcceptanceNode implements Serializable {

    /**
     * Null until setAttach_list runs; the getter returns the same list reference the setter
     * stored.
     */
    private List<AttachListBean> attach_list;
    private int id;
    /**
     * Int flag kept raw; an item built without setIs_require reads 0.
     */
    private int is_require;
    private String name;
    private int photo_type;
    private int status;

    public List<AttachListBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachListBean> attach_list) {
        this.attach_list = attach_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_require() {
        return is_require;
    }

    public void setIs_require(int is_require) {
        this.is_require = is_require;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(int photo_type) {
        this.photo_type = photo_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
