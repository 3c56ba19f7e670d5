/*
 * Holds the size, pixel dimensions and MIME type reported for an image stored on Upyun.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class UpyunPhotoBean implements Serializable {
    private long file_size;
    /**
     * Keys here are imagewidth, imageheight and mimetype without underscores, unlike
     * UploadPhotoBean's file_width, file_height and mime_type, so the two beans do not read each
     * other's JSON.
     */
    private int imagewidth;
    private int imageheight;
    private String mimetype;

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }

    public int getImageheight() {
        return imageheight;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }
}
