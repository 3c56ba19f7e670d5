/*
 * Models a login answer as a user id and token, a host string, a list of CompanyInfo entries and
 * nested user info. The nesting runs from UserInfoBean, which adds an imuuid, to AttriBean, which
 * carries a phone number, so reading the phone goes through user_info, then attri, then phone, and
 * each step may be null.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** The answer to a login. */
public class LoginResultBean implements Serializable {

    /**
     * The list is stored and returned as given, with no copy.
     */
    private List<CompanyInfo> bus_user_list;
    private String im_host;
    private String user_id;
    private String user_token;
    /**
     * Null until set; the getters of this bean never create empty nested objects.
     */
    private UserInfoBean user_info;

    public List<CompanyInfo> getBus_user_list() {
        return bus_user_list;
    }

    public void setBus_user_list(List<CompanyInfo> bus_user_list) {
        this.bus_user_list = bus_user_list;
    }

    public String getIm_host() {
        return im_host;
    }

    public void setIm_host(String im_host) {
        this.im_host = im_host;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Also carries an imuuid string, separate from the one LoginResult keeps.
     */
    public static class UserInfoBean implements Serializable {
        private AttriBean attri;
        private String imuuid;

        public AttriBean getAttri() {
            return attri;
        }

        public void setAttri(AttriBean attri) {
            this.attri = attri;
        }

        public String getImuuid() {
            return imuuid;
        }

        public void setImuuid(String imuuid) {
            this.imuuid = imuuid;
        }

        public static class AttriBean implements Serializable {
            private String phone;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
