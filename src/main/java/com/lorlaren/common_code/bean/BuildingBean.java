/*
 * Holds a building's name, address, coordinates and the ids and names of its city and province;
 * every member just stores or returns a value.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A building (residential estate). */
public class BuildingBean implements Serializable {

    private String address;
    /**
     * building_id and id are two separate ints; neither is set from the other, so callers must
     * know which one they need.
     */
    private int building_id;
    /**
     * Ids and names of city and province are kept side by side and never checked against each
     * other.
     */
    private int city_id;
    private String city_name;
    private int id;
    /**
     * Coordinates are primitive doubles, so an unset location reads as latitude 0.0 and longitude
     * 0.0 rather than as missing.
     */
    private double latitude;
    private double longitude;
    private String name;
    private int province_id;
    private String province_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
