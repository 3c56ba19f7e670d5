/*
 * Holds one event sign-in record: the customer's id, name, phone, building name, channel id and a
 * separate csr_customer_id. All are plain values stored as given, with the channel an int that
 * defaults to 0.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A customer signed in to an event. */
public class CustomerSignBean implements Serializable {

    private String build_name;
    private int channel_id;
    /**
     * Kept apart from id; both are Strings and may carry different values for the same customer.
     */
    private String csr_customer_id;
    private String id;
    private String name;
    private String phone;

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
