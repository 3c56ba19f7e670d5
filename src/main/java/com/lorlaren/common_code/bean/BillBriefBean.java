/*
 * Describes a bill in brief: identity, owner and type codes, publish and delete flags, audit dates
 * and users, a list of labels, and a nested calculation result. Fields are set and read through
 * plain accessors with no checks, so any combination of values can be stored. Several values that
 * look numeric, such as total area, version and the price template id, are Strings, while the bill
 * id and the flags are ints. Unlike the by-code variant, this class is not Serializable, and its
 * result carries an error code and message.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

public class BillBriefBean {
    private String add_date;
    private int add_user_id;
    private int bill_type;
    private int company_id;
    private int csr_customer_id;
    private int id;
    /**
     * The delete and publish flags are ints that default to 0, so a bean built without them reads
     * as 0 for both.
     */
    private int is_delete;
    private int is_publish;
    private String price_temp_id;
    private int price_type;
    private String remark;
    private ResultBean result;
    private String title;
    /**
     * Area is text, so a value such as "12.50" keeps its digits exactly as received and must be
     * parsed before it can be summed.
     */
    private String total_area;
    private String update_date;
    private int update_user_id;
    /**
     * Version is a String here but a long in the by-code bean, so the two can't be copied field to
     * field without conversion.
     */
    private String version;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(int add_user_id) {
        this.add_user_id = add_user_id;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(int csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public String getPrice_temp_id() {
        return price_temp_id;
    }

    public void setPrice_temp_id(String price_temp_id) {
        this.price_temp_id = price_temp_id;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_area() {
        return total_area;
    }

    public void setTotal_area(String total_area) {
        this.total_area = total_area;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public int getUpdate_user_id() {
        return update_user_id;
    }

    public void setUpdate_user_id(int update_user_id) {
        this.update_user_id = update_user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested holder of calculation output; cost and strike values are Strings, while the
     * counts and the error code are ints.
     */
    public static class ResultBean {

        /**
         * Defaults to false, so a result whose flag was never set reads as not calculated.
         */
        private boolean calc;
        private String cost;
        /**
         * The error code defaults to 0 and the error message to null when neither is supplied.
         */
        private int error_code;
        private String error_msg;
        /**
         * Item, quota and sku counts are ints, so they default to 0 rather than null when absent.
         */
        private int item_num;
        private String operator;
        private String quota_cost;
        private int quota_num;
        private String quota_strike;
        private String sku_cost;
        private int sku_num;
        private String sku_strike;
        private String strike;

        public boolean isCalc() {
            return calc;
        }

        public void setCalc(boolean calc) {
            this.calc = calc;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public int getItem_num() {
            return item_num;
        }

        public void setItem_num(int item_num) {
            this.item_num = item_num;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getQuota_cost() {
            return quota_cost;
        }

        public void setQuota_cost(String quota_cost) {
            this.quota_cost = quota_cost;
        }

        public int getQuota_num() {
            return quota_num;
        }

        public void setQuota_num(int quota_num) {
            this.quota_num = quota_num;
        }

        public String getQuota_strike() {
            return quota_strike;
        }

        public void setQuota_strike(String quota_strike) {
            this.quota_strike = quota_strike;
        }

        public String getSku_cost() {
            return sku_cost;
        }

        public void setSku_cost(String sku_cost) {
            this.sku_cost = sku_cost;
        }

        public int getSku_num() {
            return sku_num;
        }

        public void setSku_num(int sku_num) {
            this.sku_num = sku_num;
        }

        public String getSku_strike() {
            return sku_strike;
        }

        public void setSku_strike(String sku_strike) {
            this.sku_strike = sku_strike;
        }

        public String getStrike() {
            return strike;
        }

        public void setStrike(String strike) {
            this.strike = strike;
        }

    }


    /**
     * Declared after the nested class but belongs to the outer bill; it defaults to null rather
     * than an empty list, so callers should expect null when no labels were set.
     */
    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Keeps the caller's own list instance, so adding to that list afterwards also changes what
     * getLabels returns.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
