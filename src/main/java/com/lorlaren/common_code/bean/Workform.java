/*
 * Describes one work form: int id, type and status codes, a closed flag, planned and actual end
 * dates as strings, the creator's user id, participant and finished counts, a task progress count
 * and the list of new executive users. Fastjson fills each field through its setter.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class Workform implements Serializable {
    private int id;
    private int type;
    private String name;
    private int status;
    /**
     * An int flag, not a boolean; an absent key reads as 0.
     */
    private int is_close;
    /**
     * Both dates stay raw strings; end_date is null when the reply omits it.
     */
    private String plan_end_date;
    private String end_date;
    private int add_user;
    /**
     * user_num and user_finish_num are ints, so a ratio needs a cast: 3 / 4 is 0 in int arithmetic
     * but 0.75 after casting, and a user_num of 0 makes int division throw ArithmeticException.
     */
    private int user_num;
    private int user_finish_num;
    private int task_process_num;
    /**
     * Null when absent; the getter returns this list itself, not a copy.
     */
    private List<ExecutiveUsersBean> new_executive_users;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPlan_end_date() {
        return plan_end_date;
    }

    public void setPlan_end_date(String plan_end_date) {
        this.plan_end_date = plan_end_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getAdd_user() {
        return add_user;
    }

    public void setAdd_user(int add_user) {
        this.add_user = add_user;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getUser_finish_num() {
        return user_finish_num;
    }

    public void setUser_finish_num(int user_finish_num) {
        this.user_finish_num = user_finish_num;
    }

    public int getTask_process_num() {
        return task_process_num;
    }

    public void setTask_process_num(int task_process_num) {
        this.task_process_num = task_process_num;
    }

    public List<ExecutiveUsersBean> getNew_executive_users() {
        return new_executive_users;
    }

    public void setNew_executive_users(List<ExecutiveUsersBean> new_executive_users) {
        this.new_executive_users = new_executive_users;
    }
}
