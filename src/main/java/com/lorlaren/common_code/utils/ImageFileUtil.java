package com.lorlaren.common_code.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.raltetor.base.common.widget.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures to the device: a bitmap to a file, or an image (url or path) into the gallery.
 */
public class ImageFileUtil {

    /**
     * Loads the image off the main thread, writes it as IMG_&lt;millis&gt;.jpg into the public
     * Pictures folder, has the media scanner index it and tells the user how it went.
     */
    public static void saveImage(final Context context, final String imageUrl) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Bitmap bitmap = Glide.with(appContext).asBitmap().load(imageUrl).submit().get();
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    saved = saveBitmapToFile(bitmap, file.getAbsolutePath());
                    if (saved) {
                        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastView.showAutoDismiss(appContext, ok ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    /** Writes the bitmap as a JPEG to filePath, creating its folder; false when that fails. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
