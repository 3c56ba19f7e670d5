/*
 * Holds the full record of one task as parsed by fastjson: its type, status and closed flag,
 * description, category, supplier and reference ids, creator, dates, user counts, attached photos
 * and audio, and two lists of users. Both executive_users and cc_users use the nested
 * ExecutiveUsersBean, so each user entry carries its own status and is_read next to the task-level
 * status. Getters return stored values and lists as they are; no method computes, checks or
 * converts anything.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class TaskInfo implements Serializable {
    private int id;
    private int type;
    /**
     * Task-level status and is_close are independent ints: setting is_close does not change
     * status, and each user's own status in ExecutiveUsersBean is separate again.
     */
    private int status;
    private int is_close;
    private String des;
    /**
     * is_finish_img is an int that reads 0 when missing; nothing here relates it to whether
     * file_list is empty.
     */
    private int is_finish_img;
    private int supplier_id;
    private int cate_id;
    private String cate_name;
    private String business_obj_id;
    private String project_name;
    /**
     * refer_type and refer_id arrive as a pair of ints, but this class doesn't check that a
     * nonzero refer_id has a matching refer_type.
     */
    private int refer_type;
    private int refer_id;
    private int diary_type;
    /**
     * add_user holds the creator's numeric id and add_user_name the name. They are separate keys,
     * and nothing here keeps them in step.
     */
    private int add_user;
    private String add_user_name;
    private String add_date;
    /**
     * plan_end_date and end_date are raw strings with no parsing here, so comparing them as text
     * is only sound when both share one fixed-width format.
     */
    private String plan_end_date;
    private String end_date;
    /**
     * user_num and user_finish_num are stored as given. Nothing enforces user_finish_num <=
     * user_num, and a progress ratio such as 3 of 4 = 0.75 needs a check for user_num being 0.
     */
    private int user_num;
    private int user_finish_num;
    /**
     * file_list holds PhotoQualityBean entries and audio_attach holds UploadPhotoBean entries;
     * each is null rather than empty when its key is absent.
     */
    private List<PhotoQualityBean> file_list;
    private List<UploadPhotoBean> audio_attach;
    /**
     * The two user lists share one element type, so a user may appear in either or both; nothing
     * here removes duplicates between them.
     */
    private List<ExecutiveUsersBean> executive_users;
    private List<ExecutiveUsersBean> cc_users;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIs_finish_img() {
        return is_finish_img;
    }

    public void setIs_finish_img(int is_finish_img) {
        this.is_finish_img = is_finish_img;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getBusiness_obj_id() {
        return business_obj_id;
    }

    public void setBusiness_obj_id(String business_obj_id) {
        this.business_obj_id = business_obj_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getRefer_type() {
        return refer_type;
    }

    public void setRefer_type(int refer_type) {
        this.refer_type = refer_type;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(int refer_id) {
        this.refer_id = refer_id;
    }

    public int getDiary_type() {
        return diary_type;
    }

    public void setDiary_type(int diary_type) {
        this.diary_type = diary_type;
    }

    public int getAdd_user() {
        return add_user;
    }

    public void setAdd_user(int add_user) {
        this.add_user = add_user;
    }

    public String getAdd_user_name() {
        return add_user_name;
    }

    public void setAdd_user_name(String add_user_name) {
        this.add_user_name = add_user_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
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

    public List<PhotoQualityBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<PhotoQualityBean> file_list) {
        this.file_list = file_list;
    }

    public List<UploadPhotoBean> getAudio_attach() {
        return audio_attach;
    }

    public void setAudio_attach(List<UploadPhotoBean> audio_attach) {
        this.audio_attach = audio_attach;
    }

    public List<ExecutiveUsersBean> getExecutive_users() {
        return executive_users;
    }

    public void setExecutive_users(List<ExecutiveUsersBean> executive_users) {
        this.executive_users = executive_users;
    }

    public List<ExecutiveUsersBean> getCc_users() {
        return cc_users;
    }

    public void setCc_users(List<ExecutiveUsersBean> cc_users) {
        this.cc_users = cc_users;
    }

    /**
     * One user tied to the task, with identity, supplier and per-user progress fields.
     * is_supplier, supplier_id and supplier_name are independent, so an is_supplier of 0 does not
     * clear the supplier fields.
     */
    public static class ExecutiveUsersBean implements Serializable {
        private int user_id;
        private String nickname;
        private String avatar_url;
        private String position;
        private int is_supplier;
        private int supplier_id;
        private String supplier_name;
        /**
         * Per-user status and is_read are ints with no boolean accessor, unlike
         * StopRecordBean.getIs_read(), so callers compare the number directly.
         */
        private int status;
        private int is_read;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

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

        public int getIs_supplier() {
            return is_supplier;
        }

        public void setIs_supplier(int is_supplier) {
            this.is_supplier = is_supplier;
        }

        public int getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(int supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
