/*
 * Holds one product change as private fields with a getter and setter for each, and no logic,
 * checks or initial values. Every int field therefore reads 0 and every reference reads null until
 * it is set. Field names are kept in snake_case exactly as they stand, and each accessor only
 * reads or writes its own field.
 */
package com.lorlaren.common_code.pages.scm.bean;

import java.util.List;

/**
 * 空间清单商品更新json数据
 */
public class InfoJsonBean {
    private String des;          //提供的商品介绍
    /**
     * The counts num, new_num and prd_num are all Strings, so any parsing or arithmetic on them
     * happens in the caller.
     */
    private String num;          //修改的数量
    /**
     * An int that reads 0 when setType was never called, so a caller that skips it sends 0.
     */
    private int type;           //修改类型
    private String prd_no;       //货号
    private String new_num;
    private String prd_num;
    private String prd_pic;
    private String prd_res;
    private String prd_size;
    /**
     * An int here, while OrderBean.ProductsBean keeps space_id as a String, so copying between the
     * two needs a conversion.
     */
    private int space_id;
    private String prd_model;   //型号
    private String prd_title;   //名称
    /**
     * The sku, brand, class and category ids are ints that read 0 when unset; 0 cannot be told
     * apart from an explicit 0.
     */
    private int prd_sku_id;
    private int prd_brand_id;  //品牌id
    private int prd_class_id;   //分类id
    private int prd_category_id;//大类id
    private String prd_sku_code; //编号
    private int unit_sale_id;  //单位id
    /**
     * A single String here, while OrderBean.ProductsBean keeps attribute info as a list of
     * SkuAttrInfoBean.
     */
    private String prd_attr_info;//属性信息
    /**
     * An int here, while OrderBean.ProductsBean keeps prd_price_sale as a long, so copying a value
     * from there narrows it.
     */
    private int prd_price_sale;//销售价
    private int prd_price_stock;//成本价
    /**
     * Same int type as order_supplier_id in OrderBean.ProductsBean, so it copies across directly.
     */
    private int order_supplier_id;
    /**
     * Null until setInfo is called.
     */
    private List<String> info;
    private String space_name;  //空间名称

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrd_no() {
        return prd_no;
    }

    public void setPrd_no(String prd_no) {
        this.prd_no = prd_no;
    }

    public String getNew_num() {
        return new_num;
    }

    public void setNew_num(String new_num) {
        this.new_num = new_num;
    }

    public String getPrd_num() {
        return prd_num;
    }

    public void setPrd_num(String prd_num) {
        this.prd_num = prd_num;
    }

    public String getPrd_pic() {
        return prd_pic;
    }

    public void setPrd_pic(String prd_pic) {
        this.prd_pic = prd_pic;
    }

    public String getPrd_res() {
        return prd_res;
    }

    public void setPrd_res(String prd_res) {
        this.prd_res = prd_res;
    }

    public String getPrd_size() {
        return prd_size;
    }

    public void setPrd_size(String prd_size) {
        this.prd_size = prd_size;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public String getPrd_model() {
        return prd_model;
    }

    public void setPrd_model(String prd_model) {
        this.prd_model = prd_model;
    }

    public String getPrd_title() {
        return prd_title;
    }

    public void setPrd_title(String prd_title) {
        this.prd_title = prd_title;
    }

    public int getPrd_sku_id() {
        return prd_sku_id;
    }

    public void setPrd_sku_id(int prd_sku_id) {
        this.prd_sku_id = prd_sku_id;
    }

    public int getPrd_brand_id() {
        return prd_brand_id;
    }

    public void setPrd_brand_id(int prd_brand_id) {
        this.prd_brand_id = prd_brand_id;
    }

    public int getPrd_class_id() {
        return prd_class_id;
    }

    public void setPrd_class_id(int prd_class_id) {
        this.prd_class_id = prd_class_id;
    }

    public String getPrd_sku_code() {
        return prd_sku_code;
    }

    public void setPrd_sku_code(String prd_sku_code) {
        this.prd_sku_code = prd_sku_code;
    }

    public int getUnit_sale_id() {
        return unit_sale_id;
    }

    public void setUnit_sale_id(int unit_sale_id) {
        this.unit_sale_id = unit_sale_id;
    }

    public String getPrd_attr_info() {
        return prd_attr_info;
    }

    public void setPrd_attr_info(String prd_attr_info) {
        this.prd_attr_info = prd_attr_info;
    }

    public int getPrd_price_sale() {
        return prd_price_sale;
    }

    public void setPrd_price_sale(int prd_price_sale) {
        this.prd_price_sale = prd_price_sale;
    }

    /**
     * Declared out of field order but otherwise a plain accessor like the others.
     */
    public int getPrd_category_id() {
        return prd_category_id;
    }

    public void setPrd_category_id(int prd_category_id) {
        this.prd_category_id = prd_category_id;
    }

    public int getPrd_price_stock() {
        return prd_price_stock;
    }

    public void setPrd_price_stock(int prd_price_stock) {
        this.prd_price_stock = prd_price_stock;
    }

    public int getOrder_supplier_id() {
        return order_supplier_id;
    }

    public void setOrder_supplier_id(int order_supplier_id) {
        this.order_supplier_id = order_supplier_id;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<String> getInfo() {
        return info;
    }

    /**
     * Keeps the caller's list without copying it, so later changes to that list are seen here.
     */
    public void setInfo(List<String> info) {
        this.info = info;
    }

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

}
