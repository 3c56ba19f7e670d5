/*
 * Holds the four string values of a login: a token, two user ids and an imuuid, each read and
 * written through a plain accessor pair.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The login kept on the device. */
public class LoginResult implements Serializable {

    private String imuuid;
    private String login_base_user_id;
    private String login_user_id;
    /**
     * Stored as given; the getter returns the same string, and a new instance holds null until
     * set.
     */
    private String token;

    public String getImuuid() {
        return imuuid;
    }

    public void setImuuid(String imuuid) {
        this.imuuid = imuuid;
    }

    public String getLogin_base_user_id() {
        return login_base_user_id;
    }

    public void setLogin_base_user_id(String login_base_user_id) {
        this.login_base_user_id = login_base_user_id;
    }

    public String getLogin_user_id() {
        return login_user_id;
    }

    public void setLogin_user_id(String login_user_id) {
        this.login_user_id = login_user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
