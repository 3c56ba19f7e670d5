/*
 * Describes one site owner row for return visits: building name and house number, project id and
 * name, a numeric status, a warranty flag held as an int, and an optional nested visit record. The
 * nested VisitInfoBean carries only a date string.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A site owner in the return-visit list. */
public class Customer implements Serializable {

    private String build_name;
    private String house_number;
    private String project_id;
    private String project_name;
    private int status;
    /**
     * An int rather than a boolean, so any value is kept exactly as set; it defaults to 0 until
     * set.
     */
    private int under_warranty;
    private String user_name;
    /**
     * Null until set, so code reading the visit date must check this object first.
     */
    private VisitInfoBean visit_info;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnder_warranty() {
        return under_warranty;
    }

    public void setUnder_warranty(int under_warranty) {
        this.under_warranty = under_warranty;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public VisitInfoBean getVisit_info() {
        return visit_info;
    }

    public void setVisit_info(VisitInfoBean visit_info) {
        this.visit_info = visit_info;
    }

    /**
     * A static nested class, so it can be created without a Customer; being serializable itself
     * lets Customer serialize with this field filled.
     */
    public static class VisitInfoBean implements Serializable {
        private String visit_date;

        public String getVisit_date() {
            return visit_date;
        }

        public void setVisit_date(String visit_date) {
            this.visit_date = visit_date;
        }
    }
}
