package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An entry of a bottom "more" menu; only the label is shown. */
public class MoreBean implements Serializable {
    private String itemName;

    public MoreBean(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
