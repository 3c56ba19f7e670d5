package com.lorlaren.common_code.bean.params;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class BillDelParam implements Serializable {
    private String bill_id;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }
}
