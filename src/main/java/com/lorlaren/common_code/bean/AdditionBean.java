/*
 * Holds one addition entry tied to a bill and a company. Each field has a plain getter and setter
 * with no validation, so values are stored and read back exactly as given. Nothing is computed or
 * shared between instances.
 */
package com.lorlaren.common_code.bean;

public class AdditionBean {

    /**
     * The int id fields default to 0 until set, so an unset reference reads as 0 and can't be told
     * apart from a real 0.
     */
    private int addition_id;
    private int addition_item_id;
    private String addition_item_name;
    private String addition_name;
    private int bill_id;
    private int company_id;
    private int id;
    /**
     * The amount is kept as text, so the caller must parse it before doing any arithmetic; it
     * stays null if never set.
     */
    private String money;

    public int getAddition_id() {
        return addition_id;
    }

    public void setAddition_id(int addition_id) {
        this.addition_id = addition_id;
    }

    public int getAddition_item_id() {
        return addition_item_id;
    }

    public void setAddition_item_id(int addition_item_id) {
        this.addition_item_id = addition_item_id;
    }

    public String getAddition_item_name() {
        return addition_item_name;
    }

    public void setAddition_item_name(String addition_item_name) {
        this.addition_item_name = addition_item_name;
    }

    public String getAddition_name() {
        return addition_name;
    }

    public void setAddition_name(String addition_name) {
        this.addition_name = addition_name;
    }

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
