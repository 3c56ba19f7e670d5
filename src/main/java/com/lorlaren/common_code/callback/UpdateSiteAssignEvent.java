package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the staff of a site are assigned: {@code hasAdmin} 1 when it has a manager. */
public class UpdateSiteAssignEvent implements Serializable {
    private String siteId;
    private int hasAdmin;

    public UpdateSiteAssignEvent(String siteId, int hasAdmin) {
        this.siteId = siteId;
        this.hasAdmin = hasAdmin;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getHasAdmin() {
        return hasAdmin;
    }
}
