/*
 * Stores a config entry's uuid, version and content exactly as set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A config dictionary entry: its uuid, version and JSON content. */
public class BaseClueResponse implements Serializable {

    private String content;
    private String uuid;
    /**
     * A long that defaults to 0; this bean never compares versions, so deciding which copy is
     * newer falls to its callers.
     */
    private long version;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
