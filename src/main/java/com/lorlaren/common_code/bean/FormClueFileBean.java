package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A file field of a clue form with its number of files. */
public class FormClueFileBean implements Serializable {

    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
