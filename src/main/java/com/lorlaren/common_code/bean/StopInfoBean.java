/*
 * Plain data holder filled by fastjson with a project's id and name, begin, end and add dates,
 * delay figures, the adding user's name, a description, and lists of images and type names. All
 * dates are raw strings, and nothing here derives one field from another or checks that the end
 * date follows the begin date.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class StopInfoBean implements Serializable {
    private String project_id;
    private String project_name;
    private String begin_date;
    private String end_date;
    /**
     * is_delay and delay_time are independent ints: nothing here keeps delay_time at 0 when
     * is_delay is 0, and both read 0 when their keys are missing.
     */
    private int is_delay;
    private int delay_time;
    private String user_name;
    private String add_date;
    private String description;
    /**
     * image holds PhotoQualityBean objects and type_name holds plain strings. Both are null rather
     * than empty when absent, and the getters return the stored lists themselves.
     */
    private List<PhotoQualityBean> image;
    private List<String> type_name;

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

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getIs_delay() {
        return is_delay;
    }

    public void setIs_delay(int is_delay) {
        this.is_delay = is_delay;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PhotoQualityBean> getImage() {
        return image;
    }

    public void setImage(List<PhotoQualityBean> image) {
        this.image = image;
    }

    public List<String> getType_name() {
        return type_name;
    }

    public void setType_name(List<String> type_name) {
        this.type_name = type_name;
    }
}
