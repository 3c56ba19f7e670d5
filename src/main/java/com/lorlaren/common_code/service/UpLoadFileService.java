/*
 * Uploads local files and videos to cloud storage and reports each job's progress and outcome to
 * the app over EventBus. A client binds, gets this instance through the binder, and calls
 * startUploadFile or startUploadVideo. A plain file asks the server for an upload token, uploads
 * with ParallelUploader, then saves the attachment record; a video is first compressed into a
 * temporary .mp4, then goes through its own token, the upload and submitVideoUpload.
 * uploaderHashMap, keyed by the path being uploaded, holds one uploader per job and acts as the
 * cancel switch, since later steps stop once the entry is gone.
 */
package com.lorlaren.common_code.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.baidu.aip.asrwakeup3.core.util.FileUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.VideoTokenBean;
import com.lorlaren.common_code.callback.OnUploadEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.form_clue.FormClueEditFilesView;
import com.upyun.library.common.ParallelUploader;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 上传服务
 */
public class UpLoadFileService extends Service {

    private Context mContext;
    private ILoadBinder iLoadBinder;
    /**
     * Keyed by the path actually uploaded: the source path for plain files, the compressed output
     * path for videos. Removing a key cancels the job at its next checkpoint.
     */
    private HashMap<String, ParallelUploader> uploaderHashMap;
    /**
     * Directory for compressed video output, set once in onCreate.
     */
    private String samplePath;
    private FormClueEditFilesView.IFileServiceUpload serviceUpload;
    /**
     * When true, saveAttachmentFile reports success without sending the attachmentSave request.
     */
    private boolean isAttachmentSave = false;
    /**
     * Bumped on each compression so output names differ within this service instance; it starts at
     * 0 each time the service is created.
     */
    private int compressCount;

    /**
     * HashMap.remove on a missing key does nothing, so calling this more than once for a job is
     * harmless.
     */
    private void deleteMap(String path) {
        if (uploaderHashMap != null) {
            uploaderHashMap.remove(path);
        }
    }

    /**
     * Only drops the map entry; a transfer already running keeps going, but onComplete ignores its
     * result because of its containsKey check.
     */
    public void deleteUpload(AttachmentFileBean fileBean) {
        deleteMap(fileBean.getLocalPath());

    }

    /**
     * The old entry is removed before restarting so the new uploader takes the key; resource type
     * "video" goes through compression again, anything else through the token-and-upload path for
     * plain files.
     */
    public void retryUpload(AttachmentFileBean fileBean, String siteId, String csr_customer_id) {
        deleteMap(fileBean.getLocalPath());
        if ("video".equals(fileBean.getResource_type())) {
            startUploadVideo(fileBean.getLocalPath(), siteId, csr_customer_id);
        } else {
            startUploadFile(fileBean.getLocalPath(), siteId, csr_customer_id);
        }
    }

    /**
     * Returns the live service instance, so callers in the same process call its public methods
     * directly.
     */
    public class ILoadBinder extends Binder {
        public UpLoadFileService getService() {
            return UpLoadFileService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        iLoadBinder = new ILoadBinder();
        uploaderHashMap = new HashMap<>();
        // A failure here throws from onCreate, so the service cannot start without a usable temp
        // directory.
        initVideoTempPath(this);
    }

    private void initVideoTempPath(Context context) {
        // 视频压缩临时目录
        samplePath = Environment.getExternalStorageDirectory().toString() + "/wjkjASR";
        // First choice is a folder at the external storage root; if it cannot be made, the app's
        // own external files directory is tried, and the service throws when both fail.
        boolean makeDir = FileUtil.makeDir(samplePath);
        if (!makeDir) {
            samplePath = context.getExternalFilesDir("wjkjASR").getAbsolutePath();
            if (!FileUtil.makeDir(samplePath)) {
                throw new RuntimeException("创建临时目录失败 :" + samplePath);
            }
        }
    }

    /**
     * 上传文件
     */
    public void startUploadFile(final String localFilePath, final String siteId, final String csr_customer_id) {
        // Registered before the token request so startUploading finds it by path; the non-video
        // listener makes onComplete call saveAttachmentFile.
        final ParallelUploader uploader = new ParallelUploader();
        uploaderHashMap.put(localFilePath, uploader);
        final ProgressAndUpCompleteListener listener = new ProgressAndUpCompleteListener(localFilePath, siteId, csr_customer_id, false);
        getCommonToken(localFilePath, listener);
    }

