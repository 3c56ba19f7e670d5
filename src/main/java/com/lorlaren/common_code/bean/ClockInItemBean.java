/*
 * Holds one clock-in record: when and where it was made, the distance, an abnormal flag, the
 * project and the user; members only store and return values.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A clock-in (sign) record. */
public class ClockInItemBean implements Serializable {

    private String add_date;
    /**
     * Distance is a string, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String distance;
    /**
     * Raw int flag; a record built without setIs_abnormal reads 0.
     */
    private int is_abnormal;
    /**
     * Primitive doubles default to 0.0, so a record with no coordinates set reads as 0.0, 0.0;
     * location is a separate string not derived from them.
     */
    private double latitude;
    private String location;
    private double longitude;
    private String project_id;
    private String project_name;
    private DynamicUser user;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIs_abnormal() {
        return is_abnormal;
    }

    public void setIs_abnormal(int is_abnormal) {
        this.is_abnormal = is_abnormal;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public DynamicUser getUser() {
        return user;
    }

    public void setUser(DynamicUser user) {
        this.user = user;
    }
}
