/*
 * Runs a full-screen, capture-only camera that overlays a live watermark and writes each shot
 * twice, plain and watermarked, into a per-user folder. onCreate wires the camera view's buttons
 * and capture callback to the overridable hooks initCamera, onRightClick and onCapture, which a
 * subclass replaces to change the label, the right button and where photos go. A main-thread
 * handler refreshes the watermark once a second between onResume and onPause. The camera is
 * resumed only while the camera permission is held. The activity listens on EventBus from onCreate
 * to onDestroy, so a deleted photo refreshes the thumbnail.
 */
package com.lorlaren.common_code.pages.watermark;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cjt2325.cameralibrary.CaptureLayout;
import com.cjt2325.cameralibrary.OfflineCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.OnCaptureSuccessEvent;
import com.lorlaren.common_code.callback.OnPhotoDeleteEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.OfflinePhotoTools;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 离线相机: takes watermarked photos into the user's temporary album (today's photos, see
 * {@link OfflinePhotoTools}) without needing the network. The watermark shows the time, the date,
 * the last known address and the user's nickname. The thumbnail at the bottom right opens the
 * temporary album.
 */
public class WaterMarkCameraActivity3 extends AppBaseActivity {

    /**
     * Request code that ties the permission reply in onRequestPermissionsResult back to this
     * request.
     */
    private static final int CAMERA_PERMISSION_CODE = 0x1201;

    protected OfflineCameraView cameraView;
    /**
     * Bound to the main looper, so each watermark refresh runs on the UI thread.
     */
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshWaterMark();
            // Re-posts itself, so the tick repeats every second until onPause removes it.
            clock.postDelayed(this, 1000);
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WaterMarkCameraActivity3.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cameraView = new OfflineCameraView(this);
        setContentView(cameraView);
        cameraView.setFeatures(CaptureLayout.BUTTON_STATE_ONLY_CAPTURE);
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                onRightClick();
            }
        });
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                ToastView.showAutoDismiss(WaterMarkCameraActivity3.this, "相机打开失败");
            }

            @Override
            public void AudioPermissionError() {
                ToastView.showAutoDismiss(WaterMarkCameraActivity3.this, "请去设置打开录音权限");
            }
        });
        cameraView.setJCameraListener(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, Bitmap watermarkBitmap) {
                onCapture(bitmap, watermarkBitmap);
            }
        });
        // initCamera runs after the listeners are set and before registration and the permission
        // check, so a subclass can read its intent extras and relabel the view here.
        initCamera();
        // Registered here and unregistered in onDestroy, so delete events still arrive while the
        // screen is paused.
        EventBus.getDefault().register(this);
        if (!hasCameraPermission()) {
            // Without permission the preview stays off; a grant resumes it in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    /** The label and the thumbnail at the bottom right. */
    protected void initCamera() {
        cameraView.setRightText("临时相册");
        // The thumbnail is the album's first photo as chosen by OfflinePhotoTools.
        cameraView.setImageBitmap(new OfflinePhotoTools(this).getFirstPhotoUrl());
    }

    protected void onRightClick() {
        AlbumSimpleUISelectActivity.startActivity(this, 1);
    }

    /**
     * Saves the photo as temp_&lt;millis&gt;.jpg and its watermarked copy as
     * temp_water_&lt;millis&gt;.jpg in the user's temporary album, which then shows the new photo.
     */
    protected void onCapture(Bitmap bitmap, Bitmap watermarkBitmap) {
        // The folder sits under the app's external files area and is named after the logged-in
        // user id, e.g. temp_42. Both files share one timestamp, so they pair up by name.
        File dir = new File(getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()),
                "temp_" + LoginUtil.getUserId(this));
        long now = System.currentTimeMillis();
        File waterFile = new File(dir, "temp_water_" + now + ".jpg");
        // The watermarked copy is written only if the plain photo saved. The thumbnail and the
        // event follow only when both files were written.
        if (save(bitmap, new File(dir, "temp_" + now + ".jpg")) && save(watermarkBitmap, waterFile)) {
            cameraView.setImageBitmap(waterFile.getAbsolutePath());
            EventBus.getDefault().post(new OnCaptureSuccessEvent());
        }
    }

    /** Writes a JPEG; tells the user when the file cannot be written. */
    protected boolean save(Bitmap bitmap, File file) {
        // Creates the folder on first save. Its result is not checked; a folder that cannot be
        // made surfaces as the IOException below when the file is opened.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A false result from compress is returned as a failed save, with no toast.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastView.showAutoDismiss(this, "照片保存失败");
            return false;
        }
    }

    /** Time, date, weekday, the last known address and the user's nickname. */
    private void refreshWaterMark() {
        Date now = new Date();
        // When no user info is stored, the nickname passed is null.
        User user = LoginUtil.getUserInfo(this);
        cameraView.getWaterMarkView().setWaterMarkInfo(
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(now),
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now),
                new SimpleDateFormat("EEEE", Locale.CHINA).format(now),
                LocationSPUtil.getAddress(this),
                user == null ? null : user.getNickname());
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Subscribe
    public void onPhotoDelete(OnPhotoDeleteEvent event) {
        // The deleted photo may have been the thumbnail, so the label and thumbnail are rebuilt
        // through initCamera.
        initCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the preview starts now, since onResume already ran before the grant
                // and skipped it.
                cameraView.onResume();
            } else {
                ToastView.showAutoDismiss(this, "请去设置打开相机权限");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed, so the watermark is filled in at once on resume.
        clock.post(tick);
        if (hasCameraPermission()) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick so it does not keep running while the screen is hidden.
        clock.removeCallbacks(tick);
        cameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "page_offline_camera";
    }
}
