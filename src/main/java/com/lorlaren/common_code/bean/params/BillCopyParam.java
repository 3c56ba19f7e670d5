package com.lorlaren.common_code.bean.params;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class BillCopyParam implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
