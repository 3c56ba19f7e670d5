/*
 * Describes one attached file: its name, path, MIME type, resource type, byte size and pixel size,
 * plus fields a screen can set while the file uploads. All members only store and return values;
 * nothing links progress to progressText or currentStatus, so code that updates one must update
 * the others itself.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** A file of a site or customer; the camel-case fields are local upload state. */
public class AttachmentFileBean implements Serializable {

    private int currentStatus;
    /**
     * Width and height are ints defaulting to 0, so a file with no dimensions set reads as 0 by 0.
     */
    private int file_height;
    private String file_name;
    private String file_path;
    /**
     * An int, so the largest size it can hold is 2,147,483,647.
     */
    private int file_size;
    private int file_width;
    private int id;
    private String localPath;
    private String mime_type;
    /**
     * setProgress takes any int without clamping; a value such as 150 or -1 is stored as given.
     */
    private int progress;
    private String progressText;
    private String resource_type;
    /**
     * A string handle set by the caller; this class never generates or checks it.
     */
    private String viewId;

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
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

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
