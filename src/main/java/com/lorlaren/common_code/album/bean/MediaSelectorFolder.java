package com.lorlaren.common_code.album.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory of media files, or one of the "all files" / "all videos" groups. Two folders are
 * equal when their paths are, which is how files are sorted into the folder they belong to.
 */
public class MediaSelectorFolder {

    public String folderName;
    public String folderPath;
    /** The newest file; its image is the folder's cover. */
    public String firstFilePath;
    public List<MediaSelectorFile> fileData = new ArrayList<>();
    /** The folder shown now. */
    public boolean isCheck;
    public boolean isAllVideo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaSelectorFolder)) {
            return false;
        }
        String other = ((MediaSelectorFolder) o).folderPath;
        return folderPath == null ? other == null : folderPath.equals(other);
    }

    @Override
    public int hashCode() {
        return folderPath == null ? 0 : folderPath.hashCode();
    }
}
