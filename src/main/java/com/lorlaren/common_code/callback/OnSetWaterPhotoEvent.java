package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a photo is taken: its path and the path of its watermarked copy. */
public class OnSetWaterPhotoEvent implements Serializable {
    private String srcPath;
    private String waterMarkPath;

    public OnSetWaterPhotoEvent(String srcPath, String waterMarkPath) {
        this.srcPath = srcPath;
        this.waterMarkPath = waterMarkPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getWaterMarkPath() {
        return waterMarkPath;
    }
}
