/*
 * Stores a to-do item parsed by fastjson, along with two fields that are set in code rather than
 * read from JSON, and makes the item sortable by comparing date alone. None of the other fields
 * affect ordering, and no accessor transforms its value. The nested NewExecutiveUsersBean supplies
 * the avatar and nickname entries of new_executive_users.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** To-do item; ordered by its date, so the placeholder rows sort in among the tasks. */
public class TaskBean implements Serializable, Comparable<TaskBean> {
    private int id;
    private int task_type;
    private int type;
    private String business_obj_id;
    private int refer_id;
    private String name;
    /**
     * status and is_close are separate ints; no code here ties one to the other.
     */
    private int status;
    private int is_close;
    private String project_name;
    /**
     * start_date, plan_end_date and date are separate strings, and only date takes part in
     * compareTo.
     */
    private String start_date;
    private String plan_end_date;
    /**
     * An int that reads 0 when missing; nothing here turns it into a boolean.
     */
    private int self_buy_flag;
    /**
     * Holds the NewExecutiveUsersBean entries defined at the end of this file; it is null when the
     * key is absent.
     */
    private List<NewExecutiveUsersBean> new_executive_users;
    private String date;
    /** Set locally on the placeholder rows of the to-do list: the first day without tasks. */
    private String starEmptyDate;
    /** Set locally on the placeholder rows of the to-do list (retry, empty day, empty range). */
    private int loadType;

    /**
     * Compares date strings character by character, so the order is chronological only when every
     * date uses the same fixed-width format; for example, "10" sorts before "9". A null date on
     * either side throws NullPointerException. Equal dates give 0, so Collections.sort keeps such
     * items in their prior order, while a TreeSet would keep only one of them.
     */
    @Override
    public int compareTo(TaskBean o) {
        return date.compareTo(o.date);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBusiness_obj_id() {
        return business_obj_id;
    }

    public void setBusiness_obj_id(String business_obj_id) {
        this.business_obj_id = business_obj_id;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(int refer_id) {
        this.refer_id = refer_id;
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

    public int getIs_close() {
        return is_close;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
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

    public String getPlan_end_date() {
        return plan_end_date;
    }

    public void setPlan_end_date(String plan_end_date) {
        this.plan_end_date = plan_end_date;
    }

    public int getSelf_buy_flag() {
        return self_buy_flag;
    }

    public void setSelf_buy_flag(int self_buy_flag) {
        this.self_buy_flag = self_buy_flag;
    }

    public List<NewExecutiveUsersBean> getNew_executive_users() {
        return new_executive_users;
    }

    public void setNew_executive_users(List<NewExecutiveUsersBean> new_executive_users) {
        this.new_executive_users = new_executive_users;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStarEmptyDate() {
        return starEmptyDate;
    }

    public void setStarEmptyDate(String starEmptyDate) {
        this.starEmptyDate = starEmptyDate;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Avatar and nickname pair for each entry in new_executive_users; both are null when their
     * keys are missing.
     */
    public static class NewExecutiveUsersBean implements Serializable {
        private String avatar_url;
        private String nickname;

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
    }
}
