package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.ProjectInfoBean;

import java.io.Serializable;

/**
 * Posted when a site is picked, for the page that asked with {@code flag}; {@code fitst} marks the
 * first pick of a page.
 */
public class SiteSelectEvent implements Serializable {
    private String flag;
    private ProjectInfoBean siteBean;
    private boolean fitst;

    public SiteSelectEvent(String flag, ProjectInfoBean siteBean, boolean fitst) {
        this.flag = flag;
        this.siteBean = siteBean;
        this.fitst = fitst;
    }

    public String getFlag() {
        return flag;
    }

    public ProjectInfoBean getSiteBean() {
        return siteBean;
    }

    public boolean isFitst() {
        return fitst;
    }
}
