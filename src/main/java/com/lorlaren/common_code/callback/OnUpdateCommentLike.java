package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.SiteProcessBean;

import java.io.Serializable;

/** Posted when the likes or comments of a dynamic change: a site dynamic or a CRM dynamic. */
public class OnUpdateCommentLike implements Serializable {
    private SiteProcessBean siteProcessBean;
    private DynamicBean clueDynamicBean;

    public OnUpdateCommentLike(SiteProcessBean siteProcessBean) {
        this.siteProcessBean = siteProcessBean;
    }

    public OnUpdateCommentLike(DynamicBean clueDynamicBean) {
        this.clueDynamicBean = clueDynamicBean;
    }

    public SiteProcessBean getSiteProcessBean() {
        return siteProcessBean;
    }

    public DynamicBean getClueDynamicBean() {
        return clueDynamicBean;
    }
}
