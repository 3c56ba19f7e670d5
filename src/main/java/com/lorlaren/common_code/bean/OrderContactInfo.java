/*
 * Holds one order contact record as a plain mutable bean: a contact name and phone, a nested
 * address object, a building id, name and address, and two owner user ids. Each field is private
 * and is read and written only through its own getter and setter. These do no checking or
 * conversion, so nothing ties one field to another. The field names keep the snake-case keys of
 * the sample record in the comment above.
 */
package com.lorlaren.common_code.bean;

import com.lorlaren.common_code.pages.scm.bean.DeliverAddressDetailBean;

/**
 * @className: OrderContactInfo
 * @packageName: com.lorlaren.common_code.bean
 * @describe: 联系人信息
 */
public class OrderContactInfo {
    /**
     * id : 1
     * deliver_name_one : test
     * deliver_address_detail : {"province_code":110000,"province_name":"北京市","city_code":110100,"city_name":"市辖区","county_code":110102,"county_name":"西城区","address_detail":"北京市西城区街道"}
     * deliver_build_id : 1
     * deliver_build_name : 楼盘1
     * deliver_build_address : xxxx小区
     * proprietor_user_id : user_id
     * proprietor_cmp_user_id : user_id
     */
    private int id;                                     //id
    /**
     * The strings and the address object start as null, and the two int ids start as 0, until
     * their setters run. Callers reading a fresh or partly filled record must allow for both.
     */
    private String deliver_name_one;                    //联系人
    private String deliver_phone_one;                   //联系人电话
    /**
     * The getter hands back the stored address object itself, and the setter keeps the reference
     * it is given. Later edits made to that object are therefore seen through this record.
     */
    private DeliverAddressDetailBean deliver_address_detail;    //地址信息
    /**
     * The building id is held as an int, like id, while the two owner ids below are strings; in
     * the sample both hold the text user_id.
     */
    private int deliver_build_id;                       //楼盘id
    private String deliver_build_name;                          //楼盘名
    private String deliver_build_address;               //楼盘地址
    private String proprietor_user_id;                  //业主user_id
    private String proprietor_cmp_user_id;              //业主商服user_id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeliver_name_one() {
        return deliver_name_one;
    }

    public void setDeliver_name_one(String deliver_name_one) {
        this.deliver_name_one = deliver_name_one;
    }

    public String getDeliver_phone_one() {
        return deliver_phone_one;
    }

    public void setDeliver_phone_one(String deliver_phone_one) {
        this.deliver_phone_one = deliver_phone_one;
    }

    public DeliverAddressDetailBean getDeliver_address_detail() {
        return deliver_address_detail;
    }

    public void setDeliver_address_detail(DeliverAddressDetailBean deliver_address_detail) {
        this.deliver_address_detail = deliver_address_detail;
    }

    public int getDeliver_build_id() {
        return deliver_build_id;
    }

    public void setDeliver_build_id(int deliver_build_id) {
        this.deliver_build_id = deliver_build_id;
    }

    public String getDeliver_build_name() {
        return deliver_build_name;
    }

    public void setDeliver_build_name(String deliver_build_name) {
        this.deliver_build_name = deliver_build_name;
    }

    public String getDeliver_build_address() {
        return deliver_build_address;
    }

    public void setDeliver_build_address(String deliver_build_address) {
        this.deliver_build_address = deliver_build_address;
    }

    public String getProprietor_user_id() {
        return proprietor_user_id;
    }

    public void setProprietor_user_id(String proprietor_user_id) {
        this.proprietor_user_id = proprietor_user_id;
    }

    public String getProprietor_cmp_user_id() {
        return proprietor_cmp_user_id;
    }

    public void setProprietor_cmp_user_id(String proprietor_cmp_user_id) {
        this.proprietor_cmp_user_id = proprietor_cmp_user_id;
    }


}
