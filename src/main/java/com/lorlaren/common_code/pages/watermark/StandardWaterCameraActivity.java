package com.lorlaren.common_code.pages.watermark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnWaterCameraBackEvent;
import com.lorlaren.common_code.pages.demo.SampleGraphActivity;
import com.lorlaren.common_code.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The camera of the photo fields: one photo, with or without the watermark, saved in the app's
 * WJCamera folder under the site's name ("catalog") and handed back as an
 * {@link OnSetWaterPhotoEvent} (the photo and its watermarked copy; the same file without a
 * watermark). Leaving without a photo posts {@link OnWaterCameraBackEvent}. When a sample image
 * is given, the button at the bottom right shows it.
 */
public class StandardWaterCameraActivity extends WaterMarkCameraActivity3 {

    private static final String EXTRA_CATALOG = "catalog";
    private static final String EXTRA_WATER_MARK = "is_water_mark";

    private String catalog;
    private boolean isWaterMark = true;
    private ImgBean demoImg;
    private String samplePageType;

    public static void startActivity(Context context, String catalog, boolean isWaterMark) {
        Intent intent = new Intent(context, StandardWaterCameraActivity.class);
        intent.putExtra(EXTRA_CATALOG, catalog);
        intent.putExtra(EXTRA_WATER_MARK, isWaterMark);
        context.startActivity(intent);
    }

    /** With the sample image {@code demoImg}, shown on {@link SampleGraphActivity} as {@code samplePageType}. */
    public static void startActivity(Context context, ImgBean demoImg, String samplePageType, String catalog) {
        Intent intent = new Intent(context, StandardWaterCameraActivity.class);
        intent.putExtra(EXTRA_CATALOG, catalog);
        intent.putExtra(Constants.DEMO_IMGS_BEAN, demoImg);
        intent.putExtra(Constants.PAGE_TYPE, samplePageType);
        context.startActivity(intent);
    }

    @Override
    protected void initCamera() {
        Intent intent = getIntent();
        catalog = intent.getStringExtra(EXTRA_CATALOG);
        isWaterMark = intent.getBooleanExtra(EXTRA_WATER_MARK, true);
        demoImg = (ImgBean) intent.getSerializableExtra(Constants.DEMO_IMGS_BEAN);
        samplePageType = intent.getStringExtra(Constants.PAGE_TYPE);
        cameraView.setRightText(demoImg != null ? "拍摄范例" : "");
        if (!isWaterMark) {
            cameraView.getWaterMarkView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightClick() {
        if (demoImg != null) {
            SampleGraphActivity.startActivity(this, demoImg, samplePageType);
        }
    }

    @Override
    protected void onCapture(Bitmap bitmap, Bitmap watermarkBitmap) {
        File dir = new File(getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()), "WJCamera");
        String name = catalog + "_" + System.currentTimeMillis();
        File srcFile = new File(dir, name + ".jpg");
        File waterFile = isWaterMark ? new File(dir, name + "_water.jpg") : srcFile;
        if (save(bitmap, srcFile) && (!isWaterMark || save(watermarkBitmap, waterFile))) {
            EventBus.getDefault().post(new OnSetWaterPhotoEvent(srcFile.getAbsolutePath(), waterFile.getAbsolutePath()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new OnWaterCameraBackEvent());
        super.onBackPressed();
    }

    @Override
    public String getPageId() {
        return "page_water_camera";
    }
}
