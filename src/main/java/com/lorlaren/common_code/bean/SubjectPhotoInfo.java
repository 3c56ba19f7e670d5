package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class SubjectPhotoInfo implements Serializable {
    private List<LinkProductBean> link_product;

    public List<LinkProductBean> getLink_product() {
        return link_product;
    }

    public void setLink_product(List<LinkProductBean> link_product) {
        this.link_product = link_product;
    }
}
