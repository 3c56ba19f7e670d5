/*
 * Keeps an owner's basic profile: name, phone, gender code, community name, a house description
 * with its audio list and length, and the source it came from. It is a plain bean whose getters
 * and setters copy values in and out with no checks.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @className: OwnerBasicInfo
 * @packageName: com.lorlaren.common_code.bean
 * @describe: 业主基本信息
 */
public class OwnerBasicInfo {
    /**
     * id : 1
     * name : 张三
     * des : 描述
     * des_mp3 : ["url1","url2"]
     * des_mp3_time : 54
     * source_name : 素材来源名称
     * source_id : 1
     * sex: 1
     * community：小区名称
     */
    private int id;                         //id
    private String name;                    //姓名
    private String phone;                   //电话
    private String des;                     //房屋信息描述
    /**
     * The list holds UploadPhotoBean objects and stays null until setDes_mp3 runs; the getter
     * returns that same list.
     */
    private List<UploadPhotoBean> des_mp3;             //房屋描述录音
    /**
     * This is a plain int with no link to des_mp3, so it is not recomputed when the recording list
     * changes.
     */
    private int des_mp3_time;                           //录音时间
    private String source_name;                         //素材来源名
    /**
     * Starts at -1, unlike the other int fields, which start at 0. A check against -1 can
     * therefore tell a source id that was never assigned from one that was set, including a set
     * value of 0.
     */
    private int source_id = -1;                             //素材id
    private int sex;                                    //性别
    private String community;                           //小区名称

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<UploadPhotoBean> getDes_mp3() {
        return des_mp3;
    }

    public void setDes_mp3(List<UploadPhotoBean> des_mp3) {
        this.des_mp3 = des_mp3;
    }

    public int getDes_mp3_time() {
        return des_mp3_time;
    }

    public void setDes_mp3_time(int des_mp3_time) {
        this.des_mp3_time = des_mp3_time;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }
}
