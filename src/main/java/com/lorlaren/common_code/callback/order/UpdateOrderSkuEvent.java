/*
 * Bundles seven values for one product sku: a record id, a product id, a sku id, a quantity held
 * as text, a long price, a list of attribute beans and a space id. Every value comes from the
 * constructor, and each field has a getter and setter, so a receiver can read or adjust any of
 * them after creation.
 */
package com.lorlaren.common_code.callback.order;

import com.lorlaren.common_code.bean.SkuAttrInfoBean;

import java.util.ArrayList;

/**
 * Describe: 更新订单商品
 */

public class UpdateOrderSkuEvent {

    private int id;
    private int prd_id;
    private int skuId;
    private long prdPrice;
    private String prd_num;
    private ArrayList<SkuAttrInfoBean> attrInfoBeans;
    private String space_id;

    /**
     * Argument order differs from field order, because the quantity string comes before the price.
     * For example, (1, 2, 3, "4", 500L, list, "s") sets id 1, prd_id 2, skuId 3, prd_num "4" and
     * prdPrice 500. The list is stored as the same reference the caller passed.
     */
    public UpdateOrderSkuEvent(int id, int prd_id, int skuId,String prd_num,long prdPrice, ArrayList<SkuAttrInfoBean> attrInfoBeans, String space_id) {
        this.id = id;
        this.prd_id = prd_id;
        this.prd_num = prd_num;
        this.skuId = skuId;
        this.attrInfoBeans = attrInfoBeans;
        this.space_id = space_id;
        this.prdPrice = prdPrice;
    }

    public ArrayList<SkuAttrInfoBean> getAttrInfoBeans() {
        return attrInfoBeans;
    }

    public void setAttrInfoBeans(ArrayList<SkuAttrInfoBean> attrInfoBeans) {
        this.attrInfoBeans = attrInfoBeans;
    }

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public String getPrd_num() {
        return prd_num;
    }

    public void setPrd_num(String prd_num) {
        this.prd_num = prd_num;
    }

    public int getPrd_id() {
        return prd_id;
    }

    public void setPrd_id(int prd_id) {
        this.prd_id = prd_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrdPrice() {
        return prdPrice;
    }

    public void setPrdPrice(long prdPrice) {
        this.prdPrice = prdPrice;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
