package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A case linked to a content page. */
public class LinkCaseBean implements Serializable {

    private CaseBean subject_info;

    public CaseBean getSubject_info() {
        return subject_info;
    }

    public void setSubject_info(CaseBean subject_info) {
        this.subject_info = subject_info;
    }
}
