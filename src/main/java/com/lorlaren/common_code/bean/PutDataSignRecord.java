/*
 * Holds the values of a supplier's site check record: whether the owner may see it, the worker
 * count, whether a site manager was present, the items checked, a description and attachments. A
 * second group carries rectification data: the responsible user, copy and executor lists,
 * deadline, attachments and an exception flag. A third group holds the category and project id
 * read back from storage, plus an int save-or-submit marker. The accessors pass values through
 * unchanged, so nothing keeps the groups consistent.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @ClassName: PutDataSignRecord
 * @PackageName: com.lorlaren.common_code.bean
 */
public class PutDataSignRecord {

    /**
     * 该供应商业主可见  1是 0否 [默认为 否]
     */
    private String is_show;

    /**
     * 工人人数
     */
    private String construction_people_num;

    /**
     * 是否有现场管理人员  1有    0 无
     */
    private String is_presence;

    /**
     * 检查事项
     */
    private String inspect_items;

    /**
     * 描述
     */
    private String describe;

    /**
     * 附件
     */
    private String attachment;


    /*---------------------------整改数据--------------------------*/
    /**
     * 整改经历人员
     */
    private UserBean supplierUserBeans;

    /**
     * 抄送人员
     */
    private List<UserBean> rectification_cc_list;

    /**
     * 供应商id
     */
    private int supplier_id;
    /**
     * 当前用户id
     */
    private int supplier_user_id;
    /**
     * 整改-描述
     */
    private String rectification_content;
    /**
     * 整改-执行人
     */
    private List<UserBean> rectification_execute_list;
    /**
     * 整改-截止日期
     */
    private String end_date;

    /**
     * 整改-附件多个逗号分隔
     */
    private String rectification_attach_list;

    /**
     * 整改-是否有异常 1-异常 0-无异常
     */
    private String has_exception;

    /*----------------------------从数据库中获取是数据   除了上面  还有cate_id-------------------*/

    private String cate_name;
    /**
     * cate_id is an int that reads 0 when unset, whereas project_id below is a string that reads
     * null, so the two ids need different empty checks.
     */
    private int cate_id;

    /**
     * 基础信息拿到的项目编号
     */
    private String project_id;

    /**
     * 判断 是否保存或者提交 Activity
     */
    private int isFinishPhoto;

    /**
     * Holds a single UserBean, kept apart from rectification_execute_list; setting one does not
     * change the other.
     */
    public UserBean getSupplierUserBeans() {
        return supplierUserBeans;
    }

    public void setSupplierUserBeans(UserBean supplierUserBeans) {
        this.supplierUserBeans = supplierUserBeans;
    }

    /**
     * The list is returned and stored by reference, so edits made through the getter change this
     * record; it is null until set.
     */
    public List<UserBean> getRectification_cc_list() {
        return rectification_cc_list;
    }

    public void setRectification_cc_list(List<UserBean> rectification_cc_list) {
        this.rectification_cc_list = rectification_cc_list;
    }

    /**
     * The 1 or 0 exception flag is text, so checks must compare strings. A record that never had
     * it set holds null.
     */
    public String getHas_exception() {
        return has_exception;
    }

    public void setHas_exception(String has_exception) {
        this.has_exception = has_exception;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getSupplier_user_id() {
        return supplier_user_id;
    }

    public void setSupplier_user_id(int supplier_user_id) {
        this.supplier_user_id = supplier_user_id;
    }

    /**
     * Holds one comma-joined string, so splitting it (for example, a,b into a and b) is left to
     * whoever reads it.
     */
    public String getRectification_attach_list() {
        return rectification_attach_list;
    }

    public void setRectification_attach_list(String rectification_attach_list) {
        this.rectification_attach_list = rectification_attach_list;
    }

    public List<UserBean> getRectification_execute_list() {
        return rectification_execute_list;
    }

    public void setRectification_execute_list(List<UserBean> rectification_execute_list) {
        this.rectification_execute_list = rectification_execute_list;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRectification_content() {
        return rectification_content;
    }

    public void setRectification_content(String rectification_content) {
        this.rectification_content = rectification_content;
    }


    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * is_presence and is_show also keep their 1 or 0 flags as strings, and both read null until
     * set.
     */
    public String getIs_presence() {
        return is_presence;
    }

    public void setIs_presence(String is_presence) {
        this.is_presence = is_presence;
    }

    /**
     * The worker count is text, so it must be parsed before any numeric use. A non-numeric value
     * would fail at that point rather than here.
     */
    public String getConstruction_people_num() {
        return construction_people_num;
    }

    public void setConstruction_people_num(String construction_people_num) {
        this.construction_people_num = construction_people_num;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getInspect_items() {
        return inspect_items;
    }

    public void setInspect_items(String inspect_items) {
        this.inspect_items = inspect_items;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * isFinishPhoto reads 0 until set; no values for it are defined in this class.
     */
    public int getIsFinishPhoto() {
        return isFinishPhoto;
    }

    public void setIsFinishPhoto(int isFinishPhoto) {
        this.isFinishPhoto = isFinishPhoto;
    }
}
