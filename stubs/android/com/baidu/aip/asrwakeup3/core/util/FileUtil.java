// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: file helpers.
package com.baidu.aip.asrwakeup3.core.util;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /** Creates the folder (and its parents) when missing; true when it exists afterwards. */
    public static boolean makeDir(String dirPath) {
        File file = new File(dirPath);
        return file.isDirectory() || file.mkdirs();
    }
}
