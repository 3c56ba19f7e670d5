/*
 * Carries five display strings for one person's card and no id; any key the reply omits stays
 * null, so each field may be null when shown.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of getUserCardInfo: the person PersonnelCardActivity shows. */
public class UserCardInfo implements Serializable {
    private String nickname;
    /**
     * One avatar URL only, where User and UserBean each carry small and big variants as well.
     */
    private String avatar_url;
    private String position;
    /**
     * A String, so leading zeros or a plus sign survive as sent.
     */
    private String phone;
    /** The person's company, or the supplier of a supplier's user. */
    private String company_name;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
