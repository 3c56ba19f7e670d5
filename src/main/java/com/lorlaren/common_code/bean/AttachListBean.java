/*
 * Groups three image references for one attachment, each with a plain getter and setter. Because
 * the class is Serializable, serializing an instance that holds non-null images also requires
 * ImgBean to be serializable.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

public class AttachListBean implements Serializable{

    private ImgBean demo_img;
    private ImgBean origin_img;
    private ImgBean water_img;

    public ImgBean getDemo_img() {
        return demo_img;
    }

    public void setDemo_img(ImgBean demo_img) {
        this.demo_img = demo_img;
    }

    public ImgBean getOrigin_img() {
        return origin_img;
    }

    public void setOrigin_img(ImgBean origin_img) {
        this.origin_img = origin_img;
    }

    public ImgBean getWater_img() {
        return water_img;
    }

    public void setWater_img(ImgBean water_img) {
        this.water_img = water_img;
    }
}
