/*
 * Holds an order identified by a string id, together with a list of SKU ids and one
 * SupplierOrderListBean per item, each carrying product details and an error text. The outer class
 * and its static nested class are plain beans with getters and setters only. Nothing here links an
 * entry of sku_id_list to an entry of supplier_order_list, so any matching by sku_id is left to
 * the caller.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @className: OrderMain
 * @packageName: com.lorlaren.common_code.bean
 */
public class OrderMain {


    /**
     * sku_id_list : [1,2]
     * supplier_order_list : [{"sku_id":1,"prd_model":"type","class_name":"baby","brand_name":"baby","prd_title":"奥玛丽","prd_sku_code":"IJBBB","prd_pic":"url","error":"无货"}]
     */
    private String id;
    /**
     * The list holds boxed Integer values, so entries can be null and must be unboxed before int
     * arithmetic. The list itself is null until setSku_id_list runs.
     */
    private List<Integer> sku_id_list;
    private List<SupplierOrderListBean> supplier_order_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this order.
     */
    public List<Integer> getSku_id_list() {
        return sku_id_list;
    }

    public void setSku_id_list(List<Integer> sku_id_list) {
        this.sku_id_list = sku_id_list;
    }

    public List<SupplierOrderListBean> getSupplier_order_list() {
        return supplier_order_list;
    }

    public void setSupplier_order_list(List<SupplierOrderListBean> supplier_order_list) {
        this.supplier_order_list = supplier_order_list;
    }



    /**
     * This is a static nested class, so it can be created without an OrderMain instance. Its
     * sku_id is an int and reads 0 when never set, and error holds a per-item message text, such
     * as 无货 in the sample.
     */
    public static class SupplierOrderListBean {
        /**
         * sku_id : 1
         * prd_model : type
         * class_name : baby
         * brand_name : baby
         * prd_title : 奥玛丽
         * prd_sku_code : IJBBB
         * prd_pic : url
         * error : 无货
         */
        private int sku_id;
        private String prd_model;
        private String class_name;
        private String brand_name;
        private String prd_title;
        private String prd_sku_code;
        private String prd_pic;
        private String error;

        public int getSku_id() {
            return sku_id;
        }

        public void setSku_id(int sku_id) {
            this.sku_id = sku_id;
        }

        public String getPrd_model() {
            return prd_model;
        }

        public void setPrd_model(String prd_model) {
            this.prd_model = prd_model;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getPrd_title() {
            return prd_title;
        }

        public void setPrd_title(String prd_title) {
            this.prd_title = prd_title;
        }

        public String getPrd_sku_code() {
            return prd_sku_code;
        }

        public void setPrd_sku_code(String prd_sku_code) {
            this.prd_sku_code = prd_sku_code;
        }

        public String getPrd_pic() {
            return prd_pic;
        }

        public void setPrd_pic(String prd_pic) {
            this.prd_pic = prd_pic;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
