/*
 * Holds an order's delivery address as plain fields with getters and setters, read from and
 * written to JSON. It has no logic and no checks, so any value the JSON carries is kept as it is.
 */
package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;

/**
 * JSON bean (fastjson): an order's delivery address detail (deliver_address_detail): the region and
 * location of the chosen building and the typed detail address.
 */
public class DeliverAddressDetailBean implements Serializable {
    /**
     * Latitude and longitude are primitive doubles, so JSON that lacks them reads as 0 rather than
     * null, and a missing point cannot be told from one that is really at 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Each region id sits beside its name, but nothing here keeps an id and its name in step; a
     * setter changes only its own field.
     */
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private String detail_address;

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

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }
}
