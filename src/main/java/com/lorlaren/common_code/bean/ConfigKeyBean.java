/*
 * Holds a dictionary key's uuid together with a locally kept version number; the version is a long
 * and reads 0 until it is set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A config dictionary key with the version held locally. */
public class ConfigKeyBean implements Serializable {

    private String uuid;
    private long version;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
