/*
 * Carries one project remark: a name and end date, an is_reviews int, star flag text and a star
 * flag list, and one nested ReviewsListBean holding the review itself. Every accessor stores or
 * returns its field unchanged, so absent keys leave ints at 0 and references at null.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectRemarkBean implements Serializable {
    private String name;
    private String end_date;
    private int is_reviews;
    private String star_flag_des;
    /**
     * Returned by reference, so edits through getStar_flag_list change this bean; null when the
     * key is absent.
     */
    private List<String> star_flag_list;
    /**
     * Despite its name this field holds a single ReviewsListBean object, not a list, so the
     * matching JSON value is an object.
     */
    private ReviewsListBean reviews_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getIs_reviews() {
        return is_reviews;
    }

    public void setIs_reviews(int is_reviews) {
        this.is_reviews = is_reviews;
    }

    public String getStar_flag_des() {
        return star_flag_des;
    }

    public void setStar_flag_des(String star_flag_des) {
        this.star_flag_des = star_flag_des;
    }

    public List<String> getStar_flag_list() {
        return star_flag_list;
    }

    public void setStar_flag_list(List<String> star_flag_list) {
        this.star_flag_list = star_flag_list;
    }

    public ReviewsListBean getReviews_list() {
        return reviews_list;
    }

    public void setReviews_list(ReviewsListBean reviews_list) {
        this.reviews_list = reviews_list;
    }

    /**
     * Static and Serializable like the outer class, so a remark with a non-null reviews_list can
     * still be serialized. Its attach_list uses PhotoQualityBean, the same element type as
     * ProjectNodeInfo.standard_pic.
     */
    public static class ReviewsListBean implements Serializable {
        private int cmp_user_id;
        /**
         * Plain int with no range check; a missing score reads as 0.
         */
        private int score;
        private String content;
        private String add_date;
        private UserBean user_info;
        private List<PhotoQualityBean> attach_list;

        public int getCmp_user_id() {
            return cmp_user_id;
        }

        public void setCmp_user_id(int cmp_user_id) {
            this.cmp_user_id = cmp_user_id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public UserBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserBean user_info) {
            this.user_info = user_info;
        }

        public List<PhotoQualityBean> getAttach_list() {
            return attach_list;
        }

        public void setAttach_list(List<PhotoQualityBean> attach_list) {
            this.attach_list = attach_list;
        }
    }
}
