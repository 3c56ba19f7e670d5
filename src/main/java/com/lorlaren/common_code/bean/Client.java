/*
 * Holds a customer picked for an order: ids, name, phone, title, the coordinates of the building,
 * and a nested SysBean with a detailed address. Members only store and return values.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A customer picked for an order. */
public class Client implements Serializable {

    private int build_id;
    /**
     * Primitive doubles, so a customer with no building location set reads as 0.0, 0.0.
     */
    private double build_latitude;
    private double build_longitude;
    /**
     * cmp_user_id, user_id and id are three independent ints, each defaulting to 0.
     */
    private int cmp_user_id;
    private int id;
    private String name;
    /**
     * Phone is kept as a string exactly as set, with no format check.
     */
    private String phone;
    /**
     * Null until setSys runs, so reading the address as getSys().getDetailed_address() needs a
     * null check first.
     */
    private SysBean sys;
    private String title;
    private int user_id;

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public double getBuild_latitude() {
        return build_latitude;
    }

    public void setBuild_latitude(double build_latitude) {
        this.build_latitude = build_latitude;
    }

    public double getBuild_longitude() {
        return build_longitude;
    }

    public void setBuild_longitude(double build_longitude) {
        this.build_longitude = build_longitude;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SysBean getSys() {
        return sys;
    }

    public void setSys(SysBean sys) {
        this.sys = sys;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Serializable like its outer class, so a Client serializes together with its address.
     */
    public static class SysBean implements Serializable {
        private String detailed_address;

        public String getDetailed_address() {
            return detailed_address;
        }

        public void setDetailed_address(String detailed_address) {
            this.detailed_address = detailed_address;
        }
    }
}
