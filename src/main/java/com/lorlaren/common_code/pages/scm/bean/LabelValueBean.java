package com.lorlaren.common_code.pages.scm.bean;

import com.lorlaren.common_code.bean.SkuAttrInfoBean;

/**
 * One "label"/"value" pair of a product's attribute JSON (prd_attr_info), e.g.
 * {"label":"颜色","value":"白"}: the same shape as {@link SkuAttrInfoBean}.
 */
public class LabelValueBean extends SkuAttrInfoBean {
}
