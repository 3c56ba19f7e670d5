/*
 * Describes one image file by name, path, pixel width and height, an id and a description, plus
 * two integer fields, required and showColor. All fields are plain values with matching getters
 * and setters and no checks.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An image of a check item's photo (demo, original or watermarked). */
public class ImgBean implements Serializable {

    private String des;
    /**
     * Whole numbers that hold 0 in a new instance, so a caller computing an aspect ratio from
     * width and height must guard against dividing by zero.
     */
    private int file_height;
    private String file_name;
    private String file_path;
    private int file_width;
    private int id;
    /**
     * Kept as an int, so the type does not limit it to two states.
     */
    private int required;
    private int showColor;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getFile_height() {
        return file_height;
    }

    public void setFile_height(int file_height) {
        this.file_height = file_height;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getFile_width() {
        return file_width;
    }

    public void setFile_width(int file_width) {
        this.file_width = file_width;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getShowColor() {
        return showColor;
    }

    public void setShowColor(int showColor) {
        this.showColor = showColor;
    }
}
