/*
 * One entry of a version log: int id, title, release date and release details, all as given by the
 * server.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class VersionLogBean implements Serializable {
    private int id;
    private String title;
    /**
     * Kept as the raw string; nothing here parses or checks its format, and a missing key leaves
     * it null.
     */
    private String release_date;
    private String release_detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getRelease_detail() {
        return release_detail;
    }

    public void setRelease_detail(String release_detail) {
        this.release_detail = release_detail;
    }
}
