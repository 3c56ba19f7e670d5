/*
 * Describes one uploaded file: its path, name, size, pixel width and height, MIME type, a second
 * path, a preview string, an int file type and an audio length kept as text. All fields start null
 * or zero and are set through the setters.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class UploadPhotoBean implements Serializable {
    private String file_path;
    private String file_name;
    private int file_width;
    private int file_height;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes (2,147,483,647, about 2 GiB) do not overflow;
     * width and height stay int.
     */
    private long file_size;
    private String mime_type;
    private String path;
    private String preview;
    /**
     * Plain int code with no constants here; an absent key reads as 0.
     */
    private int file_type;
    /**
     * Stored as a String, not a number, so any arithmetic on the length needs parsing first.
     */
    private String audio_time;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }
}
