/*
 * Pairs two UploadPhotoBean objects, origin_img and water_img, with an int demo_img;
 * SubmitInspctBean carries a list of these.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class SubmitAttachBean implements Serializable {
    /**
     * demo_img is an int rather than a bean like the other two fields, and it reads 0 when its key
     * is absent.
     */
    private int demo_img;
    private UploadPhotoBean origin_img;
    private UploadPhotoBean water_img;

    public int getDemo_img() {
        return demo_img;
    }

    public void setDemo_img(int demo_img) {
        this.demo_img = demo_img;
    }

    public UploadPhotoBean getOrigin_img() {
        return origin_img;
    }

    public void setOrigin_img(UploadPhotoBean origin_img) {
        this.origin_img = origin_img;
    }

    public UploadPhotoBean getWater_img() {
        return water_img;
    }

    public void setWater_img(UploadPhotoBean water_img) {
        this.water_img = water_img;
    }
}
