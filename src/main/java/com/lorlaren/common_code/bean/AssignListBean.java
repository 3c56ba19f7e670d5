/*
 * Holds one assignment order of a customer: who added it, the agent user, the customer, a state
 * and a nested OrderVariableBean whose ResultBean carries a result reason and an aim user name.
 * Every member is a plain getter or setter; nothing is derived. Reaching the result's fields takes
 * getOrder_variable().getResult(), and either step yields null when that object was never set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An assignment (transfer) order of a customer. */
public class AssignListBean implements Serializable {

    private String add_date;
    /**
     * User ids here are ints, while the customer ids below are strings, so customer ids are
     * compared with equals rather than ==.
     */
    private int add_user_id;
    private String add_user_name;
    private int agent_user_id;
    private String agent_user_name;
    /**
     * csr_customer_id and customer_id are two separate strings; neither is filled from the other.
     */
    private String csr_customer_id;
    private String customer_id;
    private String customer_name;
    private int id;
    private OrderVariableBean order_variable;
    /**
     * Raw int state with no range check; an order built without setState reads 0.
     */
    private int state;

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

    public String getAdd_user_name() {
        return add_user_name;
    }

    public void setAdd_user_name(String add_user_name) {
        this.add_user_name = add_user_name;
    }

    public int getAgent_user_id() {
        return agent_user_id;
    }

    public void setAgent_user_id(int agent_user_id) {
        this.agent_user_id = agent_user_id;
    }

    public String getAgent_user_name() {
        return agent_user_name;
    }

    public void setAgent_user_name(String agent_user_name) {
        this.agent_user_name = agent_user_name;
    }

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OrderVariableBean getOrder_variable() {
        return order_variable;
    }

    public void setOrder_variable(OrderVariableBean order_variable) {
        this.order_variable = order_variable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Its reason field is separate from the one in ResultBean; setting one leaves the other
     * unchanged.
     */
    public static class OrderVariableBean implements Serializable {
        private String reason;
        private ResultBean result;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Innermost level; all of the nested beans are Serializable, so an order serializes with
         * its whole variable tree.
         */
        public static class ResultBean implements Serializable {
            private String aimUserName;
            private String reason;

            public String getAimUserName() {
                return aimUserName;
            }

            public void setAimUserName(String aimUserName) {
                this.aimUserName = aimUserName;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
