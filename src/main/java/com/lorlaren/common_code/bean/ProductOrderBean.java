/*
 * Describes one product line of an order: id, title, sale price and quantity, category, picture,
 * brand, model, sale unit as an id and a name, and a list of SKU attribute beans. It is a plain
 * bean whose getters and setters pass values through unchanged.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

public class ProductOrderBean {


    /**
     * id : 3083
     * prd_title : 建材通用不区分价格1
     * prd_price_sale : 55
     * prd_num : 2
     * prd_category_name : 单品
     */

    private int id;
    private String prd_title;
    /**
     * Price and quantity are both text, although the sample holds 55 and 2. Any arithmetic such as
     * 55 × 2 = 110 needs both parsed first, and either may be null.
     */
    private String prd_price_sale;
    private String prd_num;
    private String prd_category_name;
    private String prd_pic;
    private String prd_brand_name;                                      //品牌
    private String prd_model;                                           //型号
    /**
     * The unit is kept twice: as an int id that reads 0 when unset, and as a display name below.
     * The setters do not keep the two in step.
     */
    private int prd_unit_sale_id;
    private String prd_unit_sale_name;                                      //商品单位
    private List<SkuAttrInfoBean> prd_attr_info;                        //商品sku 属性

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrd_title() {
        return prd_title;
    }

    public void setPrd_title(String prd_title) {
        this.prd_title = prd_title;
    }

    public String getPrd_price_sale() {
        return prd_price_sale;
    }

    public void setPrd_price_sale(String prd_price_sale) {
        this.prd_price_sale = prd_price_sale;
    }

    public String getPrd_num() {
        return prd_num;
    }

    public void setPrd_num(String prd_num) {
        this.prd_num = prd_num;
    }

    public String getPrd_category_name() {
        return prd_category_name;
    }

    public void setPrd_category_name(String prd_category_name) {
        this.prd_category_name = prd_category_name;
    }

    public String getPrd_pic() {
        return prd_pic;
    }

    public void setPrd_pic(String prd_pic) {
        this.prd_pic = prd_pic;
    }

    public String getPrd_brand_name() {
        return prd_brand_name;
    }

    public void setPrd_brand_name(String prd_brand_name) {
        this.prd_brand_name = prd_brand_name;
    }

    public String getPrd_model() {
        return prd_model;
    }

    public void setPrd_model(String prd_model) {
        this.prd_model = prd_model;
    }

    public int getPrd_unit_sale_id() {
        return prd_unit_sale_id;
    }

    public void setPrd_unit_sale_id(int prd_unit_sale_id) {
        this.prd_unit_sale_id = prd_unit_sale_id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this product; the list is
     * null until setPrd_attr_info runs.
     */
    public List<SkuAttrInfoBean> getPrd_attr_info() {
        return prd_attr_info;
    }

    public void setPrd_attr_info(List<SkuAttrInfoBean> prd_attr_info) {
        this.prd_attr_info = prd_attr_info;
    }

    public String getPrd_unit_sale_name() {
        return prd_unit_sale_name;
    }

    public void setPrd_unit_sale_name(String prd_unit_sale_name) {
        this.prd_unit_sale_name = prd_unit_sale_name;
    }
}
