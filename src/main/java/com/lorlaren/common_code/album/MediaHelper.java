/*
 * Queries the device's MediaStore through the activity's content resolver and turns the rows into
 * MediaSelectorFile entries grouped into MediaSelectorFolder lists, which it hands back through
 * ILoadMediaResult. loadMedia returns images, or images and videos, and loadFile returns documents
 * chosen by MIME type. loadInsidePic scans one app-specific directory instead of MediaStore, and
 * getFirstPic returns a single path. The two MediaStore loaders drop rows whose file is missing on
 * disk and group the rest by parent directory. They put a synthetic all-files folder first, then
 * an all-videos folder when videos were found. Every query sorts newest-modified first, so list
 * order and each folder's cover path follow that order.
 */
package com.lorlaren.common_code.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.imageCompression.FileUtil;
import com.lorlaren.common_code.album.bean.MediaSelectorFile;
import com.lorlaren.common_code.album.bean.MediaSelectorFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaHelper {

    /**
     * This is the external Files table, which holds images, videos and other files; the selection
     * strings below narrow it by MEDIA_TYPE or MIME_TYPE.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Image-only columns. DURATION and MIME_TYPE are absent, so code reading a cursor built from
     * this projection must not request them, because getColumnIndexOrThrow would throw.
     */
    @SuppressLint("InlinedApi")
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME};
    /**
     * Used when videos are included and by loadFile, which reads MIME_TYPE from it.
     */
    @SuppressLint("InlinedApi")
    private static final String[] ALL_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
            // 媒体文件的Mime类型
            MediaStore.MediaColumns.MIME_TYPE};
    /**
     * Keeps rows of one media type with a positive size; the single placeholder takes its value
     * from IMAGE_WHERE_TYPE.
     */
    private static final String IMAGE_SELECTION_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * The two placeholders take the image and video type codes from ALL_WHERE_TYPE, and the
     * parentheses make the size check apply to both types.
     */
    private static final String ALL_SELECTION_TYPE =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    private static final String[] IMAGE_WHERE_TYPE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
    private static final String[] ALL_WHERE_TYPE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    /**
     * Newest-modified first, so the first row of any query is the latest file; this is why
     * firstFilePath values and getFirstPic pick the most recent item.
     */
    private static final String SORT_ORDER = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
    /**
     * Selection arguments for loadFile, bound in order to the ten placeholders of selection.
     * Adding or removing a type means changing both so the counts stay equal. FileSelectAdapter
     * maps these same strings to icons.
     */
    String[] mimeTypes = {
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/msword",
            "application/vnd.ms-excel",
            "application/vnd.ms-office",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-powerpoint",
            "image/vnd.dwg"
    };



    String selection =
            MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "= ? ";
    String[] textMimeTypes={
            "text/plain"
    };
    private Activity mActivity;

    public MediaHelper(@NonNull Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Runs synchronously on the calling thread. The callback receives folders only when at least
     * one row survives filtering. A query with no rows shows a toast instead, and a query whose
     * rows are all filtered out produces neither a toast nor a callback.
     */
    public void loadMedia(boolean isShowCamera, boolean isVideo, @Nullable ILoadMediaResult callback) {
        Cursor cursor = mActivity.getContentResolver().query(QUERY_URI, isVideo ? ALL_PROJECTION : IMAGE_PROJECTION,
                isVideo ? ALL_SELECTION_TYPE : IMAGE_SELECTION_TYPE, isVideo ? ALL_WHERE_TYPE : IMAGE_WHERE_TYPE, SORT_ORDER);
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            List<MediaSelectorFile> dataFiles = new ArrayList<>();
            List<MediaSelectorFolder> dataFolders = new ArrayList<>();
            List<MediaSelectorFile> videoFiles = new ArrayList<>();
            MediaSelectorFile mediaFile;
            while (cursor.moveToNext()) {
                mediaFile = new MediaSelectorFile();
                mediaFile.fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                mediaFile.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Skips rows with a blank name or path, and files whose name ends in lower-case
                // ".gif", before any other column is read.
                if (TextUtils.isEmpty(mediaFile.fileName) || TextUtils.isEmpty(mediaFile.filePath)
                        || TextUtils.getTrimmedLength(mediaFile.fileName) == 0
                        || TextUtils.getTrimmedLength(mediaFile.filePath) == 0
                        || mediaFile.fileName.endsWith(".gif")) {
                    continue;
                }
                mediaFile.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                // WIDTH and HEIGHT are read only on API 16 and above; on older versions the fields
                // keep their defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaFile.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                    mediaFile.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                }
                // Drops rows whose DATA path FileUtil.existsFile rejects, so no folder or cover
                // refers to a file that is not on disk.
                if (!FileUtil.existsFile(mediaFile.filePath)) {
                    continue;
                }
                mediaFile.folderName = FileUtil.getParentFileName(mediaFile.filePath);
                mediaFile.folderPath = FileUtil.getParentFilePath(mediaFile.filePath);
                mediaFile.isVideo = (cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                        == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                // DURATION is in milliseconds, so the kept range is 1000 to 3,599,999. A 500 ms
                // clip or one of exactly 3,600,000 ms is skipped entirely, while a 59-minute video
                // is kept and goes into videoFiles as well as its folder and dataFiles.
                if (mediaFile.isVideo) {
                    mediaFile.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                    if (mediaFile.videoDuration >= 1000 * 60 * 60 || mediaFile.videoDuration < 1000) {
                        continue;
                    }
                    videoFiles.add(mediaFile);
                }
                // Groups files by parent directory. A probe folder carrying only folderPath is
                // looked up with contains and indexOf; on a match the file joins that folder,
                // otherwise a new folder starts with this file as its first entry and cover.
                // Because rows arrive newest first, each cover is the folder's most recent file.
                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.folderPath = mediaFile.folderPath;
                if (dataFolders.size() > 0 && dataFolders.contains(folder)) {
                    int index = dataFolders.indexOf(folder);
                    if (index >= 0) {
                        dataFolders.get(index).fileData.add(mediaFile);
                    }
                } else {
                    folder.folderName = mediaFile.folderName;
                    folder.fileData.add(mediaFile);
                    folder.firstFilePath = mediaFile.filePath;
                    dataFolders.add(folder);
                }
                dataFiles.add(mediaFile);
            }
            cursor.close();
            if (dataFiles.size() > 0) {
                // The camera placeholder is inserted only after grouping, so it sits at index 0 of
                // the all-files folder and in no per-directory folder. AlbumPicAdapter treats
                // position 0 as this slot when its camera flag is set.
                if (isShowCamera) {
                    mediaFile = new MediaSelectorFile();
                    mediaFile.isShowCamera = true;
                    dataFiles.add(0, mediaFile);
                }
                //第一条数据
                MediaSelectorFolder allFileFolder = new MediaSelectorFolder();
                allFileFolder.folderPath = "全部文件";
                allFileFolder.folderName = "全部文件";
                // With the placeholder at index 0, the cover comes from index 1, which is the
                // newest real file; at least one real file exists here, so index 1 is present.
                allFileFolder.firstFilePath = isShowCamera ? dataFiles.get(1).filePath : dataFiles.get(0).filePath;
                allFileFolder.fileData.addAll(dataFiles);
                allFileFolder.isCheck = true;
                dataFolders.add(0, allFileFolder);
                if (videoFiles.size() > 0) {
                    MediaSelectorFolder allVideoFolder = new MediaSelectorFolder();
                    allVideoFolder.folderPath = "全部视频";
                    allVideoFolder.folderName = "全部视频";
                    allVideoFolder.firstFilePath = videoFiles.get(0).filePath;
                    allVideoFolder.fileData.addAll(videoFiles);
                    allVideoFolder.isAllVideo = true;
                    // indexOf(allFileFolder) is 0 here, so the all-videos folder lands at index 1.
                    // For example, folders [Camera, Download] become [all files, all videos,
                    // Camera, Download].
                    dataFolders.add(dataFolders.indexOf(allFileFolder) + 1, allVideoFolder);
                }
                if (callback != null && dataFolders.size() > 0) {
                    callback.mediaResult(dataFolders);
                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Reached only for a null cursor or a query with no rows, and the callback is not
            // invoked in this branch.
            Toast.makeText(mActivity, "没有文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the DATA path of the most recently modified image, or an empty string when no image
     * matches. The cursor is closed on both paths.
     */
    public String getFirstPic() {
        Cursor cursor = mActivity.getContentResolver().query(QUERY_URI, IMAGE_PROJECTION,
                IMAGE_SELECTION_TYPE, IMAGE_WHERE_TYPE, SORT_ORDER);
        String path = "";
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            cursor.close();
            return path;
        } else {
            cursor.close();
            return path;
        }
    }

    /**
     * 获取文件类型
     *
     * @param callback
     */
    public void loadFile(@Nullable ILoadMediaResult callback) {
        // Matches only the MIME types in mimeTypes. Unlike loadMedia, it does not require a name,
        // does not filter GIFs and reads no width, height or duration. It stores mimeType so
        // FileSelectAdapter can choose an icon. A query with no rows calls back with null, while
        // rows that are all filtered out lead to no callback.
        Cursor cursor = mActivity.getContentResolver().query(QUERY_URI, ALL_PROJECTION,
                selection, mimeTypes, SORT_ORDER);
        if (cursor != null && !cursor.isClosed()
                && cursor.getCount() > 0) {
            List<MediaSelectorFile> dataFiles = new ArrayList<>();
            List<MediaSelectorFolder> dataFolders = new ArrayList<>();
            List<MediaSelectorFile> videoFiles = new ArrayList<>();
            MediaSelectorFile mediaFile;
            while (cursor.moveToNext()) {
                mediaFile = new MediaSelectorFile();
                mediaFile.fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                mediaFile.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (TextUtils.isEmpty(mediaFile.filePath)) {
                    continue;
                }
                mediaFile.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                mediaFile.mimeType=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                if (!FileUtil.existsFile(mediaFile.filePath)) {
                    continue;
                }
                mediaFile.folderName = FileUtil.getParentFileName(mediaFile.filePath);
                mediaFile.folderPath = FileUtil.getParentFilePath(mediaFile.filePath);
                // Same parent-directory grouping as loadMedia, with each directory's newest
                // document as its cover.
                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.folderPath = mediaFile.folderPath;
                if (dataFolders.size() > 0 && dataFolders.contains(folder)) {
                    int index = dataFolders.indexOf(folder);
                    if (index >= 0) {
                        dataFolders.get(index).fileData.add(mediaFile);
                    }
                } else {
                    folder.folderName = mediaFile.folderName;
                    folder.fileData.add(mediaFile);
                    folder.firstFilePath = mediaFile.filePath;
                    dataFolders.add(folder);
                }
                dataFiles.add(mediaFile);
            }
            cursor.close();
            if (dataFiles.size() > 0) {
                //第一条数据
                MediaSelectorFolder allFileFolder = new MediaSelectorFolder();
                allFileFolder.folderPath = "全部文件";
                allFileFolder.folderName = "全部文件";
                // This list has no camera placeholder, so the cover is simply the newest matching
                // document.
                allFileFolder.firstFilePath = dataFiles.get(0).filePath;
                allFileFolder.fileData.addAll(dataFiles);
                allFileFolder.isCheck = true;
                dataFolders.add(0, allFileFolder);
                if (videoFiles.size() > 0) {
                    MediaSelectorFolder allVideoFolder = new MediaSelectorFolder();
                    allVideoFolder.folderPath = "全部视频";
                    allVideoFolder.folderName = "全部视频";
                    allVideoFolder.firstFilePath = videoFiles.get(0).filePath;
                    allVideoFolder.fileData.addAll(videoFiles);
                    allVideoFolder.isAllVideo = true;
                    dataFolders.add(dataFolders.indexOf(allFileFolder) + 1, allVideoFolder);
                }
                if (callback != null && dataFolders.size() > 0) {
                    callback.mediaResult(dataFolders);
                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (callback != null) {
                callback.mediaResult(null);
            }
        }
    }

    /**
     * 获取应用内的图片
     *
     * @param callback
     */
    public void loadInsidePic(@Nullable ILoadMediaResult callback) {
        // Scans the WJCamera directory under the app's external files area instead of MediaStore.
        // Files are kept by extension only, without sorting or an existence or size check. The
        // result is one unnamed folder whose entries have only filePath set, and it is delivered
        // even when no file matched. A missing or empty directory makes listFiles return null or
        // no entries, and the callback then gets null.
        List<MediaSelectorFolder> dataFolders = new ArrayList<>();
        List<MediaSelectorFile> dataFiles = new ArrayList<>();
        File fp = Environment.getDataDirectory();
        String filesDirPath = mActivity.getExternalFilesDir(fp.getAbsolutePath()).getAbsolutePath();
        String path = filesDirPath + File.separator + "WJCamera";
        File f = new File(path);
        File[] files = f.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (checkIsImageFile(files[i].getPath())) {
                    MediaSelectorFile file = new MediaSelectorFile();
                    file.filePath = files[i].getPath();
                    dataFiles.add(file);
                }
            }
            MediaSelectorFolder allFileFolder = new MediaSelectorFolder();
            allFileFolder.fileData = dataFiles;
            dataFolders.add(allFileFolder);
            if (callback != null) {
                callback.mediaResult(dataFolders);
            }
        } else if (callback != null) {
            callback.mediaResult(null);
        }
    }


    /**
     * Compares the lower-cased text after the last dot with five extensions. With no dot,
     * lastIndexOf gives -1, so the whole string is compared. For example, "IMG_1.JPG" yields "jpg"
     * and passes, while "photo" fails. fileName must be non-null.
     */
    public static boolean checkIsImageFile(String fileName) {
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        return end.equals("jpg") || end.equals("png") || end.equals("gif")
                || end.equals("jpeg") || end.equals("bmp");

    }
}
