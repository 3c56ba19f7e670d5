package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the name of the site is known. */
public class OnSiteNameEvent implements Serializable {
    private String siteName;

    public OnSiteNameEvent(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }
}
