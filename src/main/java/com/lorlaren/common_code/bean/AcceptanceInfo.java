/*
 * Holds the detail of one acceptance report together with its list of invited people, each an
 * InviteUsersBean. All members are plain getters and setters that store and return values
 * unchanged; nothing is computed, validated or defaulted beyond Java's own defaults of null for
 * strings and lists and 0 for ints. The class and its nested bean are Serializable, so a report
 * serializes with its invitees as long as the list object itself is serializable.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** One acceptance report with the people invited to it. */
public class AcceptanceInfo implements Serializable {

    /**
     * Dates are kept as the strings set; nothing parses them or checks that start_date comes
     * before end_date.
     */
    private String add_date;
    private String add_user_name;
    private String content;
    private String end_date;
    /**
     * Plain int with no range check; a report built without setHas_join reads 0.
     */
    private int has_join;
    /**
     * Null until setInvite_users is called, so callers must check for null before iterating; an
     * empty list and null are different states here.
     */
    private List<InviteUsersBean> invite_users;
    private String name;
    private String node_name;
    private String project_id;
    private String project_name;
    private String start_date;
    private String xcx_url;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_user_name() {
        return add_user_name;
    }

    public void setAdd_user_name(String add_user_name) {
        this.add_user_name = add_user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getHas_join() {
        return has_join;
    }

    public void setHas_join(int has_join) {
        this.has_join = has_join;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this report.
     */
    public List<InviteUsersBean> getInvite_users() {
        return invite_users;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list show up here.
     */
    public void setInvite_users(List<InviteUsersBean> invite_users) {
        this.invite_users = invite_users;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getXcx_url() {
        return xcx_url;
    }

    public void setXcx_url(String xcx_url) {
        this.xcx_url = xcx_url;
    }

    /**
     * One invited person; its fields are independent of the outer report and default to null or 0
     * when not set.
     */
    public static class InviteUsersBean implements Serializable {
        private String avatar_url;
        private String deal_date;
        private int id;
        private int is_external;
        private String name;
        /**
         * Raw int status as set; this class gives no meaning to its values.
         */
        private int status;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getDeal_date() {
            return deal_date;
        }

        public void setDeal_date(String deal_date) {
            this.deal_date = deal_date;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_external() {
            return is_external;
        }

        public void setIs_external(int is_external) {
            this.is_external = is_external;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
