/*
 * Models one ticket: its int id and state, a reason, an amount owed, who raised it and who
 * receives it (each as an int id plus a nickname), a linked record in LinkDataBean, and a list of
 * attached files. The nested LinkDataBean is Serializable too, so a whole TicketBean can go
 * through Java serialization provided the list elements can.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class TicketBean implements Serializable {
    private int id;
    private int state;
    private String reason;
    /**
     * A double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so round to
     * two places before showing an amount.
     */
    private double receivable_money;
    private String add_date;
    private int initiator_user_id;
    private String initiator_user_nickname;
    private int recipient_user_id;
    private String recipient_user_nickname;
    /**
     * Null when the reply has no link_data object.
     */
    private LinkDataBean link_data;
    /**
     * Holds PhotoQualityBean items; null when absent, and the getter returns this list itself, not
     * a copy.
     */
    private List<PhotoQualityBean> ex_variable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getReceivable_money() {
        return receivable_money;
    }

    public void setReceivable_money(double receivable_money) {
        this.receivable_money = receivable_money;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getInitiator_user_id() {
        return initiator_user_id;
    }

    public void setInitiator_user_id(int initiator_user_id) {
        this.initiator_user_id = initiator_user_id;
    }

    public String getInitiator_user_nickname() {
        return initiator_user_nickname;
    }

    public void setInitiator_user_nickname(String initiator_user_nickname) {
        this.initiator_user_nickname = initiator_user_nickname;
    }

    public int getRecipient_user_id() {
        return recipient_user_id;
    }

    public void setRecipient_user_id(int recipient_user_id) {
        this.recipient_user_id = recipient_user_id;
    }

    public String getRecipient_user_nickname() {
        return recipient_user_nickname;
    }

    public void setRecipient_user_nickname(String recipient_user_nickname) {
        this.recipient_user_nickname = recipient_user_nickname;
    }

    public LinkDataBean getLink_data() {
        return link_data;
    }

    public void setLink_data(LinkDataBean link_data) {
        this.link_data = link_data;
    }

    public List<PhotoQualityBean> getEx_variable() {
        return ex_variable;
    }

    public void setEx_variable(List<PhotoQualityBean> ex_variable) {
        this.ex_variable = ex_variable;
    }

    /**
     * The linked record: an id, an int type and a name. Its id is a String while TicketBean.id is
     * an int, so compare linked ids with equals, never with ==.
     */
    public static class LinkDataBean implements Serializable {
        private String id;
        private int type;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
