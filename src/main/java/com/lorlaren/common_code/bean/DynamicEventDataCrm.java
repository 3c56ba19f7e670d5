/*
 * Carries the payload of one event entry as a flat set of optional fields, grouped by the section
 * comments, with only some of them filled for a given event and the rest left at null or 0. Every
 * field is reached through a plain getter and setter with no checks or conversion, so nothing here
 * enforces which group goes with which event.
 */
package com.lorlaren.common_code.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicEventDataCrm {

    //crm所有
    private int type;
    //公用
    private String customer_name;
    private String title;
    //公用，二选一
    private List<UploadPhotoBean> srv_mode_audio;//录音
    private String srv_mode_content;//跟进回访内容
    private int jump_id;
    private int current_id;
    private int srv_mode_type;
    /**
     * Kept as a raw string; no date parsing or format check is done.
     */
    private String next_srv_date;//下次回访时间
    private int current_task_id;
    //crm 修改负责人
    private List<DynamicUser> delUser = new ArrayList<>();//删除人员
    private List<DynamicUser> addUser = new ArrayList<>();//添加人员
    //crm 标记无效 恢复有效
    private String reason;
    //crm 转移
    private int aimUserId;
    /**
     * del_user and add_user hold plain Integer ids, separate from the DynamicUser lists above;
     * nothing here keeps the two forms in step, and these start as null.
     */
    private List<Integer> del_user;
    private List<Integer> add_user;
    private String aimUserName;
    //crm 修改团队
    private List<DelAddMen> del_mem;
    private List<DelAddMen> add_mem;
    //crm 转移后通知下属
    private AimUserInfo aimUserInfo;
    //其他
    private String content;
    /**
     * activityId and times are plain ints that read 0 when they were never set, so 0 cannot be
     * told apart from an unset value here.
     */
    private int activityId;
    private int times;
    /**
     * form_value starts as null; the list passed to setForm_value is stored by reference, not
     * copied.
     */
    private List<CustomerFormBean> form_value;
//新版crm的修改团队
    private List<TeamBean> team;

    public List<DynamicUser> getDelUser() {
        return delUser;
    }

    public void setDelUser(List<DynamicUser> delUser) {
        this.delUser = delUser;
    }

    public List<DynamicUser> getAddUser() {
        return addUser;
    }

    public void setAddUser(List<DynamicUser> addUser) {
        this.addUser = addUser;
    }

    /**
     * Declared between the methods rather than with the other fields, but it behaves the same way:
     * null until setLast_price_id is called.
     */
    private String last_price_id;

    public String getLast_price_id() {
        return last_price_id;
    }

    public void setLast_price_id(String last_price_id) {
        this.last_price_id = last_price_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJump_id() {
        return jump_id;
    }

    public void setJump_id(int jump_id) {
        this.jump_id = jump_id;
    }

    public int getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(int current_id) {
        this.current_id = current_id;
    }

    public String getSrv_mode_content() {
        return srv_mode_content;
    }

    public void setSrv_mode_content(String srv_mode_content) {
        this.srv_mode_content = srv_mode_content;
    }

    public String getNext_srv_date() {
        return next_srv_date;
    }

    public void setNext_srv_date(String next_srv_date) {
        this.next_srv_date = next_srv_date;
    }

    public List<UploadPhotoBean> getSrv_mode_audio() {
        return srv_mode_audio;
    }

    public void setSrv_mode_audio(List<UploadPhotoBean> srv_mode_audio) {
        this.srv_mode_audio = srv_mode_audio;
    }

    public int getSrv_mode_type() {
        return srv_mode_type;
    }

    public void setSrv_mode_type(int srv_mode_type) {
        this.srv_mode_type = srv_mode_type;
    }

    public List<DelAddMen> getDel_mem() {
        return del_mem;
    }

    public void setDel_mem(List<DelAddMen> del_mem) {
        this.del_mem = del_mem;
    }

    public List<DelAddMen> getAdd_mem() {
        return add_mem;
    }

    public void setAdd_mem(List<DelAddMen> add_mem) {
        this.add_mem = add_mem;
    }

    public int getAimUserId() {
        return aimUserId;
    }

    public void setAimUserId(int aimUserId) {
        this.aimUserId = aimUserId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public AimUserInfo getAimUserInfo() {
        return aimUserInfo;
    }

    public void setAimUserInfo(AimUserInfo aimUserInfo) {
        this.aimUserInfo = aimUserInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public List<CustomerFormBean> getForm_value() {
        return form_value;
    }

    public void setForm_value(List<CustomerFormBean> form_value) {
        this.form_value = form_value;
    }

    public int getCurrent_task_id() {
        return current_task_id;
    }

    public void setCurrent_task_id(int current_task_id) {
        this.current_task_id = current_task_id;
    }

    public String getAimUserName() {
        return aimUserName;
    }

    public void setAimUserName(String aimUserName) {
        this.aimUserName = aimUserName;
    }

    public List<Integer> getDel_user() {
        return del_user;
    }

    public void setDel_user(List<Integer> del_user) {
        this.del_user = del_user;
    }

    public List<TeamBean> getTeam() {
        return team;
    }

    public void setTeam(List<TeamBean> team) {
        this.team = team;
    }

    public List<Integer> getAdd_user() {
        return add_user;
    }

    public void setAdd_user(List<Integer> add_user) {
        this.add_user = add_user;
    }

    /**
     * TeamBean is static, so it can be created without an enclosing DynamicEventDataCrm; all its
     * values, including user_id and is_super, are kept as strings.
     */
    public static class TeamBean {

        private String user_id;
        private String is_super;
        /**
         * role_ids is null until set, and the given list is stored by reference.
         */
        private List<String> role_ids;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIs_super() {
            return is_super;
        }

        public void setIs_super(String is_super) {
            this.is_super = is_super;
        }

        public List<String> getRole_ids() {
            return role_ids;
        }

        public void setRole_ids(List<String> role_ids) {
            this.role_ids = role_ids;
        }

    }
}
