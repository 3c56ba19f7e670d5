/*
 * Plain data holder for one company record: seven private fields, each read and written only
 * through its own public getter and setter, with no validation, defaults or logic between them.
 */
package com.lorlaren.common_code.bean;

public class CompanyInfo {

    private String bus_id;
    private String short_name;
    /**
     * An int rather than a flag type, so any value a caller sets is kept as is; a new instance
     * starts at 0, as simple_ui does, and the String fields start as null.
     */
    private int device_check;
    private String bus_user_id;
    private String company_banner;
    private String app_uuid;
    private int simple_ui;

    public int getSimple_ui() {
        return simple_ui;
    }

    public void setSimple_ui(int simple_ui) {
        this.simple_ui = simple_ui;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getDevice_check() {
        return device_check;
    }

    public void setDevice_check(int device_check) {
        this.device_check = device_check;
    }

    public String getBus_user_id() {
        return bus_user_id;
    }

    public void setBus_user_id(String bus_user_id) {
        this.bus_user_id = bus_user_id;
    }

    public String getCompany_banner() {
        return company_banner;
    }

    public void setCompany_banner(String company_banner) {
        this.company_banner = company_banner;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }
}
