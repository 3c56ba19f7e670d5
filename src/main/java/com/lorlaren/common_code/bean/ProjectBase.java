/*
 * Keeps the core data of one project from JSON: id, name, customer id, status and plan codes,
 * planned start and end dates, a sign radius, an address and coordinates. It is a smaller field
 * set than ProjectInfoBean and shares several key names with it, but the two types are not related
 * in code.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectBase implements Serializable {
    /**
     * The id is a String here, so it cannot be compared with int ids without conversion.
     */
    private String id;
    private String name;
    private String csr_customer_id;
    private int status;
    /**
     * Plan dates stay as strings and are not parsed or ordered here.
     */
    private String plan_start_date;
    private String plan_end_date;
    private int plan_step;
    private int plan_status;
    /**
     * Stored as a raw int with no unit applied; 0 when absent.
     */
    private int sign_radius;
    private String address;
    /**
     * Coordinates default to 0.0 when missing, so a project without a location looks like one at
     * 0, 0.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPlan_start_date() {
        return plan_start_date;
    }

    public void setPlan_start_date(String plan_start_date) {
        this.plan_start_date = plan_start_date;
    }

    public String getPlan_end_date() {
        return plan_end_date;
    }

    public void setPlan_end_date(String plan_end_date) {
        this.plan_end_date = plan_end_date;
    }

    public int getPlan_step() {
        return plan_step;
    }

    public void setPlan_step(int plan_step) {
        this.plan_step = plan_step;
    }

    public int getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(int plan_status) {
        this.plan_status = plan_status;
    }

    public int getSign_radius() {
        return sign_radius;
    }

    public void setSign_radius(int sign_radius) {
        this.sign_radius = sign_radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
