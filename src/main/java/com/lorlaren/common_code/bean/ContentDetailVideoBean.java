/*
 * Holds one video block: its path, cover image, name, description, pixel size and a separate
 * video_id string. All values are stored as given; width and height default to 0 and the strings
 * to null, so code that sizes a player from them should handle 0.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The video of a content block. */
public class ContentDetailVideoBean implements Serializable {

    private String cover;
    private String description;
    private int height;
    private String name;
    private String path;
    /**
     * Kept apart from path and not derived from it; either one can be set without the other.
     */
    private String video_id;
    private int width;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
