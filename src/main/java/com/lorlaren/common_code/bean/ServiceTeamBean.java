/*
 * Holds a service team parsed from JSON: a list of RolesBean members, one OwnerBean and one
 * CustomerBean, the last two declared as static nested classes here. An absent key leaves its
 * field null, so code reading owner or customer details must null-check the parent field first.
 * OwnerBean repeats the first four fields of RolesBean under the same keys but is a separate type,
 * so one cannot be passed where the other is expected.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ServiceTeamBean implements Serializable {
    /**
     * Returned by reference from getRoles; null when the input has no roles key.
     */
    private List<RolesBean> roles;
    private OwnerBean owner;
    private CustomerBean customer;

    public List<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    /**
     * Static so it can be created without an outer ServiceTeamBean. It is Serializable so a team
     * with a non-null owner can be serialized without NotSerializableException.
     */
    public static class OwnerBean implements Serializable {
        private int user_id;
        /**
         * pro_user_id sits beside user_id as a second int id, and each reads as 0 when its key is
         * absent.
         */
        private int pro_user_id;
        private String nickname;
        private String avatar_url;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getPro_user_id() {
            return pro_user_id;
        }

        public void setPro_user_id(int pro_user_id) {
            this.pro_user_id = pro_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }

    /**
     * Same static and Serializable shape as OwnerBean. Here customer_id is a String while user_id
     * is an int, so the two ids are compared differently.
     */
    public static class CustomerBean implements Serializable {
        private String customer_id;
        private String customer_name;
        private String customer_phone;
        private String avatar_url;
        /**
         * gender and is_invite are ints kept as sent, 0 when their keys are absent; nothing here
         * maps them to other values.
         */
        private int gender;
        private int user_id;
        private int is_invite;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getIs_invite() {
            return is_invite;
        }

        public void setIs_invite(int is_invite) {
            this.is_invite = is_invite;
        }
    }
}
