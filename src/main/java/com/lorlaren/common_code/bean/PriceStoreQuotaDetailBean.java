/*
 * Describes one quota detail line from JSON: a type code, name and title, product number, brand,
 * category, model, sale price and a quota sub-type with its display name and amount. It has no
 * logic; each accessor reads or writes one field.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PriceStoreQuotaDetailBean implements Serializable {
    /**
     * Integer codes such as type, brand_id and quota_sub_type default to 0 when their keys are
     * absent, so 0 cannot be told apart from a missing value here.
     */
    private int type;
    private String name;
    private String title;
    private String sku_prd_no;
    private int brand_id;
    private String brand_name;
    private String category_name;
    private String model;
    /**
     * The price is held as a string, not a number, so its formatting from the JSON is kept and any
     * arithmetic needs parsing first.
     */
    private String price_sale;
    /**
     * quota_sub_type is the numeric code and quota_sub_type_name its text; the two are stored
     * separately and setting one leaves the other unchanged.
     */
    private int quota_sub_type;
    private String quota_sub_type_name;
    private String quota_sub_num;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSku_prd_no() {
        return sku_prd_no;
    }

    public void setSku_prd_no(String sku_prd_no) {
        this.sku_prd_no = sku_prd_no;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrice_sale() {
        return price_sale;
    }

    public void setPrice_sale(String price_sale) {
        this.price_sale = price_sale;
    }

    public int getQuota_sub_type() {
        return quota_sub_type;
    }

    public void setQuota_sub_type(int quota_sub_type) {
        this.quota_sub_type = quota_sub_type;
    }

    public String getQuota_sub_type_name() {
        return quota_sub_type_name;
    }

    public void setQuota_sub_type_name(String quota_sub_type_name) {
        this.quota_sub_type_name = quota_sub_type_name;
    }

    public String getQuota_sub_num() {
        return quota_sub_num;
    }

    public void setQuota_sub_num(String quota_sub_num) {
        this.quota_sub_num = quota_sub_num;
    }
}
