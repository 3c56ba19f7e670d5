/*
 * Holds a customer record as a flat set of fields: identity and contact details, the building as
 * an id, a name and a nested BuildingBean copy, house layout counts, linked ids such as channel,
 * project, task and labels, the dynamic form fields, and the prior service users. BuildInfoBean
 * adds no members to BuildingBean. Every getter returns the stored reference and every setter
 * stores its argument, so lists are shared with the caller, not copied.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A customer (the owner of a clue) with the house and the form fields. */
public class CustomerInfo implements Serializable {

    /**
     * build_id, build_name and build_info each describe the building but are set separately;
     * nothing keeps them in step.
     */
    private int build_id;
    private BuildInfoBean build_info;
    private String build_name;
    private int channel_id;
    /**
     * Kept as a String, unlike the int build_id and channel_id, so comparisons must use equals
     * rather than ==.
     */
    private String csr_customer_id;
    /**
     * These areas are Strings while house_area is an int; parse them before doing arithmetic.
     */
    private String csr_floor_area;
    private String csr_real_area;
    private int current_task_id;
    private String des;
    /**
     * The customer's form fields in list order; null until set, and each entry carries its own
     * value string.
     */
    private List<CustomerFormBean> form;
    /**
     * An int code that reads 0 until set.
     */
    private int gender;
    /**
     * Whole units only, as an int, unlike the String csr_floor_area and csr_real_area.
     */
    private int house_area;
    private int house_kitchen_num;
    private String house_number;
    private int house_parlour_num;
    /**
     * The four house_*_num counts are independent ints starting at 0; nothing checks that they are
     * non-negative.
     */
    private int house_room_num;
    private int house_toilet_num;
    private int house_type;
    /**
     * A String, so equality checks against it use equals.
     */
    private String id;
    /**
     * Boxed Integers: an entry may be null, and unboxing such an entry into an int throws a
     * NullPointerException.
     */
    private List<Integer> label_ids;
    private String name;
    /**
     * A time held as text; nothing here parses or validates it.
     */
    private String next_time;
    private String phone;
    /**
     * Null until set; each entry holds only an avatar URL, a nickname and an int user id.
     */
    private List<PriorSrvUserListBean> prior_srv_user_list;
    private String project_id;

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public BuildInfoBean getBuild_info() {
        return build_info;
    }

    public void setBuild_info(BuildInfoBean build_info) {
        this.build_info = build_info;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public String getCsr_floor_area() {
        return csr_floor_area;
    }

    public void setCsr_floor_area(String csr_floor_area) {
        this.csr_floor_area = csr_floor_area;
    }

    public String getCsr_real_area() {
        return csr_real_area;
    }

    public void setCsr_real_area(String csr_real_area) {
        this.csr_real_area = csr_real_area;
    }

    public int getCurrent_task_id() {
        return current_task_id;
    }

    public void setCurrent_task_id(int current_task_id) {
        this.current_task_id = current_task_id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<CustomerFormBean> getForm() {
        return form;
    }

    public void setForm(List<CustomerFormBean> form) {
        this.form = form;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHouse_area() {
        return house_area;
    }

    public void setHouse_area(int house_area) {
        this.house_area = house_area;
    }

    public int getHouse_kitchen_num() {
        return house_kitchen_num;
    }

    public void setHouse_kitchen_num(int house_kitchen_num) {
        this.house_kitchen_num = house_kitchen_num;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public int getHouse_parlour_num() {
        return house_parlour_num;
    }

    public void setHouse_parlour_num(int house_parlour_num) {
        this.house_parlour_num = house_parlour_num;
    }

    public int getHouse_room_num() {
        return house_room_num;
    }

    public void setHouse_room_num(int house_room_num) {
        this.house_room_num = house_room_num;
    }

    public int getHouse_toilet_num() {
        return house_toilet_num;
    }

    public void setHouse_toilet_num(int house_toilet_num) {
        this.house_toilet_num = house_toilet_num;
    }

    public int getHouse_type() {
        return house_type;
    }

    public void setHouse_type(int house_type) {
        this.house_type = house_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Integer> getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(List<Integer> label_ids) {
        this.label_ids = label_ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<PriorSrvUserListBean> getPrior_srv_user_list() {
        return prior_srv_user_list;
    }

    public void setPrior_srv_user_list(List<PriorSrvUserListBean> prior_srv_user_list) {
        this.prior_srv_user_list = prior_srv_user_list;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * Serializable itself, which its entries in prior_srv_user_list need for CustomerInfo to
     * serialize.
     */
    public static class PriorSrvUserListBean implements Serializable {
        private String avatar_url;
        private String nickname;
        /**
         * An int that reads 0 until set, so 0 cannot be told apart from an unset id here.
         */
        private int user_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

    /** The building of the customer, as BuildingBean. */
    public static class BuildInfoBean extends BuildingBean {
    }
}
