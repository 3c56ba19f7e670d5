/*
 * Mutable parameter holder for saving a bill: a customer id, a title and a price template id held
 * as text, plus an integer price type, each reached through an unchecked getter and setter.
 */
package com.lorlaren.common_code.bean.params;

public class BillSaveParam {

    private String csr_customer_id;
    private String title;
    private String price_temp_id;
    /**
     * Reads as 0 unless setPrice_type is called, since it is a primitive int.
     */
    private int price_type;

    public String getCsr_customer_id() {
        return csr_customer_id;
    }

    public void setCsr_customer_id(String csr_customer_id) {
        this.csr_customer_id = csr_customer_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
