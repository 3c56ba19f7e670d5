/*
 * Gathers the values entered when adding a progress record for a node: the node's category and
 * status, a description and attachments, and, when a problem is found, the rectification text,
 * deadline, executors, copy recipients and attachments. Alongside these it keeps camelCase fields
 * outside the snake-case set: the chosen list position, one selected executor and an int
 * save-or-submit marker. Every accessor only reads or writes its own field, so callers decide
 * which group is filled and in what order.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @ClassName: PutDataAddProgress
 * @PackageName: com.lorlaren.common_code.bean
 */
public class PutDataAddProgress {

    /**
     * 存储选择项目时在List中的位置
     */
    private int  positionIndex;

    /**
     * 节点编码
     */
    private String batch_num;

    /**
     * 分类名称
     */
    private String cate_name;

    /**
     * 分类id
     */
    private int cate_id;

    /**
     * 节点状态 0-初始化; 1-进行中; 2-整改中; 3-已完成
     */
    private int node_status;
    /**
     * 是否显示业主可见按钮 1显示, 0不显示 ,只有一处需要就是第一个工程里面
     */
    private int is_show_owner;
    /**
     * 整改-是否有异常 1-异常 0-无异常
     */
    private String has_exception;
    /**
     * 描述
     */
    private String content;
    /**
     * 附件  多个
     */
    private String attachment;

    /*---------------------创建的时候上传的值----------------------*/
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
     * 整改-抄送人
     */
    private List<UserBean> rectification_cc_list;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 整改-截止日期
     */
    private String end_date;
    /**
     * 整改-附件多个逗号分隔
     */
    private String rectification_attach_list;
    //整改执行人UI
    private UserBean supplierUserBeans;

    //存储录音文件
    private String audio_attach;    //录音文件
    //判断 是否保存或者提交 Activity
    private int isFinishPhoto;


    /**
     * positionIndex starts at 0, which is also the first valid list position. An object whose
     * index was never set therefore cannot be told apart from one pointing at the first item.
     */
    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public String getBatch_num() {
        return batch_num;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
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

    /**
     * supplierUserBeans holds a single UserBean, separate from rectification_execute_list; setting
     * one does not update the other.
     */
    public UserBean getSupplierUserBeans() {
        return supplierUserBeans;
    }

    public void setSupplierUserBeans(UserBean supplierUserBeans) {
        this.supplierUserBeans = supplierUserBeans;
    }

    /**
     * has_exception holds its 1 or 0 flag as text, so a check must compare strings. It is null
     * until set, which is neither value.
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

    public String getRectification_attach_list() {
        return rectification_attach_list;
    }

    public void setRectification_attach_list(String rectification_attach_list) {
        this.rectification_attach_list = rectification_attach_list;
    }

    /**
     * Both user lists are returned and stored by reference, so adding a user through the getter
     * changes this object. A list that was never set stays null.
     */
    public List<UserBean> getRectification_execute_list() {
        return rectification_execute_list;
    }

    public void setRectification_execute_list(List<UserBean> rectification_execute_list) {
        this.rectification_execute_list = rectification_execute_list;
    }

    public List<UserBean> getRectification_cc_list() {
        return rectification_cc_list;
    }

    public void setRectification_cc_list(List<UserBean> rectification_cc_list) {
        this.rectification_cc_list = rectification_cc_list;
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

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * node_status reads 0 when never set, the same as the initial state in the codes listed on the
     * field.
     */
    public int getNode_status() {
        return node_status;
    }

    public void setNode_status(int node_status) {
        this.node_status = node_status;
    }

    /**
     * is_show_owner reads 0, the not-shown value, unless setIs_show_owner is called.
     */
    public int getIs_show_owner() {
        return is_show_owner;
    }

    public void setIs_show_owner(int is_show_owner) {
        this.is_show_owner = is_show_owner;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAudio_attach() {
        return audio_attach;
    }

    public void setAudio_attach(String audio_attach) {
        this.audio_attach = audio_attach;
    }

    /**
     * isFinishPhoto reads 0 until set; the class itself defines no values for it.
     */
    public int getIsFinishPhoto() {
        return isFinishPhoto;
    }

    public void setIsFinishPhoto(int isFinishPhoto) {
        this.isFinishPhoto = isFinishPhoto;
    }
}
