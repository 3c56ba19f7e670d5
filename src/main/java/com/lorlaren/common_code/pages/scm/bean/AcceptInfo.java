package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;

/** JSON bean (fastjson): a product's accept_info, the quantity accepted so far. */
public class AcceptInfo implements Serializable {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
