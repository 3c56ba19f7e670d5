package com.lorlaren.common_code.bean.params;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class BillCopyParam implements Serializable {
    private String title;
    private String bill_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }
}
