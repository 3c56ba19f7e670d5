/*
 * Carries a package price summary from JSON: two totals, a quota value, a description and a list
 * of AdditionBean items. All amounts stay as strings exactly as received, so any sum or comparison
 * needs parsing by the caller.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PriceStoreInfo implements Serializable {
    /**
     * Kept as text like the other amounts; a missing key leaves it null rather than zero, so parse
     * it only after a null check, and expect additionBeanList to be null, not empty, in the same
     * case.
     */
    private String package_total_price;
    private String package_real_total_price;
    private String quota_strike;
    private String des;
    private List<AdditionBean> additionBeanList;

    public String getPackage_total_price() {
        return package_total_price;
    }

    public void setPackage_total_price(String package_total_price) {
        this.package_total_price = package_total_price;
    }

    public String getPackage_real_total_price() {
        return package_real_total_price;
    }

    public void setPackage_real_total_price(String package_real_total_price) {
        this.package_real_total_price = package_real_total_price;
    }

    public String getQuota_strike() {
        return quota_strike;
    }

    public void setQuota_strike(String quota_strike) {
        this.quota_strike = quota_strike;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<AdditionBean> getAdditionBeanList() {
        return additionBeanList;
    }

    public void setAdditionBeanList(List<AdditionBean> additionBeanList) {
        this.additionBeanList = additionBeanList;
    }
}
