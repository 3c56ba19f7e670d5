/*
 * Holds one bill summary row: identity, ownership and audit fields, plus a nested ResultBean that
 * carries the computed totals. The fields use the same snake_case names as the keys in the class
 * doc comment, so renaming a field breaks the match with that layout. Most accessors pass values
 * through unchanged, but getIs_publish turns the stored int flag into a boolean. Nothing is
 * validated, so an unset numeric field reads 0 and an unset reference reads null.
 */
package com.lorlaren.common_code.bean;

/**
 * 描述：账单列表
 */
public class BillBriefListBean {
    /**
     * id : str
     * company_id : 0
     * csr_customer_id : 0
     * price_type : 0
     * bill_type : 0
     * title : str
     * version : 0
     * result : {
     * "item_num ":0,
     * "cost": 56665.45,
     * "strike": 99944,
     * "min_total_price": 888880,
     * "calc_total_price": "777770~888880",
     * "calc": true     //包含计算项
     * }
     * price_temp_id : 0
     * is_publish : 0
     * total_area : 0
     * is_delete : 0
     * add_date : str
     * update_date : str
     * add_user_id : 0
     * update_user_id : 0
     */

    private String id;
    private int company_id;
    private int csr_customer_id;
    private int price_type;
    private int bill_type;
    private String title;
    /**
     * A long, unlike the int fields around it, so a value above 2147483647 fits without overflow.
     */
    private long version;
    /**
     * Nested totals object that stays null until set, so callers must check for null before
     * reading cost or calc_total_price.
     */
    private ResultBean result;
    private int price_temp_id;
    private int is_publish;
    private int total_area;
    private int is_delete;
    /**
     * Dates stay as raw strings with no parsing or format check, so any format that is set passes
     * through unchanged.
     */
    private String add_date;
    private String update_date;
    private int add_user_id;
    private int update_user_id;
    private String add_name;//添加人
    private String avater;//添加人的头像

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getPrice_temp_id() {
        return price_temp_id;
    }

    public void setPrice_temp_id(int price_temp_id) {
        this.price_temp_id = price_temp_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Returns true only when the stored flag is exactly 1, so 0, 2 or any other value reads false.
     * The getter returns a boolean while the setter takes an int, so the raw value does not
     * round-trip: after setIs_publish(2), getIs_publish() gives false and the 2 cannot be read
     * back.
     */
    public boolean getIs_publish() {
        return is_publish == 1;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getTotal_area() {
        return total_area;
    }

    public void setTotal_area(int total_area) {
        this.total_area = total_area;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public int getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(int add_user_id) {
        this.add_user_id = add_user_id;
    }

    public int getUpdate_user_id() {
        return update_user_id;
    }

    public void setUpdate_user_id(int update_user_id) {
        this.update_user_id = update_user_id;
    }

    public String getAdd_name() {
        return add_name;
    }

    public void setAdd_name(String add_name) {
        this.add_name = add_name;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    /**
     * Totals block of a bill. Cost and strike amounts are Strings, although the doc comment shows
     * numbers, so the caller must parse them before doing arithmetic. min_total_price is the only
     * amount kept as an int.
     */
    public static class ResultBean {
        /**
         * cost : 56665.45
         * strike : 99944
         * min_total_price : 888880
         * calc_total_price : 777770~888880
         * calc : true
         */
        private String operator;
        private int item_num;
        private int sku_num;
        private int quota_num;
        private String cost;
        private String strike;
        private String sku_cost;
        private String sku_strike;
        private String quota_cost;
        private String quota_strike;
        private int min_total_price;
        /**
         * A range written as two values joined by a tilde, as in the doc comment's
         * "777770~888880". Splitting on "~" gives the lower and upper bounds, and a single value
         * with no tilde gives one element.
         */
        private String calc_total_price;
        /**
         * Stored as a real boolean, unlike is_publish, which is an int converted on read; isCalc
         * returns it unchanged and it defaults to false.
         */
        private boolean calc;

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getItem_num() {
            return item_num;
        }

        public void setItem_num(int item_num) {
            this.item_num = item_num;
        }

        public int getSku_num() {
            return sku_num;
        }

        public void setSku_num(int sku_num) {
            this.sku_num = sku_num;
        }

        public int getQuota_num() {
            return quota_num;
        }

        public void setQuota_num(int quota_num) {
            this.quota_num = quota_num;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getStrike() {
            return strike;
        }

        public void setStrike(String strike) {
            this.strike = strike;
        }

        public String getSku_cost() {
            return sku_cost;
        }

        public void setSku_cost(String sku_cost) {
            this.sku_cost = sku_cost;
        }

        public String getSku_strike() {
            return sku_strike;
        }

        public void setSku_strike(String sku_strike) {
            this.sku_strike = sku_strike;
        }

        public String getQuota_cost() {
            return quota_cost;
        }

        public void setQuota_cost(String quota_cost) {
            this.quota_cost = quota_cost;
        }

        public String getQuota_strike() {
            return quota_strike;
        }

        public void setQuota_strike(String quota_strike) {
            this.quota_strike = quota_strike;
        }

        public int getMin_total_price() {
            return min_total_price;
        }

        public void setMin_total_price(int min_total_price) {
            this.min_total_price = min_total_price;
        }

        public String getCalc_total_price() {
            return calc_total_price;
        }

        public void setCalc_total_price(String calc_total_price) {
            this.calc_total_price = calc_total_price;
        }

        public boolean isCalc() {
            return calc;
        }

        public void setCalc(boolean calc) {
            this.calc = calc;
        }
    }
}
