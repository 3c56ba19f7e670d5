/*
 * Starts the system camera to save a photo into a new file, from either an activity or a fragment.
 * The file's path is kept in the static photoPath for reading once the TAKE_PICTURE result
 * arrives. On Android 7.0 and later the file's Uri is wrapped by the FileProvider whose authority
 * is the given provider plus .provider. Nothing starts when no camera app resolves the intent or
 * the file can't be created.
 */
package com.raltetor.base.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.raltetor.base.common.utils.imageCompression.FileUtil;

import java.io.File;
import java.io.IOException;

public class CameraUtils {

    /**
     * Request code sent with the capture intent. Callers compare it in their result callback.
     */
    public static final int TAKE_PICTURE = 101;

    //本地图库
    public static final int LOCAL_PICTURE = 102;


    /**
     * Set only after a capture intent has started with a file. A later call overwrites it, so only
     * one capture can be tracked at a time.
     */
    public static String photoPath;

    /**
     * Fixed once, when the class is first loaded, so it stays the same for the whole process.
     */
    public static final String Camera_TMP = System.currentTimeMillis() + ".png";

    /**
     * 拍照
     */
    public static void takePhoto(final Activity activity,String provider, String provideDirectory){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        File file = null;
        if (componentName != null) {
            try {
                file = FileUtil.createImageFile(activity,provideDirectory);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (file != null) {
                Uri imageUri = null;
                //Android 7.0系统开始 使用本地真实的Uri路径不安全,使用FileProvider封装共享Uri
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a FileProvider declared in the manifest, otherwise
                    // getUriForFile fails.
                    imageUri = FileProvider.getUriForFile(activity, provider + ".provider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                //指定拍照输出文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                activity.startActivityForResult(intent, TAKE_PICTURE);
            }
        }

        // file is still null here when no camera app resolved or file creation threw, and
        // photoPath is left unchanged.
        if (file == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoPath = file.getAbsoluteFile().getPath();
        } else {
            photoPath = file.getAbsoluteFile().getPath();
        }

    }


    /**
     * 拍照
     * @param fragment
     * @param activity
     */
    public static void takePhotoFragment(Fragment fragment,final  Activity activity,String provider, String provideDirectory){
        // Same steps as takePhoto, but the result goes to the fragment's onActivityResult. An
        // IOException while creating the file leaves file null and is not logged.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        File file = null;
        if (componentName != null) {
            try {
                file = FileUtil.createImageFile(activity,provideDirectory);
            } catch (IOException e) {

            }

            if (file != null) {
                Uri imageUri = null;
                //Android 7.0系统开始 使用本地真实的Uri路径不安全,使用FileProvider封装共享Uri
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(activity, provider + ".provider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                //指定拍照输出文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                fragment.startActivityForResult(intent, TAKE_PICTURE);
            }
        }

        if (file == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoPath = file.getAbsoluteFile().getPath();
        } else {
            photoPath = file.getAbsoluteFile().getPath();
        }

    }

}
