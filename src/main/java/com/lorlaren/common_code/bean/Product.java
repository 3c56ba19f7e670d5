/*
 * Models a product (spu) entry from JSON with title, brand, a count of SKUs, a price range as two
 * strings, a picture list and the SKUs themselves in the nested SkuListBean. Each SKU carries its
 * id, product number, images and a list of SkuAttrInfoBean attributes. Everything is plain field
 * storage.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class Product implements Serializable {
    private int spu_id;
    private String title;
    private String spu_name;
    private String brand_name;
    /**
     * sku_num is stored independently of sku_list; its value is whatever the JSON sent, not the
     * list's size.
     */
    private int sku_num;
    /**
     * Bounds of the price range as received; as strings they compare lexically, not numerically,
     * unless parsed first.
     */
    private String max_price_sale;
    private String min_price_sale;
    private List<String> pics;
    private List<SkuListBean> sku_list;

    public int getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(int spu_id) {
        this.spu_id = spu_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpu_name() {
        return spu_name;
    }

    public void setSpu_name(String spu_name) {
        this.spu_name = spu_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getSku_num() {
        return sku_num;
    }

    public void setSku_num(int sku_num) {
        this.sku_num = sku_num;
    }

    public String getMax_price_sale() {
        return max_price_sale;
    }

    public void setMax_price_sale(String max_price_sale) {
        this.max_price_sale = max_price_sale;
    }

    public String getMin_price_sale() {
        return min_price_sale;
    }

    public void setMin_price_sale(String min_price_sale) {
        this.min_price_sale = min_price_sale;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<SkuListBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<SkuListBean> sku_list) {
        this.sku_list = sku_list;
    }

    /**
     * A nested class, so it is a different type from ProductInfo.SkuListBean even though both
     * share the simple name; imports must pick the right one.
     */
    public static class SkuListBean implements Serializable {
        private int id;
        private String prd_no;
        /**
         * Here imgs holds one string, whereas ProductInfo.SkuListBean keeps imgs as a list of
         * strings.
         */
        private String imgs;
        private List<SkuAttrInfoBean> attr_info;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrd_no() {
            return prd_no;
        }

        public void setPrd_no(String prd_no) {
            this.prd_no = prd_no;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public List<SkuAttrInfoBean> getAttr_info() {
            return attr_info;
        }

        public void setAttr_info(List<SkuAttrInfoBean> attr_info) {
            this.attr_info = attr_info;
        }
    }
}
