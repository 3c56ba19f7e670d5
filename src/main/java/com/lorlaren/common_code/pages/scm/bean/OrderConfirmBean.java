/*
 * Holds the outcome of a confirm action. Two lists of the same SuccessResBean type are kept apart,
 * one for successful entries and one for failed entries, plus a single confirm_action_date for the
 * whole result. Because both lists share one type, a failed entry is read with the same getters,
 * including flag and error_msg. All lists and strings read null until set.
 */
package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmBean implements Serializable {

    /**
     * Null until set; a caller should check it before iterating.
     */
    private List<SuccessResBean> success_res;
    /**
     * Uses SuccessResBean as well, so a failed entry carries the same fields as a successful one.
     */
    private List<SuccessResBean> fail_res;
    private String confirm_action_date;

    public List<SuccessResBean> getSuccess_res() {
        return success_res;
    }

    public void setSuccess_res(List<SuccessResBean> success_res) {
        this.success_res = success_res;
    }

    public List<SuccessResBean> getFail_res() {
        return fail_res;
    }

    public void setFail_res(List<SuccessResBean> fail_res) {
        this.fail_res = fail_res;
    }

    public String getConfirm_action_date() {
        return confirm_action_date;
    }

    public void setConfirm_action_date(String confirm_action_date) {
        this.confirm_action_date = confirm_action_date;
    }

    /**
     * One confirmed or failed order entry. It has an int id and flag that read 0 when unset, and
     * string fields for the order code, dates, supplier and product count.
     */
    public static class SuccessResBean implements Serializable {
        private int id;
        private int flag;
        private String order_code;
        private String order_date;
        private String order_proprietor_date;
        private String supplier_name;
        /**
         * A String, not a number, so any summing needs parsing first.
         */
        private String product_nums;
        /**
         * A boxed Long that is null until set. Assigning getOrder_money() to a primitive long
         * while it is null throws a NullPointerException.
         */
        private Long order_money;
        private String error_msg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getOrder_proprietor_date() {
            return order_proprietor_date;
        }

        public void setOrder_proprietor_date(String order_proprietor_date) {
            this.order_proprietor_date = order_proprietor_date;
        }

        /**
         * Returns the boxed value, which may be null.
         */
        public Long getOrder_money() {
            return order_money;
        }

        public void setOrder_money(Long order_money) {
            this.order_money = order_money;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getProduct_nums() {
            return product_nums;
        }

        public void setProduct_nums(String product_nums) {
            this.product_nums = product_nums;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        /**
         * Reads 0 when flag was never set.
         */
        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
