/*
 * Uploads one local image to UPYUN and hands the result to an UploadListener; despite its name it
 * is a plain class, not an Android Service. The constructor starts the work at once: it requests
 * an upload token from the app server, then posts the file with the token's policy and
 * authorization to the token's bucket. On success it merges the token's remote paths with the
 * size, dimensions and MIME type returned by the storage service into an UploadPhotoBean, and each
 * failing step reports a message through onFail.
 */
package com.lorlaren.common_code.service;

import android.content.Context;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.bean.UpyunPhotoBean;
import com.lorlaren.common_code.bean.VideoTokenBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.utils.Constants;

import java.io.File;

import rx.Observer;

/**
 * 上传图片到又拍云
 */

public class UpLoadPhotoService {
    private UploadListener uploadListener;
    private Context mContext;
    private String localFilePath;

    public UpLoadPhotoService(Context mContext, String localFilePath, UploadListener listener) {
        this.mContext = mContext;
        this.uploadListener = listener;
        this.localFilePath = localFilePath;
        // The request starts inside the constructor, so the listener must be ready before the
        // object is created.
        getUploadToken(localFilePath);
    }

    /**
     * 获取签名
     */
    private void getUploadToken(final String localFilePath) {
        File fromFile = new File(localFilePath);
        String fileName = fromFile.getName();
        // Text after the last dot; with no dot lastIndexOf is -1 and the whole file name is sent.
        String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        RequestParams params = new RequestParams();
        params.put("extension", "" + fileExt);
        params.put("content_length", "" + fromFile.length());
        GeneralServiceBiz.getInstance(mContext).getUploadToken(params, new Observer<BaseResponse<VideoTokenBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                uploadListener.onFail("获取签名失败");
            }

            @Override
            public void onNext(BaseResponse<VideoTokenBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    uploadtoService(response.getData(), localFilePath);
                } else {
                    uploadListener.onFail(response.getDescription());
                }
            }
        });
    }

    //发送到upyun服务器
    private void uploadtoService(final VideoTokenBean tokenBean, String localFilePath) {
        RequestParams map = new RequestParams();
        // Policy and signature both come from the token response, and its bucket picks the upload
        // target.
        map.put("policy", tokenBean.getPolicy());
        map.put("authorization", tokenBean.getToken());
        UserLoginBiz.getInstance(mContext).uploadImg(map, localFilePath, tokenBean.getBucket(), new Observer<UpyunPhotoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                uploadListener.onFail("上传失败");
            }

            @Override
            public void onNext(UpyunPhotoBean photoBean) {
                // A null response body is reported as a parse failure rather than a success.
                if (photoBean != null) {
                    UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                    // Two remote paths are kept: target_path as file_path and the token's
                    // file_path as path, which also supplies the file name.
                    uploadPhotoBean.setFile_path(tokenBean.getTarget_path());
                    uploadPhotoBean.setPath(tokenBean.getFile_path());
                    uploadPhotoBean.setFile_name(getFileName(tokenBean.getFile_path()));
                    uploadPhotoBean.setFile_size(photoBean.getFile_size());
                    uploadPhotoBean.setFile_width(photoBean.getImagewidth());
                    uploadPhotoBean.setFile_height(photoBean.getImageheight());
                    uploadPhotoBean.setMime_type(photoBean.getMimetype());
                    uploadListener.onComplete(uploadPhotoBean);
                } else {
                    uploadListener.onFail("解析失败");
                }
            }
        });
    }

    //获取文件名
    private String getFileName(String filePath) {
        // Returns everything after the last slash, e.g. "a/b/c.jpg" gives "c.jpg", or "" when
        // there is no slash.
        int start = filePath.lastIndexOf("/");
        if (start != -1) {
            return filePath.substring(start + 1, filePath.length());
        } else {
            return "";
        }
    }

    public interface UploadListener {
        void onComplete(UploadPhotoBean bean);

        void onFail(String error);

        void onProRate(int proRate);
    }
}
