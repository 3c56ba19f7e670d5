/*
 * Carries the data for sharing a project: build name, cover image, a contact nickname and phone,
 * counts of rooms, parlours, kitchens and toilets, the area, a share code address and a list of
 * diary attachments. Accessors only store and return fields; none format or validate them.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ShareInfo implements Serializable {
    private String project_build_name;
    private String project_cover;
    private String nickname;
    private String phone;
    /**
     * The four room counts are ints, so a key missing from the input yields 0 rather than null,
     * and a caller that prints them shows 0.
     */
    private int project_room;
    private int project_parlour;
    private int project_kitchen;
    private int project_toilet;
    /**
     * Area is a String, unlike the room counts, so it is kept exactly as sent and any arithmetic
     * on it needs parsing first.
     */
    private String project_area;
    private String share_code_url;
    /**
     * Each element wraps only a file_path. The list is handed out by reference and is null when
     * the key is absent.
     */
    private List<ProjectDiaryAttachmentBean> project_diary_attachment;

    public String getProject_build_name() {
        return project_build_name;
    }

    public void setProject_build_name(String project_build_name) {
        this.project_build_name = project_build_name;
    }

    public String getProject_cover() {
        return project_cover;
    }

    public void setProject_cover(String project_cover) {
        this.project_cover = project_cover;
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

    public int getProject_room() {
        return project_room;
    }

    public void setProject_room(int project_room) {
        this.project_room = project_room;
    }

    public int getProject_parlour() {
        return project_parlour;
    }

    public void setProject_parlour(int project_parlour) {
        this.project_parlour = project_parlour;
    }

    public int getProject_kitchen() {
        return project_kitchen;
    }

    public void setProject_kitchen(int project_kitchen) {
        this.project_kitchen = project_kitchen;
    }

    public int getProject_toilet() {
        return project_toilet;
    }

    public void setProject_toilet(int project_toilet) {
        this.project_toilet = project_toilet;
    }

    public String getProject_area() {
        return project_area;
    }

    public void setProject_area(String project_area) {
        this.project_area = project_area;
    }

    public String getShare_code_url() {
        return share_code_url;
    }

    public void setShare_code_url(String share_code_url) {
        this.share_code_url = share_code_url;
    }

    public List<ProjectDiaryAttachmentBean> getProject_diary_attachment() {
        return project_diary_attachment;
    }

    public void setProject_diary_attachment(List<ProjectDiaryAttachmentBean> project_diary_attachment) {
        this.project_diary_attachment = project_diary_attachment;
    }

    /**
     * Static and Serializable, so it can be created without an outer ShareInfo, and a ShareInfo
     * with attachments can be serialized.
     */
    public static class ProjectDiaryAttachmentBean implements Serializable {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }
}
