package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The company's form structure: which customer form it uses. */
public class CompanyStructBean implements Serializable {

    private int customer_form_struct_id;

    public int getCustomer_form_struct_id() {
        return customer_form_struct_id;
    }

    public void setCustomer_form_struct_id(int customer_form_struct_id) {
        this.customer_form_struct_id = customer_form_struct_id;
    }
}
