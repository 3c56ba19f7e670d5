/*
 * Holds one follow-up entry for a client clue: who wrote it, the text, optional audio attachments
 * with their duration, and the deal and source tags as id and name pairs. It also keeps isPlay, a
 * local toggle that is not listed in the doc comment and starts false.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @Description：客户跟进信息
 */
public class ClientFollow {

    /**
     * id : 157
     * clue_id : 2938
     * user_name : 员工姓名
     * user_job : 职位
     * info : 跟进描述
     * info_mp3 : []  //音频，【】为长度为0的数组
     * info_mp3_time : 0   //音频时长
     * tag_deal : 45
     * tag_sub_deal : 0
     * deal_source_tag : 152
     * add_date : 编辑时间
     * user_head : 员工头像
     * deal_source_tag_name : 商圈自动咨询
     * tag_sub_deal_name : 无效废客未婚
     * tag_deal_name : 无效废客
     */

    private int id;
    private int clue_id;
    private String user_name;
    private String user_job;
    private String info;
    /**
     * An empty list means no audio, and a field that was never set stays null, so callers should
     * check both cases before reading element 0.
     */
    private List<UploadPhotoBean> info_mp3;
    /**
     * Paired with info_mp3 and 0 when there is no audio. Nothing here ties this value to the
     * list's contents.
     */
    private int info_mp3_time;
    /**
     * Each tag id has a matching name string below. The ids and names are set independently, so
     * updating one does not refresh the other.
     */
    private int tag_deal;
    private int tag_sub_deal;
    private int deal_source_tag;
    private String add_date;
    private String user_head;
    private String tag_deal_name;
    private String tag_sub_deal_name;
    private String deal_source_tag_name;
    /**
     * Set explicitly to false, which is also Java's default. It is written through setPlay, whose
     * name drops the "is" prefix, and read through isPlay.
     */
    private boolean isPlay = false;



    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClue_id() {
        return clue_id;
    }

    public void setClue_id(int clue_id) {
        this.clue_id = clue_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<UploadPhotoBean> getInfo_mp3() {
        return info_mp3;
    }

    public void setInfo_mp3(List<UploadPhotoBean> info_mp3) {
        this.info_mp3 = info_mp3;
    }

    public int getInfo_mp3_time() {
        return info_mp3_time;
    }

    public void setInfo_mp3_time(int info_mp3_time) {
        this.info_mp3_time = info_mp3_time;
    }

    public int getTag_deal() {
        return tag_deal;
    }

    public void setTag_deal(int tag_deal) {
        this.tag_deal = tag_deal;
    }

    public int getTag_sub_deal() {
        return tag_sub_deal;
    }

    public void setTag_sub_deal(int tag_sub_deal) {
        this.tag_sub_deal = tag_sub_deal;
    }

    public int getDeal_source_tag() {
        return deal_source_tag;
    }

    public void setDeal_source_tag(int deal_source_tag) {
        this.deal_source_tag = deal_source_tag;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getTag_deal_name() {
        return tag_deal_name;
    }

    public void setTag_deal_name(String tag_deal_name) {
        this.tag_deal_name = tag_deal_name;
    }

    public String getTag_sub_deal_name() {
        return tag_sub_deal_name;
    }

    public void setTag_sub_deal_name(String tag_sub_deal_name) {
        this.tag_sub_deal_name = tag_sub_deal_name;
    }

    public String getDeal_source_tag_name() {
        return deal_source_tag_name;
    }

    public void setDeal_source_tag_name(String deal_source_tag_name) {
        this.deal_source_tag_name = deal_source_tag_name;
    }
}
