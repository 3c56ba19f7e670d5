package com.lorlaren.common_code.album.bean;

/** One image, video or document found by {@link com.lorlaren.common_code.album.MediaHelper}. */
public class MediaSelectorFile {

    public String fileName;
    public String filePath;
    public int fileSize;
    public int width;
    public int height;
    public String mimeType;
    public String folderName;
    public String folderPath;
    public boolean isVideo;
    /** Milliseconds, for videos. */
    public long videoDuration;
    /** The "take a photo" cell at the head of the list; it has no file. */
    public boolean isShowCamera;
}
