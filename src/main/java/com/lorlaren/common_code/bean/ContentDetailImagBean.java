package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The image of a content block. */
public class ContentDetailImagBean implements Serializable {

    private String description;
    private double height;
    private String path;
    private double width;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
