/*
 * Holds one project node as read from JSON: scalar fields, three lists (standard_pic, attach_list,
 * users) of other beans, a list of tool strings, and one nested ProjectBean. Each setter name,
 * such as setProject_id, decapitalizes to the same underscore key the JSON uses, which is how
 * fastjson fills that field, so renaming an accessor breaks the mapping. No method checks or
 * converts a value. A key missing from the input therefore leaves an int at 0, the boolean at
 * false, and every String, List or object at null, and callers must handle those defaults.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProjectNodeInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization computes one from the class members.
     * Adding, removing or retyping any field here changes that value, and copies serialized before
     * the change fail to deserialize.
     */
    private int id;
    private String project_id;
    private String name;
    private int type;
    private int status;
    private int photo_type;
    private String standard;
    /**
     * The list is stored and returned by reference with no copy, so a caller that adds to or
     * clears the list from getStandard_pic changes this node's own data.
     */
    private List<PhotoQualityBean> standard_pic;
    private List<AttachListBean> attach_list;
    private String share_url;
    private ProjectBean project;
    private List<String> tools;
    private List<UserBean> users;
    private int comment_num;
    private String stage_name;
    /**
     * The four date fields keep the raw strings from the JSON; nothing here parses or compares
     * them, so their format is whatever the input holds.
     */
    private String plan_start_date;
    private String plan_end_date;
    private String start_date;
    private String end_date;
    private int supply_type;
    private String phone;
    private String master_role;
    /**
     * Defaults to false on each new instance and is read through isSelect, the boolean getter
     * form, so the property name stays select.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(int photo_type) {
        this.photo_type = photo_type;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public List<PhotoQualityBean> getStandard_pic() {
        return standard_pic;
    }

    public void setStandard_pic(List<PhotoQualityBean> standard_pic) {
        this.standard_pic = standard_pic;
    }

    public List<AttachListBean> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachListBean> attach_list) {
        this.attach_list = attach_list;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public List<String> getTools() {
        return tools;
    }

    public void setTools(List<String> tools) {
        this.tools = tools;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getSupply_type() {
        return supply_type;
    }

    public void setSupply_type(int supply_type) {
        this.supply_type = supply_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMaster_role() {
        return master_role;
    }

    public void setMaster_role(String master_role) {
        this.master_role = master_role;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Declared static so it can be created without an outer ProjectNodeInfo instance. It is
     * Serializable so that serializing a node whose project field is non-null does not throw
     * NotSerializableException.
     */
    public static class ProjectBean implements Serializable {
        /**
         * Kept as the int sent; with no is_share key in the input it reads as 0, which cannot be
         * told apart from a sent 0.
         */
        private int is_share;

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }
    }
}
