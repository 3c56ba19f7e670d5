/*
 * Holds one product from JSON, with its obj_id, name, brand, SKU image and product number, its
 * spec as a list of SkuAttrInfoBean, and a select flag.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ReplaceProductBean implements Serializable {
    private int obj_id;
    private String name;
    private String brand_name;
    private String sku_img;
    private String sku_prd_no;
    /**
     * The list is handed out by reference, so changes made through getSpec change this bean; it is
     * null if the input has no spec.
     */
    private List<SkuAttrInfoBean> spec;
    /**
     * Starts false on each new instance and lives only in this object; serializing the bean
     * carries its current value along.
     */
    private boolean select;

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getSku_img() {
        return sku_img;
    }

    public void setSku_img(String sku_img) {
        this.sku_img = sku_img;
    }

    public String getSku_prd_no() {
        return sku_prd_no;
    }

    public void setSku_prd_no(String sku_prd_no) {
        this.sku_prd_no = sku_prd_no;
    }

    public List<SkuAttrInfoBean> getSpec() {
        return spec;
    }

    public void setSpec(List<SkuAttrInfoBean> spec) {
        this.spec = spec;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
