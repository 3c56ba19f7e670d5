/*
 * Holds one photo record parsed from JSON, with several path variants, file metadata and an
 * optional ImgBean, plus two local flags for a picker. Because it extends the adapter library's
 * SectionEntity, the same object can be handed straight to a sectioned RecyclerView adapter as a
 * row. Getters and setters only copy fields; nothing is validated or derived.
 */
package com.lorlaren.common_code.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PhotoQualityBean extends SectionEntity<PhotoQualityBean> implements Serializable {
    private int id;
    private String path;
    private String path_small;
    private String path_big;
    private String file_path;
    private String file_name;
    /**
     * The numeric file fields default to 0 when their keys are absent, so a zero width, height or
     * size can mean the value was never sent rather than measured.
     */
    private int file_width;
    private int file_height;
    private long file_size;
    private String mime_type;
    /**
     * Stays null when the reply has no demoImg object, so callers must check it before reading
     * through it.
     */
    private ImgBean demoImg;
    /** Local state: selected in a picker. */
    private boolean checked;
    /** Local state: still to be loaded. */
    private boolean needLoad;

    public PhotoQualityBean() {
        // Passes isHeader false and a null header text, so every bean made by this no-argument
        // constructor, including those fastjson builds, counts as a plain item and not as a
        // section header.
        super(false, null);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_small() {
        return path_small;
    }

    public void setPath_small(String path_small) {
        this.path_small = path_small;
    }

    public String getPath_big() {
        return path_big;
    }

    public void setPath_big(String path_big) {
        this.path_big = path_big;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getFile_width() {
        return file_width;
    }

    public void setFile_width(int file_width) {
        this.file_width = file_width;
    }

    public int getFile_height() {
        return file_height;
    }

    public void setFile_height(int file_height) {
        this.file_height = file_height;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public ImgBean getDemoImg() {
        return demoImg;
    }

    public void setDemoImg(ImgBean demoImg) {
        this.demoImg = demoImg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }
}
