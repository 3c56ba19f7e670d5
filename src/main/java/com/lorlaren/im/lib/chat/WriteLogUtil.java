/*
 * Appends timestamped lines to a log file for each day under the app's logs folder. writeLog does
 * this on the caller's thread, and writeLogByThread does it on a new thread for each call.
 */
package com.lorlaren.im.lib.chat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import timber.log.Timber;

public class WriteLogUtil {

    /**
     * @param str 内容
     */
    public static void writeLogByThread(final String str) {
        //开启一个新的线程写数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeLog(str);
            }
        }).start();
    }

    /**
     * 写 log
     */
    public static void writeLog(String str) {
        File file;
        File sdCardDir;

        String logname = "log.txt";
        String logfolder = DateFormatUtil.format(System.currentTimeMillis(), DateFormatUtil.DateFormatEnum.ymd);
        String logfoldername = AppCacheUtil.getPathByFolderType(AppCacheUtil.FolderType.logs);

        // One subfolder per day, named by the ymd date. mkdir creates only this last level, so if
        // the logs folder is missing, opening the file below fails and the IOException is only
        // logged.
        sdCardDir = new File(logfoldername, logfolder);
        if (!sdCardDir.exists()) {
            sdCardDir.mkdir();
        }
        file = new File(sdCardDir, logname);

        //写入
        FileOutputStream fos = null;
        OutputStreamWriter osw;

        try {
            String time = DateFormatUtil.format(System.currentTimeMillis(), DateFormatUtil.DateFormatEnum.ymdhms);
            // Opens in append mode, so each call adds one line instead of replacing the day's log.
            fos = new FileOutputStream(file, true);
            osw = new OutputStreamWriter(fos);
            osw.write(String.format("%s:%s\n", time, str));
            // Closing the writer flushes it. The finally block closes fos for the case where the
            // write threw before this line was reached.
            osw.close();
        } catch (IOException e) {
            Timber.e(e, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        }
    }
}
