/*
 * Holds a device by int id, name and serial, a URL string, an int online state and an item id and
 * name, with plain accessors. It repeats every Monitor field and adds device_serial and
 * device_h5_url, but the two classes share no supertype, so turning one into the other means
 * copying field by field.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class MonitorInfo implements Serializable {
    private int id;
    private String device_name;
    private String device_serial;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String device_h5_url;
    private int is_online;
    private String item_id;
    private String item_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_serial() {
        return device_serial;
    }

    public void setDevice_serial(String device_serial) {
        this.device_serial = device_serial;
    }

    public String getDevice_h5_url() {
        return device_h5_url;
    }

    public void setDevice_h5_url(String device_h5_url) {
        this.device_h5_url = device_h5_url;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
