package com.lorlaren.im.lib.chat;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the IM library on the external storage, one per {@link FolderType}.
 */
public class AppCacheUtil {

    public enum FolderType {
        logs
    }

    /**
     * @return the folder's path, created when missing
     */
    public static String getPathByFolderType(FolderType type) {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), "im"), type.name());
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