    /**
     * 获取签名
     */
    private void getCommonToken(final String localFilePath, final ProgressAndUpCompleteListener listener) {
        File fromFile = new File(localFilePath);
        String fileName = fromFile.getName();
        // Text after the last dot, e.g. "photo.JPG" gives "JPG"; with no dot lastIndexOf is -1 and
        // the whole name is sent.
        String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        RequestParams params = new RequestParams();
        params.put("extension", "" + fileExt);
        params.put("content_length", "" + fromFile.length());
        params.put("type", "header");
        // Unlike the photo uploader's token request, this one also sends type "header".
        GeneralServiceBiz.getInstance(mContext).getUploadToken(params, new Observer<BaseResponse<VideoTokenBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showAutoDismiss(mContext, "获取签名失败，未成功上传");
                // Marks the bean failed with status 4, posts it and drops the map entry.
                listener.onFail();
            }

            @Override
            public void onNext(BaseResponse<VideoTokenBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    startUploading(localFilePath, response.getData(), false, listener);
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    // A non-OK response only removes the entry; no status event is posted for this
                    // job.
                    deleteMap(localFilePath);
                }
            }
        });
    }

    /**
     * 上传视频
     */
    public void startUploadVideo(String localFilePath, String siteId, String csr_customer_id) {
        //压缩视频
        compressVideoFile(localFilePath, siteId, csr_customer_id);
    }

    //压缩视频
    private void compressVideoFile(final String localFilePath, final String siteId, final String csr_customer_id) {
        String fileName = getFileName(localFilePath);
        // A running count is added to the name so repeated compressions get different files.
        // For "/x/clip.mov" as the third compression this gives samplePath + "/clip2.mp4". The output
        // is always .mp4, whatever the source extension.
        final String destPath = samplePath + "/" + fileName + (compressCount++) + ".mp4";
        // Keyed by destPath rather than the source, so the bean, the token request and the cancel
        // checks all use the compressed file.
        final ParallelUploader uploader = new ParallelUploader();
        uploaderHashMap.put(destPath, uploader);
        final ProgressAndUpCompleteListener listener = new ProgressAndUpCompleteListener(destPath, siteId, csr_customer_id, true);
        //压缩视频，成功后获取签名
        VideoCompress.compressVideoLow(localFilePath, destPath, listener);
    }

    //获取视频签名
    private void getVideoToken(final String destPath, final String siteId, final String csr_customer_id, final ProgressAndUpCompleteListener listener) {
        // A job cancelled during compression stops here before any network call.
        if (!uploaderHashMap.containsKey(destPath)) return;
        File fromFile = new File(destPath);
        String fileName = fromFile.getName();
        String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        RequestParams params = new RequestParams();
        params.put("project_id", "" + siteId);
        params.put("csr_customer_id", "" + csr_customer_id);
        // Runs after compression has finished, so the output exists and getSuffix can read its
        // extension.
        params.put("mime_type", getMimeType(fromFile));
        params.put("extension", "" + fileExt);
        GeneralServiceBiz.getInstance(mContext).getVideoToken(params, new Observer<BaseResponse<VideoTokenBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showAutoDismiss(mContext, "获取签名失败，未成功上传");
                listener.onFail();
            }

            @Override
            public void onNext(BaseResponse<VideoTokenBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    startUploading(destPath, response.getData(), true, listener);
                } else {
                    deleteMap(destPath);
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Does nothing if the entry was removed meanwhile, so a cancelled job never starts
     * transferring. MD5 checking is turned off, the token data supplies remote path, date and
     * signature, and the same listener receives both progress and completion.
     */
    private void startUploading(String localPath, VideoTokenBean bean, boolean isVideoFile, ProgressAndUpCompleteListener listener) {
        ParallelUploader parallelUploader = uploaderHashMap.get(localPath);
        if (parallelUploader != null) {
            parallelUploader.setCheckMD5(false);
            File file = new File(localPath);
            // Kept on the listener so onComplete can read the remote paths from the token
            // response.
            listener.setVideoTokenBean(bean);
            parallelUploader.upload(file, bean.getFile_path(), bean.getDate(), bean.getToken(), null, listener);
            parallelUploader.setOnProgressListener(listener);
        }
    }

    private void submitVideoUpload(String localPath, String filePath, final String siteId, final String csr_customer_id, final AttachmentFileBean fileBean) {
        File file = new File(localPath);
        long fileSize = 0;
        try {
            // Stays 0 if the size lookup throws.
            fileSize = com.raltetor.base.common.utils.imageCompression.FileUtil.getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String extension = localPath.substring(localPath.lastIndexOf(".") + 1);
        String fileName = getFileName(localPath);
        String mimetype = getMimeType(file);
        RequestParams params = new RequestParams();
        params.put("project_id", "" + siteId);
        params.put("csr_customer_id", "" + csr_customer_id);
        params.put("file_name", fileName);
        params.put("file_path", filePath);
        params.put("file_size", "" + fileSize);
        params.put("mime_type", mimetype);
        params.put("extension", "" + extension);
        // Registers the uploaded video with the server by its remote path, size, MIME type and
        // extension.
        GeneralServiceBiz.getInstance(mContext).submitVideoUpload(params, new Observer<BaseResponse<VideoTokenBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(mContext.getApplicationContext(), e);
                fileBean.setCurrentStatus(4);
                EventBus.getDefault().post(new OnUploadEvent(fileBean));
            }

            @Override
            public void onNext(BaseResponse<VideoTokenBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // 上传成功
                    fileBean.setCurrentStatus(3);
                    // 清楚状态，转为普通状态
                    fileBean.setCurrentStatus(0);
                    // Status 3 is overwritten straight away, so the posted event carries 0; the
                    // map entry is removed after either outcome.
                    EventBus.getDefault().post(new OnUploadEvent(fileBean));
                } else {
                    // 重置数据
                    fileBean.setCurrentStatus(4);
                    EventBus.getDefault().post(new OnUploadEvent(fileBean));
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
                deleteMap(fileBean.getLocalPath());
            }
        });
    }

    //保存附件信息
    private void saveAttachmentFile(String localPath, String filePath, final String siteId, final String csr_customer_id, final AttachmentFileBean fileBean) {
        // 到这里上传成功~
        fileBean.setCurrentStatus(3);
        // 清楚状态，转为普通状态
        fileBean.setCurrentStatus(0);
        // The upload itself succeeded, so the bean is reported done with status 0 and its entry
        // removed before the optional attachmentSave request; if that request fails, a second
        // event with status 4 follows.
        fileBean.setFile_path(filePath);
        EventBus.getDefault().post(new OnUploadEvent(fileBean));
        deleteMap(fileBean.getLocalPath());
        // 是否保存附件
        if (isAttachmentSave) return;
        final File file = new File(localPath);
        String fileName = getFileName(localPath);
        String mimetype = getMimeType(file);
        int fileHeight = 0;
        int fileWidth = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixels are allocated; for a file that is not an image
            // the decoder leaves width and height at -1, and they stay 0 only if the call throws.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            fileHeight = options.outHeight;
            fileWidth = options.outWidth;
        } catch (Exception e) {
        }
        RequestParams params = new RequestParams();
        // Fixed codes sent with every saved attachment; siteId is used as both project_id and
        // object_id.
        params.put("object_type", "23");
        params.put("project_id", "" + siteId);
        params.put("csr_customer_id", "" + csr_customer_id);
        params.put("object_id", "" + siteId);
        params.put("file_name", "" + fileName);
        params.put("file_path", "" + filePath);
        params.put("mime_type", mimetype);
        params.put("file_type", "2");
        params.put("file_width", "" + fileWidth);
        params.put("file_height", "" + fileHeight);
        GeneralServiceBiz.getInstance(mContext).attachmentSave(
                params, new Observer<BaseResponse<PhotoQualityBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastView.showNetWorkExceptionAutoDissmiss(mContext.getApplicationContext(), e);
                        fileBean.setCurrentStatus(4);
                        EventBus.getDefault().post(new OnUploadEvent(fileBean));
                    }

                    @Override
                    public void onNext(BaseResponse<PhotoQualityBean> response) {
                        if (response.getCode().equals(Constants.RESPONSE_OK)) {
                            fileBean.setCurrentStatus(3);
                            fileBean.setCurrentStatus(0);
                            EventBus.getDefault().post(new OnUploadEvent(fileBean));
                        } else {
                            fileBean.setCurrentStatus(4);
                            EventBus.getDefault().post(new OnUploadEvent(fileBean));
                            // A relogin code also forces the user back to the login screen after
                            // the toast.
                            if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                                LoginActivity.startActivityForceExit(mContext);
                            } else {
                                ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                            }
                        }
                        deleteMap(fileBean.getLocalPath());
                    }
                });
    }

    /**
     * 上传监听。
     */
    private class ProgressAndUpCompleteListener implements UpProgressListener, UpCompleteListener, VideoCompress.CompressListener {
        /**
         * destPath is the key this job uses in uploaderHashMap, which is the compressed path for
         * videos.
         */
        private String destPath, siteId, csr_customer_id;
        private boolean isVideoFile;
        private VideoTokenBean bean;
        private AttachmentFileBean fileBean;
        /**
         * One event object wraps this job's bean, so each post carries the bean's current status
         * and progress.
         */
        private OnUploadEvent onUploadEvent;

        public ProgressAndUpCompleteListener(String destPath, String siteId, String csr_customer_id, boolean isVideoFile) {
            this.destPath = destPath;
            this.siteId = siteId;
            this.csr_customer_id = csr_customer_id;
            this.isVideoFile = isVideoFile;
            fileBean = new AttachmentFileBean();
            fileBean.setFile_name(getFileName(destPath));
            fileBean.setResource_type(isVideoFile ? "video" : "file");
            fileBean.setMime_type(getMimeType(new File(destPath)));
            fileBean.setLocalPath(destPath);
            onUploadEvent = new OnUploadEvent(fileBean);
            fileBean.setViewId(siteId);
        }

        public void setVideoTokenBean(VideoTokenBean tokenBean) {
            this.bean = tokenBean;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(VideoCompress.CompressListener listener) {
            fileBean.setMime_type(getMimeType(new File(destPath)));
            // The cast relies on VideoCompress passing back a ProgressAndUpCompleteListener, as
            // the one handed to it in compressVideoFile is.
            getVideoToken(destPath, siteId, csr_customer_id, (ProgressAndUpCompleteListener) listener);
        }

        @Override
        public void onFail() {
            // 上传状态回调
            if (fileBean != null) {
                fileBean.setCurrentStatus(4);
                postEvent();
            }
            deleteMap(destPath);
        }

        @Override
        public void onProgress(float percent) {
            // 上传状态回调
            if (fileBean != null) {
                // Status 1 with the reported percent truncated to int, e.g. 42.7 becomes 42.
                fileBean.setCurrentStatus(1);
                fileBean.setProgress((int) percent);
                postEvent();
            }
        }

        @Override
        public void onComplete(boolean isSuccess, String result) { // 上传完成后通知应用服务器。
            JLog.e(AppBaseActivity.TAG, "isSuccess:" + isSuccess + "  result:" + result);
            // Results of jobs removed from the map meanwhile, by deleteUpload, a failure or
            // onDestroy, are dropped here.
            if (!uploaderHashMap.containsKey(destPath)) return;
            if (isSuccess) {
                // Videos are registered by the token's file_path, other files are saved with its
                // target_path.
                if (isVideoFile) {
                    submitVideoUpload(destPath, bean.getFile_path(), siteId, csr_customer_id, fileBean);
                } else {
                    saveAttachmentFile(destPath, bean.getTarget_path(), siteId, csr_customer_id, fileBean);
                }
            } else {
                fileBean.setCurrentStatus(4);
                fileBean.setProgress(0);
                postEvent();
                deleteMap(destPath);
            }
        }

        @Override
        public void onRequestProgress(long bytesWritten, long contentLength) {  // 上传状态回调
            // Multiplying before dividing keeps integer precision: 512000 of 2048000 bytes gives
            // 51200000 / 2048000 = 25.
            final int progress = (int) ((bytesWritten * 100) / contentLength);
            if (fileBean != null) {
                fileBean.setCurrentStatus(2);
                fileBean.setProgress(progress);
                postEvent();
            }
            JLog.e(AppBaseActivity.TAG, bytesWritten + ":" + contentLength);
        }

        private void postEvent() {
            EventBus.getDefault().post(onUploadEvent);
        }
    }

    //获取文件名
    private String getFileName(String filePath) {
        // Returns the part between the last slash and the last dot, e.g. "/x/clip.mov" gives
        // "clip"; null when either character is missing.
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return filePath.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * 根据文件获取文件类型
     */
    private static String getMimeType(File file) {
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "file/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "file/*";
    }

    /**
     * 获取后缀名
     */
    private static String getSuffix(File file) {
        // Only an existing regular file yields a suffix, so a path not yet written gives null.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            // Lowercased with Locale.US so "PHOTO.JPG" gives "jpg" whatever the device locale.
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iLoadBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the map makes pending callbacks stop at their containsKey or lookup checks.
        if (uploaderHashMap != null) {
            uploaderHashMap.clear();
        }
    }

    public void setIFileServiceUpload(FormClueEditFilesView.IFileServiceUpload serviceUpload) {
        this.serviceUpload = serviceUpload;
    }

    public void setAttachmentSave(boolean attachmentSave) {
        isAttachmentSave = attachmentSave;
    }

}
