/*
 * Holds one image block's path, description and pixel size. Width and height start at 0 and are
 * not checked, so a ratio such as width / height divides by zero until both are set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The image of a content block. */
public class ContentDetailImagBean implements Serializable {

    private String description;
    private int height;
    private String path;
    private int width;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
