package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** Notice carried in a reply's _sys_notice. */
public class SystemNoticeBean implements Serializable {
    /** JSON list of the config keys whose version changed. */
    private String config;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
