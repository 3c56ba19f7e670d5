package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/** A picture the user kept: the photo as taken and the copy with the watermark drawn on it. */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap, Bitmap watermarkBitmap);
}
