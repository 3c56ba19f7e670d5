package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.SystemNoticeBean;

import java.io.Serializable;

/** Posted for every answer of the backend: its system notice, code and description. */
public class ResponseEvent implements Serializable {
    private SystemNoticeBean notice;
    private String code;
    private String description;

    public ResponseEvent(SystemNoticeBean notice, String code, String description) {
        this.notice = notice;
        this.code = code;
        this.description = description;
    }

    public SystemNoticeBean getNotice() {
        return notice;
    }

    public String getCode() {
        return code;
    }
}
