package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class StructInfo implements Serializable {
    private List<CustomerFormBean> fields;

    public List<CustomerFormBean> getFields() {
        return fields;
    }

    public void setFields(List<CustomerFormBean> fields) {
        this.fields = fields;
    }
}
