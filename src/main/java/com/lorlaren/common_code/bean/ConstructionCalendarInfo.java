/*
 * Carries one calendar site: its id, name, numeric status and a nested list of tasks with planned
 * date strings. The outer object and each TaskListBean are plain getter and setter holders, and
 * nothing here parses the dates or checks that task_total matches the list size.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A site in the construction calendar with its tasks. */
public class ConstructionCalendarInfo implements Serializable {

    private String id;
    private String name;
    private int status;
    /**
     * Null until set; the getter hands back this same list object, so changes made through it
     * change this site.
     */
    private List<TaskListBean> task_list;
    /**
     * Kept separately from task_list and never derived from it, so it can differ from the list's
     * size.
     */
    private int task_total;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskListBean> task_list) {
        this.task_list = task_list;
    }

    public int getTask_total() {
        return task_total;
    }

    public void setTask_total(int task_total) {
        this.task_total = task_total;
    }

    /** A construction task of the site: its name and planned dates ("yyyy-MM-dd"). */
    public static class TaskListBean implements Serializable {
        private String name;
        /**
         * The dates are held as plain strings, so any ordering or range check needs parsing by the
         * caller.
         */
        private String plan_start_date;
        private String plan_end_date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlan_start_date() {
            return plan_start_date;
        }

        public void setPlan_start_date(String plan_start_date) {
            this.plan_start_date = plan_start_date;
        }

        public String getPlan_end_date() {
            return plan_end_date;
        }

        public void setPlan_end_date(String plan_end_date) {
            this.plan_end_date = plan_end_date;
        }
    }
}
