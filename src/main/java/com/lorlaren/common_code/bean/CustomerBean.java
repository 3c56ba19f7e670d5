/*
 * Plain mutable holder for one customer entry; each field has a matching getter and setter that
 * pass the value through unchanged, so the object carries no rules of its own and reflects
 * whatever its producer put in.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

public class CustomerBean {

    /**
     * Kept as a String while id below is an int, so the two identifiers are not interchangeable
     * and comparing them needs a conversion.
     */
    private String csr_customer_id;
    private int id;
    private String name;
    private String phone;
    private String build_name;
    private int channel_id;
    /**
     * Both follow times are stored as raw strings; no parsing or format check happens here, so
     * ordering or date arithmetic must be done by the reader.
     */
    private String next_follow_time;
    private String follow_time;
    private int is_read;
    /**
     * setLabel_list stores the caller's list reference and getLabel_list returns that same list,
     * so changes made through either side show on both; it stays null until set.
     */
    private List<Integer> label_list;
    private int task_id;
    private String task_last_update_date;
    /**
     * A plain int count; nothing here keeps it in step with follow_time, so it is only as current
     * as the last setter call.
     */
    private int not_follow_num_days;

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getNext_follow_time() {
        return next_follow_time;
    }

    public void setNext_follow_time(String next_follow_time) {
        this.next_follow_time = next_follow_time;
    }

    public String getFollow_time() {
        return follow_time;
    }

    public void setFollow_time(String follow_time) {
        this.follow_time = follow_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public List<Integer> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<Integer> label_list) {
        this.label_list = label_list;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_last_update_date() {
        return task_last_update_date;
    }

    public void setTask_last_update_date(String task_last_update_date) {
        this.task_last_update_date = task_last_update_date;
    }

    public int getNot_follow_num_days() {
        return not_follow_num_days;
    }

    public void setNot_follow_num_days(int not_follow_num_days) {
        this.not_follow_num_days = not_follow_num_days;
    }
}
