package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The item number of a bill item, kept while its update is sent. */
public class BillItemTemp implements Serializable {

    private String num;
    private int obj_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }
}
