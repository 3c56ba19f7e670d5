/*
 * Shows a sample photo scaled to the screen width with its description, drawn under a transparent
 * status bar. The page type from the intent controls the upload button. For "sample_look" the
 * button is hidden. For "jump_camera" it only closes this page. For any other type it posts an
 * OnAlertDialogFragmentEvent carrying the bean id after 500ms, then closes this page and any open
 * PhotoViewShowActivity. The page requires both a bean and a page type.
 */
package com.lorlaren.common_code.pages.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 拍摄范例 图片查看页
 */
public class SampleGraphActivity extends AppBaseActivity {
    private ImgBean demoImgsBean;
    private String samplePageType;

    public static void startActivity(Context context, ImgBean demoImgsBean, String samplePageType) {
        Intent intent = new Intent(context, SampleGraphActivity.class);
        intent.putExtra(Constants.DEMO_IMGS_BEAN, demoImgsBean);
        intent.putExtra(Constants.PAGE_TYPE, samplePageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_graph);
        // On API 21 and up, the layout extends behind a transparent status bar. The back arrow
        // from initHeadView sits in that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE //防止系统栏隐藏时内容区域大小发生变化
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个flag contentView才能延伸到状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            demoImgsBean = (ImgBean) intent.getSerializableExtra(Constants.DEMO_IMGS_BEAN);
            samplePageType = intent.getStringExtra(Constants.PAGE_TYPE);
        }
    }

    private void initViews() {
        initHeadView();
        ImageView ivUploadPhoto = findViewById(R.id.iv_upload_photo);
        ImageView ivPhoto = findViewById(R.id.iv_photo);
        TextView tvText = findViewById(R.id.tv_text_show);
        // samplePageType must be non-null here and in the click handler, because both call equals
        // on it.
        if (samplePageType.equals("sample_look")) {
            ivUploadPhoto.setVisibility(View.GONE);
        } else {
            ivUploadPhoto.setVisibility(View.VISIBLE);
        }
        ivUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (samplePageType.equals("jump_camera")) {
                    SampleGraphActivity.this.finish();
                } else {
                    // The Handler is created on the UI thread and posts the event 500ms after this
                    // click, by which time both pages have been asked to finish. A null bean is
                    // sent as id 0.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OnAlertDialogFragmentEvent(demoImgsBean == null ? 0 : demoImgsBean.getId()));
                        }
                    }, 500);
                    SampleGraphActivity.this.finish();
                    // Also closes the enlarged-photo page, so the user lands on the screen that
                    // opened both pages.
                    if (PhotoViewShowActivity.instance != null) {
                        PhotoViewShowActivity.instance.finish();
                    }

                }
            }
        });
        // The aspect ratio is height over width. Example: a 1200-high, 800-wide file gives 1.5,
        // and on a screen 1080px wide the view becomes 1080 by 1620.
        float rato = Float.valueOf(demoImgsBean.getFile_height()) / Float.valueOf(demoImgsBean.getFile_width());
        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth(this);
        // The cast truncates toward zero, so the height can be up to one pixel short of the exact
        // product.
        layoutParams.height = (int) (layoutParams.width * rato);
        ivPhoto.setLayoutParams(layoutParams);
        // Uses the same "!l" suffix on the file path as the enlarged-photo page.
        ImageManager.getInstance().showImage(this, demoImgsBean.getFile_path() + "!l", ivPhoto);
        tvText.setText(demoImgsBean.getDes());
    }

    private void initHeadView() {
        ImageView ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_demo_detail";
    }
}
