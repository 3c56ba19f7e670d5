/*
 * Holds one study content entry as plain state: a numeric id, a display name, a cover string, the
 * category it sits in by id and name, and a video flag. Each field has a plain getter and setter
 * with no checks, so any value, null strings included, passes through unchanged.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A study content entry. */
public class EduBean implements Serializable {

    private int category_id;
    private String category_name;
    private String cover;
    private int id;
    private boolean is_video;
    private String name;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored flag as is; a new instance reports false until setIs_video is called.
     */
    public boolean getIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
