package com.lorlaren.common_code.album;

import com.lorlaren.common_code.album.bean.MediaSelectorFolder;

import java.util.List;

/** What {@link MediaHelper} found: the folders with their files, or null when it found none. */
public interface ILoadMediaResult {

    void mediaResult(List<MediaSelectorFolder> list);
}
