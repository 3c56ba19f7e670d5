/*
 * Carries one supplier's part of an order: supplier details, that supplier's agreement terms and
 * the product lines, with one nested class for the terms and one for each product. All three
 * classes implement Serializable. Java serialization of a filled instance therefore also needs
 * IdNamePairBean and SkuAttrInfoBean to be serializable, since the nested fields hold them. Only
 * select and is_proprietor_confirm have initializers, true and 2; every other field reads 0 or
 * null until set. The getters and setters only read and write their fields.
 */
package com.lorlaren.common_code.pages.scm.bean;

import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {
    /**
     * The class has both id and order_id, and ProductsBean below has its own id, order_id and
     * order_supplier_id.
     */
    private int id;
    private int company_id;
    private int supplier_company_id;//供应商公司id
    private int supplier_id;
    private int order_id;
    private String supplier_name;//供应商名称
    private String plan_deliver_date;//计划交货时间
    private String des;//备注
    /**
     * Stored as an int, not a boolean, so 0 is also what it reads when the value was never set.
     */
    private int supplier_is_send;  //供应商是否支持送货
    private int supplier_is_install;//供应商是否支持安装
    /**
     * Null until set; when present it lists the delivery and installation options as id/name
     * pairs.
     */
    private SupplierAgreementBean supplier_agreement;
    /**
     * Null until setProducts is called, so code that iterates it must check first.
     */
    private List<ProductsBean> products;
    /**
     * The initializer gives true to every instance built with new, so an order starts selected
     * until setSelect(false) is called.
     */
    private boolean select = true; //是否选中
    /**
     * Starts at 2 rather than 0, so an instance that never calls the setter reads 2.
     */
    private int is_proprietor_confirm = 2;  //是否业主确认


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getSupplier_company_id() {
        return supplier_company_id;
    }

    public void setSupplier_company_id(int supplier_company_id) {
        this.supplier_company_id = supplier_company_id;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getPlan_deliver_date() {
        return plan_deliver_date;
    }

    public void setPlan_deliver_date(String plan_deliver_date) {
        this.plan_deliver_date = plan_deliver_date;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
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

    public SupplierAgreementBean getSupplier_agreement() {
        return supplier_agreement;
    }

    public void setSupplier_agreement(SupplierAgreementBean supplier_agreement) {
        this.supplier_agreement = supplier_agreement;
    }

    /**
     * Returns the stored list, not a copy, so adding to or removing from it changes this order.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Reads 2 for any instance built with new that never called the setter.
     */
    public int getIs_proprietor_confirm() {
        return is_proprietor_confirm;
    }

    public void setIs_proprietor_confirm(int is_proprietor_confirm) {
        this.is_proprietor_confirm = is_proprietor_confirm;
    }

    /**
     * Holds the supplier's agreement terms: the delivery options, the installation options and a
     * day count. Its fields read null and 0 until set.
     */
    public static class SupplierAgreementBean implements Serializable {
        private List<IdNamePairBean> is_send;
        private List<IdNamePairBean> is_install;
        /**
         * An int that reads 0 when unset, with no check that it is positive.
         */
        private int send_finish_day;

        public List<IdNamePairBean> getIs_send() {
            return is_send;
        }

        public void setIs_send(List<IdNamePairBean> is_send) {
            this.is_send = is_send;
        }

        public List<IdNamePairBean> getIs_install() {
            return is_install;
        }

        public void setIs_install(List<IdNamePairBean> is_install) {
            this.is_install = is_install;
        }

        public int getSend_finish_day() {
            return send_finish_day;
        }

        public void setSend_finish_day(int send_finish_day) {
            this.send_finish_day = send_finish_day;
        }
    }

    /**
     * One product line of the supplier's order. Ids are mixed in type: prd_sku_id is an int, while
     * space_id and spu_id are Strings. The quantity prd_num is a String, and the sale price is a
     * long.
     */
    public static class ProductsBean implements Serializable {
        private int id;
        private int order_id;
        private int order_supplier_id;
        private int prd_sku_id; //商品id
        private String prd_title;// 名称
        private String prd_pic;  //商品图片
        private String brand_name;  //品牌名称
        /**
         * A long here, unlike the int used for the same price field in InfoJsonBean.
         */
        private long prd_price_sale;  //  参考售价
        /**
         * A String, so any numeric checks or sums happen in the caller.
         */
        private String prd_num; //商品数量
        private int unit_sale_id; //单位id
        private String unit_sale_name; //单位名称
        private String prd_sku_code;//编号
        private String prd_no;//货号
        private String prd_model;//型号
        private String class_name; //  分类名称
        private String category_name; //大类名称
        private String prd_des;//商品备注
        private String space_name;//空间名称
        /**
         * A String here, but an int in InfoJsonBean.
         */
        private String space_id;
        private String spu_id;
        /**
         * Declared as the concrete ArrayList, so setPrd_attr_info accepts only an ArrayList and
         * not any List.
         */
        private ArrayList<SkuAttrInfoBean> prd_attr_info;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_supplier_id() {
            return order_supplier_id;
        }

        public void setOrder_supplier_id(int order_supplier_id) {
            this.order_supplier_id = order_supplier_id;
        }

        public int getPrd_sku_id() {
            return prd_sku_id;
        }

        public void setPrd_sku_id(int prd_sku_id) {
            this.prd_sku_id = prd_sku_id;
        }

        public String getPrd_title() {
            return prd_title;
        }

        public void setPrd_title(String prd_title) {
            this.prd_title = prd_title;
        }

        public String getPrd_pic() {
            return prd_pic;
        }

        public void setPrd_pic(String prd_pic) {
            this.prd_pic = prd_pic;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public long getPrd_price_sale() {
            return prd_price_sale;
        }

        public void setPrd_price_sale(long prd_price_sale) {
            this.prd_price_sale = prd_price_sale;
        }

        public String getPrd_num() {
            return prd_num;
        }

        public void setPrd_num(String prd_num) {
            this.prd_num = prd_num;
        }

        public int getUnit_sale_id() {
            return unit_sale_id;
        }

        public void setUnit_sale_id(int unit_sale_id) {
            this.unit_sale_id = unit_sale_id;
        }

        public String getUnit_sale_name() {
            return unit_sale_name;
        }

        public void setUnit_sale_name(String unit_sale_name) {
            this.unit_sale_name = unit_sale_name;
        }

        public String getPrd_sku_code() {
            return prd_sku_code;
        }

        public void setPrd_sku_code(String prd_sku_code) {
            this.prd_sku_code = prd_sku_code;
        }

        public String getPrd_no() {
            return prd_no;
        }

        public void setPrd_no(String prd_no) {
            this.prd_no = prd_no;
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

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getPrd_des() {
            return prd_des;
        }

        public void setPrd_des(String prd_des) {
            this.prd_des = prd_des;
        }

        /**
         * Returns the stored list itself, so edits through it change this product line.
         */
        public ArrayList<SkuAttrInfoBean> getPrd_attr_info() {
            return prd_attr_info;
        }

        public void setPrd_attr_info(ArrayList<SkuAttrInfoBean> prd_attr_info) {
            this.prd_attr_info = prd_attr_info;
        }

        public String getSpace_id() {
            return space_id;
        }

        public void setSpace_id(String space_id) {
            this.space_id = space_id;
        }

        public String getSpace_name() {
            return space_name;
        }

        public void setSpace_name(String space_name) {
            this.space_name = space_name;
        }

        public String getSpu_id() {
            return spu_id;
        }

        public void setSpu_id(String spu_id) {
            this.spu_id = spu_id;
        }
    }

}
