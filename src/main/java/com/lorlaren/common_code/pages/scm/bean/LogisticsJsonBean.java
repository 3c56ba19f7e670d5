package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean (fastjson): the info_json of a shipping record: logistics company and number, parcel
 * count, freight (in cents), delivery type (1 by the supplier, else picked up) and photos.
 */
public class LogisticsJsonBean implements Serializable {
    private String send_company;
    private String send_code;
    private int send_num;
    private long send_money;
    private int send_type;
    private List<String> send_pics;

    public String getSend_company() {
        return send_company;
    }

    public void setSend_company(String send_company) {
        this.send_company = send_company;
    }

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public int getSend_num() {
        return send_num;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public long getSend_money() {
        return send_money;
    }

    public void setSend_money(long send_money) {
        this.send_money = send_money;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public List<String> getSend_pics() {
        return send_pics;
    }

    public void setSend_pics(List<String> send_pics) {
        this.send_pics = send_pics;
    }
}
