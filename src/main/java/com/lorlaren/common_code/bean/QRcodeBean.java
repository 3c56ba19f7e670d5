package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Reply of getXcxCode: the address of the site's mini-program QR code image. */
public class QRcodeBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
