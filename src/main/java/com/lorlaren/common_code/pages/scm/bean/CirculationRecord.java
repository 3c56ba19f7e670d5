package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean (fastjson): one entry of a supplier order's business (circulation) record: who did what
 * and when, the order status it led to, photos, a return reason (back_type) and its details in
 * info_json (a shipping object or a list of accepted products). expand is the row's own state.
 */
public class CirculationRecord implements Serializable {
    private String cmp_add_user_name;
    private String info;
    private String des;
    private String add_date;
    private int order_status;
    private int back_type;
    private List<String> pics;
    private String info_json;
    private boolean expand;

    public String getCmp_add_user_name() {
        return cmp_add_user_name;
    }

    public void setCmp_add_user_name(String cmp_add_user_name) {
        this.cmp_add_user_name = cmp_add_user_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getBack_type() {
        return back_type;
    }

    public void setBack_type(int back_type) {
        this.back_type = back_type;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getInfo_json() {
        return info_json;
    }

    public void setInfo_json(String info_json) {
        this.info_json = info_json;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
