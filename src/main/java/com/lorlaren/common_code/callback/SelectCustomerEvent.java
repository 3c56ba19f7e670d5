package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.SelectCustomerBean;

import java.io.Serializable;

/** Posted when a customer is picked for a site. */
public class SelectCustomerEvent implements Serializable {
    private SelectCustomerBean customerBean;

    public SelectCustomerEvent(SelectCustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public SelectCustomerBean getCustomerBean() {
        return customerBean;
    }
}
