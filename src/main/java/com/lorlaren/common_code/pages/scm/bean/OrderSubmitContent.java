package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;

/**
 * JSON bean (fastjson): one supplier order of the "content" list that confirms an order: its
 * remark, owner confirmation and the chosen delivery and installation options.
 */
public class OrderSubmitContent implements Serializable {
    private int id;
    private String des;
    private int is_proprietor_confirm;
    private int supplier_is_send;
    private int supplier_is_install;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIs_proprietor_confirm() {
        return is_proprietor_confirm;
    }

    public void setIs_proprietor_confirm(int is_proprietor_confirm) {
        this.is_proprietor_confirm = is_proprietor_confirm;
    }

    public int getSupplier_is_send() {
        return supplier_is_send;
    }

    public void setSupplier_is_send(int supplier_is_send) {
        this.supplier_is_send = supplier_is_send;
    }

    public int getSupplier_is_install() {
        return supplier_is_install;
    }

    public void setSupplier_is_install(int supplier_is_install) {
        this.supplier_is_install = supplier_is_install;
    }
}
