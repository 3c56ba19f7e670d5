/*
 * Holds the full data of one project from JSON: ids and numbers, status and plan codes, owner
 * contact, region and building, house layout counts, dates, cover and several int flags. Two
 * booleans, nearest and select, sit beside the JSON fields and start false. The class only stores
 * values; each getter returns its field unchanged and each setter overwrites it, so any meaning of
 * the codes lives with the code that reads the bean.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectInfoBean implements Serializable {
    /**
     * id is a String, so it can be compared with ProjectBase and ProjectCopyBean ids directly but
     * not with int ids.
     */
    private String id;
    private String name;
    private String csr_customer_id;
    /**
     * status, plan_step and plan_status are raw int codes and read 0 when their keys are absent.
     */
    private int status;
    private int plan_step;
    private int plan_status;
    /**
     * enable_change is an int, not a boolean; the bean applies no rule to it.
     */
    private int enable_change;
    /**
     * sign_radius is stored as received with no unit conversion.
     */
    private int sign_radius;
    private String address;
    /**
     * Coordinates default to 0.0 when missing, so a project without a location looks like one at
     * 0, 0; check them before any distance work.
     */
    private double latitude;
    private double longitude;
    private String nickname;
    /**
     * gender is a raw int code; 0 is also the value when the key is absent.
     */
    private int gender;
    /**
     * phone is kept as a String, so leading zeros and symbols survive.
     */
    private String phone;
    /**
     * customer_id is separate from csr_customer_id; both are strings and both stay null when
     * absent.
     */
    private String customer_id;
    /**
     * project_no is a string separate from id, so the two can differ.
     */
    private String project_no;
    /**
     * Region and building each come as an id plus a name; the pairs are separate fields and are
     * not checked against each other.
     */
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int build_id;
    private String build_name;
    private String house_number;
    /**
     * area is an int, so it holds whole numbers only.
     */
    private int area;
    /**
     * Room, parlour, kitchen and toilet counts are ints that default to 0, so a missing count
     * reads as none.
     */
    private int room;
    private int parlour;
    private int kitchen;
    private int toilet;
    /**
     * item_type and decoration_mode are raw codes with no mapping here.
     */
    private int item_type;
    private int decoration_mode;
    /**
     * cover is a string kept as received; null when the key is absent.
     */
    private String cover;
    /**
     * Contract dates, add_date, plan_start_date, last_date and diary_update_time are plain
     * strings; nothing here parses, orders or compares them.
     */
    private String contract_start_date;
    private String contract_end_date;
    /**
     * check_contract_date is an int flag kept as received.
     */
    private int check_contract_date;
    private String add_date;
    private String plan_start_date;
    private String last_date;
    private String diary_update_time;
    /**
     * has_admin and owner_activate are int flags; the bean does not fix which values count as set.
     */
    private int has_admin;
    private int owner_activate;
    /** Set on the site nearest to the user's location. */
    private boolean nearest;
    /**
     * select starts false and is changed only through setSelect or a select key in the JSON.
     */
    private boolean select;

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

    public int getEnable_change() {
        return enable_change;
    }

    public void setEnable_change(int enable_change) {
        this.enable_change = enable_change;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProject_no() {
        return project_no;
    }

    public void setProject_no(String project_no) {
        this.project_no = project_no;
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

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getParlour() {
        return parlour;
    }

    public void setParlour(int parlour) {
        this.parlour = parlour;
    }

    public int getKitchen() {
        return kitchen;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }

    public int getToilet() {
        return toilet;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getDecoration_mode() {
        return decoration_mode;
    }

    public void setDecoration_mode(int decoration_mode) {
        this.decoration_mode = decoration_mode;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContract_start_date() {
        return contract_start_date;
    }

    public void setContract_start_date(String contract_start_date) {
        this.contract_start_date = contract_start_date;
    }

    public String getContract_end_date() {
        return contract_end_date;
    }

    public void setContract_end_date(String contract_end_date) {
        this.contract_end_date = contract_end_date;
    }

    public int getCheck_contract_date() {
        return check_contract_date;
    }

    public void setCheck_contract_date(int check_contract_date) {
        this.check_contract_date = check_contract_date;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getPlan_start_date() {
        return plan_start_date;
    }

    public void setPlan_start_date(String plan_start_date) {
        this.plan_start_date = plan_start_date;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public String getDiary_update_time() {
        return diary_update_time;
    }

    public void setDiary_update_time(String diary_update_time) {
        this.diary_update_time = diary_update_time;
    }

    public int getHas_admin() {
        return has_admin;
    }

    public void setHas_admin(int has_admin) {
        this.has_admin = has_admin;
    }

    public int getOwner_activate() {
        return owner_activate;
    }

    public void setOwner_activate(int owner_activate) {
        this.owner_activate = owner_activate;
    }

    /**
     * Returns the nearest flag as last set; the bean itself never computes a distance.
     */
    public boolean isNearest() {
        return nearest;
    }

    public void setNearest(boolean nearest) {
        this.nearest = nearest;
    }

    /**
     * Reports the select flag; nothing here clears other beans' flags, so a single choice across a
     * list depends on the caller.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
