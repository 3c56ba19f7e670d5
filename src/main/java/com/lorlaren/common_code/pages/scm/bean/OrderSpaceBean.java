package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;

/** JSON bean (fastjson): a space (room) of an order, that its products are put in. */
public class OrderSpaceBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
