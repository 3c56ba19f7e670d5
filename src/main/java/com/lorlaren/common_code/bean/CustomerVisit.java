/*
 * Bundles one page of return-visit records for a site with the owner's and project's basic details
 * and a total count. Each visit in ListBean carries a date string, text, an int score, the
 * visiting user's nickname and a list of attached photos. The three nested classes are plain
 * serializable holders, which CustomerVisit needs for its own fields to serialize.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** The return visits of a site with its owner and project. */
public class CustomerVisit implements Serializable {

    /**
     * Null until set and shared with the caller; its size need not match total.
     */
    private List<ListBean> list;
    private OwnerInfoBean owner_info;
    private ProjectInfoBean project_info;
    /**
     * Stored separately from list and never derived here, so it can count more records than list
     * holds.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public OwnerInfoBean getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(OwnerInfoBean owner_info) {
        this.owner_info = owner_info;
    }

    public ProjectInfoBean getProject_info() {
        return project_info;
    }

    public void setProject_info(ProjectInfoBean project_info) {
        this.project_info = project_info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean implements Serializable {
        private String add_date;
        /**
         * Photos are PhotoQualityBean entries, the same type DecorationFileBean uses for site
         * photos.
         */
        private List<PhotoQualityBean> attach_list;
        private String content;
        /**
         * An int with no range check; it reads 0 until set.
         */
        private int score;
        /**
         * Only a nickname; no user id comes with the visiting user.
         */
        private String visit_user_nickname;

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public List<PhotoQualityBean> getAttach_list() {
            return attach_list;
        }

        public void setAttach_list(List<PhotoQualityBean> attach_list) {
            this.attach_list = attach_list;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getVisit_user_nickname() {
            return visit_user_nickname;
        }

        public void setVisit_user_nickname(String visit_user_nickname) {
            this.visit_user_nickname = visit_user_nickname;
        }
    }

    public static class OwnerInfoBean implements Serializable {
        private int id;
        private String nickname;
        private String phone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public static class ProjectInfoBean implements Serializable {
        /**
         * An int, while Customer keeps project_id as a String; matching the two means converting
         * one side.
         */
        private int id;
        private String name;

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
    }
}
