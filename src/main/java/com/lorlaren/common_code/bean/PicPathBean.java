package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PicPathBean implements Serializable {
    private String src_path;
    private String water_path;

    public String getSrc_path() {
        return src_path;
    }

    public void setSrc_path(String src_path) {
        this.src_path = src_path;
    }

    public String getWater_path() {
        return water_path;
    }

    public void setWater_path(String water_path) {
        this.water_path = water_path;
    }
}
