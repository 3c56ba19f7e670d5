/*
 * Lists the photos kept in a per-user folder under the app's external files, newest first, and
 * deletes files from other days while reading. The constructor fixes the folder from the logged-in
 * user id; getPhotoList lists it, filters and deletes through deleteExceedTime, parses each name's
 * timestamp with subString and builds the beans.
 */
package com.lorlaren.common_code.utils;

import android.content.Context;
import android.os.Environment;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OfflinePhotoTools {

    private Context context;
    private String path;

    public OfflinePhotoTools(Context context) {
        this.context = context;
        String mPersonId = LoginUtil.getUserId(context);

        path = context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath() + File.separator + "temp_" + mPersonId;
    }

    public String getFirstPhotoUrl() {
        List<PhotoQualityBean> mList = getPhotoList();
        // Returns the newest photo's path, or "" when none is kept; calling it also runs the
        // deletion in getPhotoList.
        return mList.size() > 0 ? mList.get(0).getPath() : "";
    }

    public List<PhotoQualityBean> getPhotoList() {
        List<PhotoQualityBean> mList = new ArrayList<>();
        if (context == null) {
            return mList;
        }

        if (FileUtil.isDir(path)) {
            List<String> file_urls = Arrays.asList(FileUtil.getFileByPath(path).list());
            //将数组转变成集合
            ArrayList<String> file_urls_copy = new ArrayList<String>(file_urls);
            deleteExceedTime(file_urls_copy);
            for (String url :
                    file_urls_copy) {
                PhotoQualityBean bean = new PhotoQualityBean();

                String subString = subString(url);
                bean.setFile_name(DateUtils.getFormatMM(Long.parseLong(subString)));
                bean.setFile_path(subString);
                String filePath = path + "//" + url;
                bean.setPath(filePath);
                bean.setPath_small(filePath);
                bean.setPath_big(filePath);
                mList.add(bean);
            }
            Collections.sort(mList, new Comparator<PhotoQualityBean>() {
                @Override
                public int compare(PhotoQualityBean t0, PhotoQualityBean t1) {
                    return t0.getFile_path().compareTo(t1.getFile_path());
                }
            });
            // Timestamps are compared as text, so the reversed order is newest first only while
            // all have the same number of digits.
            Collections.reverse(mList);
        }
        return mList;
    }

    /**
     * Drops the last four characters and the first five, or eleven for names containing "water":
     * "temp_water_1700000000000.jpg" gives "1700000000000". A shorter or non-numeric name throws,
     * and no caller catches it.
     */
    private String subString(String url) {
        String subString = url.substring(5, url.length() - 4);
        if (url.contains("water")) {
            subString = url.substring(11, url.length() - 4);
        }
        return subString;
    }


    private void deleteExceedTime(List<String> fileNames) {
        long cur_time = System.currentTimeMillis();
        Iterator<String> it = fileNames.iterator();
        while (it.hasNext()) {
            String fileName = it.next();
            // A name stays listed only if isSameDayStamp accepts it and it contains "temp_water_";
            // only the day test deletes the file, so today's unmarked files stay on disk unlisted.
            if (!DateTimeUtils.isSameDayStamp(cur_time, Long.parseLong(subString(fileName))) || !fileName.contains("temp_water_")) {
                it.remove();
            }

            if (!DateTimeUtils.isSameDayStamp(cur_time, Long.parseLong(subString(fileName)))) {
                FileUtil.deleteFiles(path + "//" + fileName);
            }
        }
    }
}
