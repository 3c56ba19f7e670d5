/*
 * Serializable holder of a list of status Item values plus an id and a name for a building and for
 * a user, all passed through plain getters and setters.
 */
package com.lorlaren.common_code.bean;

import com.raltetor.base.common.bean.Item;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also needs each Item in siteStatus to be serializable at runtime; no
 * serialVersionUID is declared, so the JVM computes one from the class shape.
 */
public class FilterBean implements Serializable {
    private List<Item> siteStatus;
    /**
     * Each id and name pair is set independently; nothing keeps build_name matching build_id.
     */
    private int build_id;
    private int inner_user_id;
    private String build_name;
    private String inner_user_name;

    public List<Item> getSiteStatus() {
        return siteStatus;
    }

    public void setSiteStatus(List<Item> siteStatus) {
        this.siteStatus = siteStatus;
    }

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public int getInner_user_id() {
        return inner_user_id;
    }

    public void setInner_user_id(int inner_user_id) {
        this.inner_user_id = inner_user_id;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public String getInner_user_name() {
        return inner_user_name;
    }

    public void setInner_user_name(String inner_user_name) {
        this.inner_user_name = inner_user_name;
    }
}
