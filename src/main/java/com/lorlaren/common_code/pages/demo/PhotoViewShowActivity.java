/*
 * Shows one image full screen in a zoomable PhotoView, opened through startActivity with extras. A
 * non-empty photo_big URL takes priority; otherwise the bean's file path plus "!l" is used, and
 * the bean also supplies the caption. A tap closes the page. A long press offers to save the same
 * image, asking for storage permission first on newer Android versions. The rule button opens
 * SampleGraphActivity with the same bean and page type. The static instance lets
 * SampleGraphActivity close this page.
 */
package com.lorlaren.common_code.pages.demo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.photoview.PhotoView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.ImageFileUtil;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;

/**
 * description: 图片放大显示界面
 */
public class PhotoViewShowActivity extends AppBaseActivity {
    /**
     * Request code passed to requestPermissions when storage access is missing.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 51;
    /**
     * Set in onCreate and read by SampleGraphActivity so it can close this page along with itself.
     */
    public static PhotoViewShowActivity instance;
    private ImgBean demoImgsBean;
    private String photoBig;
    private String samplePageType;

    /**
     * Either photoBig or demoImgsBean should be given, or no image is loaded. pageType is passed
     * on to SampleGraphActivity.
     */
    public static void startActivity(Context context, ImgBean demoImgsBean, String photoBig, String pageType) {
        Intent intent = new Intent(context, PhotoViewShowActivity.class);
        intent.putExtra(Constants.DEMO_IMGS_BEAN, demoImgsBean);
        intent.putExtra("photo_big", photoBig);
        intent.putExtra(Constants.PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_show);
        instance = this;
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent. Each field then stays null and initViews handles that
            // case.
            demoImgsBean = (ImgBean) intent.getSerializableExtra(Constants.DEMO_IMGS_BEAN);
            photoBig = intent.getStringExtra("photo_big");
            samplePageType = intent.getStringExtra(Constants.PAGE_TYPE);
        }
    }

    private void initViews() {
        PhotoView ivImage = findViewById(R.id.photoView);
        TextView tvText = findViewById(R.id.tv_show_text);
        LinearLayout flTakeRule = findViewById(R.id.fl_take_rule);
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uses the same source order as saving: the photo_big URL first, then the bean path with
        // "!l" appended. The same string is passed for both image arguments.
        if (!TextUtils.isEmpty(photoBig)) {
            ImageManager.getInstance().showImageBig(this, photoBig, photoBig, ivImage);
        } else if (demoImgsBean != null) {
            ImageManager.getInstance().showImageBig(this, demoImgsBean.getFile_path() + "!l", demoImgsBean.getFile_path() + "!l", ivImage);
        }
        // The caption always comes from the bean, even when the image comes from photo_big.
        if (demoImgsBean != null) {
            tvText.setText(demoImgsBean.getDes());
        }
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewShowActivity.this.finish();
            }
        });

        ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 保存图片
                final ArrayList<String> options = new ArrayList<>();
                options.add("保存图片");
                options.add("取消");
                // The position in the list decides the action. Index 0 saves, and index 1 ("取消")
                // only closes the dialog.
                AlertDialogUtil.showMultiItemDialog(PhotoViewShowActivity.this, null, null, options, new AlertDialogUtil.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            // Runtime permission exists only on API 23 and up. If it is not
                            // granted, the code requests it and returns before saving and before
                            // dismissing the list, so the user can tap save again after granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
                                    return;
                                }
                            }
                            if (!TextUtils.isEmpty(photoBig)) {
                                ImageFileUtil.saveImage(PhotoViewShowActivity.this, photoBig);
                            } else {
                                // This branch needs a non-null bean, because it reads the path
                                // without checking.
                                ImageFileUtil.saveImage(PhotoViewShowActivity.this, demoImgsBean.getFile_path() + "!l");
                            }
                        }
                        AlertDialogUtil.dismissDialog();
                    }
                });
                // Returning true consumes the long press, so the tap handler that finishes the
                // page does not also fire.
                return true;


            }
        });
        flTakeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleGraphActivity.startActivity(PhotoViewShowActivity.this, demoImgsBean, samplePageType);
            }
        });
    }


    @Override
    public String getPageId() {
        return "page_demo_big_photo";
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this object, so destroying an
        // older page never clears a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
