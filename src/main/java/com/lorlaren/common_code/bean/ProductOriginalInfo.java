/*
 * Holds one product's source data from JSON: title, a core_info string, product number, brand id,
 * pictures and a list of SkuAttrInfoBean attributes. It only stores fields; brand_id reads 0 and
 * each list or string reads null when its key is absent.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProductOriginalInfo implements Serializable {
    private String title;
    private String core_info;
    private String sku_prd_no;
    private int brand_id;
    private List<String> pics;
    /**
     * Named sku_attr_info here, where Product and ProductInfo SKUs use attr_info for the same
     * element type.
     */
    private List<SkuAttrInfoBean> sku_attr_info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCore_info() {
        return core_info;
    }

    public void setCore_info(String core_info) {
        this.core_info = core_info;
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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<SkuAttrInfoBean> getSku_attr_info() {
        return sku_attr_info;
    }

    public void setSku_attr_info(List<SkuAttrInfoBean> sku_attr_info) {
        this.sku_attr_info = sku_attr_info;
    }
}
