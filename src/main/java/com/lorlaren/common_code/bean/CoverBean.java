package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The cover of a study content entry. */
public class CoverBean implements Serializable {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
