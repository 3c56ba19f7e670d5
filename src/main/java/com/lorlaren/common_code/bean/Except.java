package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A day left out of a node's plan. */
public class Except implements Serializable {

    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
