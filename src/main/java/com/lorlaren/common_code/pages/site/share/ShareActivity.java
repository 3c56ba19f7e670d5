/*
 * Builds a share poster for a site, diary or node and lets the user share it to the timeline or
 * save it to the gallery. The id and share type come from the launch intent. GeneralServiceBiz is
 * asked for the matching endpoint's data, and ShareObserver fills the poster with name, room
 * layout, area, contact, QR code and up to six photos. rlShareViewRoot is the poster: it is handed
 * to WxShareProgram for sharing, or rendered to a JPEG in Downloads after a storage permission
 * check. isShowChangeBtn is shared state read by changeBtnVisible after each response, save and
 * resume. The change button it controls fetches the project's diary photos for
 * AlbumSelect2ShareActivity, and a returned photo_path list redraws the photo grid.
 */
package com.lorlaren.common_code.pages.site.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSelect2ShareActivity;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.ShareInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.ImageFileUtil;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.SocialUtil;
import com.lorlaren.common_code.utils.WxShareProgram;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.DrawableCenterTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.arvin.socialhelper.SocialHelper;

import rx.Observer;

public class ShareActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Same object as this, set first in onCreate; the observers and image loading use it as their
     * Context.
     */
    private Context mContext;

    /**
     * 工地名称
     */
    private TextView tvShareDialogSiteName;
    /**
     * 房屋描述
     */
    private TextView tvShareDialogSiteHouseValue;
    /**
     * 面积
     */
    private TextView tvShareDialogAreaValue;
    /**
     * 二维码
     */
    private ImageView ivShareDialogQrcode;
    /**
     * 手机号码
     */
    private TextView tvShareDialogPhone;
    /**
     * 立刻分享朋友圈
     */
    private DrawableCenterTextView dctvShareDialogBtn;
    /**
     * 保存到相册
     */
    private TextView tvShareDialogBtnSave;
    private View ivSharePageCloseBtn;
    /**
     * Root of the poster layout; both sharing and saving capture this whole view, not the screen.
     */
    private RelativeLayout rlShareViewRoot;

    /**
     * 用于接收传递参数
     */
    private int currentType;
    /**
     * Taken from the SocialUtil singleton in initParams and cleared in onDestroy.
     */
    private SocialHelper socialHelper;
    /**
     * 工地id／日记id／节点id
     */
    private String siteId;
    /**
     * Attachment list from the last successful ShareObserver response; an empty list selects the
     * cover-image layout.
     */
    private List<ShareInfo.ProjectDiaryAttachmentBean> diaryAttachment;
    /**
     * Shared flag that changeBtnVisible maps to tvBlueBtnRight's visibility; set by both observers
     * and reset on any failure.
     */
    private boolean isShowChangeBtn = false;
    /**
     * Overwritten by onActivityResult with the returned photo_path list, which may be null.
     */
    private List<String> waterphotoPath = new ArrayList<>();
    /**
     * Keys only getProjectDiaryImgList, while siteId keys the share-info request in fetchData.
     */
    private String projectId;
    /**
     * The full poster panel and the empty panel are toggled against each other; the empty one
     * doubles as a retry button.
     */
    private View rlShareSitePanelFull;
    private View tvShareSitePanelEmpty;
    private LinearLayout llShareDialogImagePanel;
    private ImageView ivShareDialogImage11;
    private ImageView ivShareDialogImage21;
    private ImageView ivShareDialogImage22;
    /**
     * Row that receives ImageViews created at runtime for the second to sixth photo when three or
     * more are shown.
     */
    private LinearLayout llIvShareDialogImage3;
    private ImageView ivShareDialogImage31;

    /**
     * Change-photos button; it starts GONE and only changeBtnVisible shows it.
     */
    private View tvBlueBtnRight;

    /**
     * Created once in initParams, so a retry from the empty panel reuses this same object.
     */
    private RequestParams params;

    /**
     * 打开分享界面
     *
     * @param context
     * @param siteId   工地id／日记id／节点id
     * @param shareType 1:代表工地详情；2:代表工地施工日记；3:代表节点
     * @param projectId 工地id
     */
    public static void startActivity(Context context, String siteId, int shareType, String projectId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("share_type", shareType);
        intent.putExtra("project_id", projectId);
        // The context must be an Activity, because it is cast afterwards to apply the popshow
        // entry animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.popshow_anim, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the pophidden exit animation replaces the default
        // transition.
        overridePendingTransition(0, R.anim.pophidden_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_share);
        // On Lollipop and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The order matters: fetchData needs params and currentType from initParams, and the views
        // from initViews for its callbacks.
        initParams();
        initViews();
        fetchData();
    }

    private void initParams() {
        params = new RequestParams();
        Intent intent = getIntent();
        if (null != intent) {
            siteId = intent.getStringExtra("site_id");
            // Without this extra the type is 0, which no case in fetchData handles, so no request
            // is sent and the poster stays in its generating state.
            currentType = intent.getIntExtra("share_type", 0);
            projectId = intent.getStringExtra("project_id");
        }
        socialHelper = SocialUtil.getInstance().socialHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers the case where initParams returned no helper.
        if (null != socialHelper) {
            socialHelper.clear();
        }
    }

    private void initViews() {
        ivSharePageCloseBtn = findViewById(R.id.iv_share_page_close_btn);

        rlShareViewRoot = (RelativeLayout) findViewById(R.id.rl_share_view_root);
        tvShareDialogSiteName = (TextView) findViewById(R.id.tv_share_dialog_site_name);
        tvShareDialogSiteHouseValue = (TextView) findViewById(R.id.tv_share_dialog_site_house_value);
        tvShareDialogAreaValue = (TextView) findViewById(R.id.tv_share_dialog_area_value);
        ivShareDialogQrcode = (ImageView) findViewById(R.id.iv_share_dialog_qrcode);
        tvShareDialogPhone = (TextView) findViewById(R.id.tv_share_dialog_phone);
        dctvShareDialogBtn = (DrawableCenterTextView) findViewById(R.id.dctv_share_dialog_btn);
        tvShareDialogBtnSave = (TextView) findViewById(R.id.tv_share_dialog_btn_save);

        ivSharePageCloseBtn.setOnClickListener(this);
        dctvShareDialogBtn.setOnClickListener(this);
        tvShareDialogBtnSave.setOnClickListener(this);

        rlShareSitePanelFull = findViewById(R.id.rl_share_site_panel_full);
        tvShareSitePanelEmpty = findViewById(R.id.tv_share_site_panel_empty);
        tvShareSitePanelEmpty.setOnClickListener(this);

        rlShareSitePanelFull.setVisibility(View.INVISIBLE);   // 初始化不可见．加载完毕后再呈现
        // Saving stays hidden and sharing disabled with a generating label until ShareObserver
        // receives a successful response.
        tvShareDialogBtnSave.setVisibility(View.INVISIBLE);
        dctvShareDialogBtn.setText("海报生成中...");
        dctvShareDialogBtn.setEnabled(false);

        llShareDialogImagePanel = (LinearLayout) findViewById(R.id.ll_share_dialog_image_panel);
        ivShareDialogImage11 = (ImageView) findViewById(R.id.iv_share_dialog_image11);
        ivShareDialogImage21 = (ImageView) findViewById(R.id.iv_share_dialog_image21);
        ivShareDialogImage22 = (ImageView) findViewById(R.id.iv_share_dialog_image22);
        llIvShareDialogImage3 = (LinearLayout) findViewById(R.id.ll_iv_share_dialog_image_3);
        ivShareDialogImage31 = (ImageView) findViewById(R.id.iv_share_dialog_image31);

        tvBlueBtnRight = findViewById(R.id.tv_blue_btn_right);
        tvBlueBtnRight.setOnClickListener(this);
        tvBlueBtnRight.setVisibility(View.GONE);
        TextView tvShareDialogTitle = (TextView) findViewById(R.id.tv_share_dialog_title);
        ImageView ivShareDialogLogo = (ImageView) findViewById(R.id.iv_share_dialog_logo);
        // For this one app identifier the logo image is shown. Any other app shows the company
        // short name from LoginUtil, and without company info the title keeps its layout text.
        if(RunTimeConstant.APP_IDENTIFIER.equals("jyj_dyrs_android")){
            ivShareDialogLogo.setVisibility(View.VISIBLE);
            tvShareDialogTitle.setVisibility(View.GONE);
        }else{
            ivShareDialogLogo.setVisibility(View.GONE);
            tvShareDialogTitle.setVisibility(View.VISIBLE);
            CompanyInfo companyInfo = LoginUtil.getCompanyInfo(mContext);
            if(companyInfo != null){
                tvShareDialogTitle.setText(companyInfo.getShort_name());
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share_page_close_btn) {
            finish();
        } else if (id == R.id.dctv_share_dialog_btn) {
            // Hides the change button, then hands the poster root view to WxShareProgram for
            // timeline sharing.
            tvBlueBtnRight.setVisibility(View.GONE);
            WxShareProgram.doShareImage2TimeLine(mContext, rlShareViewRoot);
        } else if (id == R.id.tv_share_dialog_btn_save) {
            // Hides the button, saves now or asks for permission, then restores the button from
            // isShowChangeBtn. A deferred save in onRequestPermissionsResult repeats the same hide
            // and restore.
            tvBlueBtnRight.setVisibility(View.GONE);
            checkPermission();
            changeBtnVisible();
        } else if (id == R.id.tv_share_site_panel_empty) {
            // The empty panel is shown after a failure, so tapping it reissues the share-info
            // request.
            fetchData();
        } else if (id == R.id.tv_blue_btn_right) {
            // Disabled until the photo-list response arrives, so repeated taps don't start several
            // requests; only a successful response re-enables it.
            ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
            tvBlueBtnRight.setEnabled(false);
            getProjectDiaryImgList();
        }
    }

    /**
     * 读写权限请求结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQUEST_EXTERNAL_STORAGE_CODE:
                // Both results must be granted, in the write-then-read order that checkPermission
                // requests them; anything less only shows a toast.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    tvBlueBtnRight.setVisibility(View.GONE);
                    saveImage2Local();
                    changeBtnVisible();
                } else {
                    ToastView.showAutoDismiss(mContext, getString(R.string.no_storage_permission_to_share));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否有读写权限
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M, a missing write or read permission requests both, and the save waits
            // for onRequestPermissionsResult. Earlier versions grant permissions at install time,
            // so they save directly.
            if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED
                    || getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
            } else {
                saveImage2Local();
            }
        } else {
            saveImage2Local();
        }
    }

    /**
     * 保存图片到本地
     */
    private void saveImage2Local() {
        // The poster is rendered to a bitmap and written to the public Downloads directory as PIC_
        // plus the current time in milliseconds, for example PIC_123456789.jpg.
        Bitmap shareBitmap = WxShareProgram.getCacheBitmapFromView(rlShareViewRoot);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "PIC_" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        ImageFileUtil.saveBitmapToFile(shareBitmap, filePath);
        // The media-scanner broadcast makes the new file appear in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        sendBroadcast(intent);
        ToastView.showAutoDismiss(mContext, getString(R.string.save_image_success));
    }

    private void fetchData() {
        Observer<BaseResponse<ShareInfo>> imgObserver = new ShareObserver();
        // currentType picks the endpoint and its parameter key, always filled from siteId: 1 sends
        // project_id, 2 sends diary_id and 3 sends node_id.
        switch (currentType) {
            case 1:
                params.put("project_id", String.valueOf(siteId));
                GeneralServiceBiz.getInstance(mContext).getAppProjectShareCode(params, imgObserver);
                break;
            case 2:
                params.put("diary_id", String.valueOf(siteId));
                GeneralServiceBiz.getInstance(mContext).getAppDiaryShareCode(params, imgObserver);
                break;
            case 3:
                params.put("node_id", String.valueOf(siteId));
                GeneralServiceBiz.getInstance(mContext).getAppProjectNodeShareCode(params, imgObserver);
                break;
            default:

                break;
        }
    }

    /**
     * The single place that turns isShowChangeBtn into visibility; calling it again is harmless,
     * which is why onResume and both observers use it freely.
     */
    private void changeBtnVisible() {
        if (isShowChangeBtn) {
            tvBlueBtnRight.setVisibility(View.VISIBLE);
        } else {
            tvBlueBtnRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片
     *
     * @param dataList
     */
    private void setImageView(List<ShareInfo.ProjectDiaryAttachmentBean> dataList) {
        // A 3dp gap, applied as a left margin on every runtime row image after the first.
        int imgMargin = DensityUtil.dp2px(mContext, 3);
        int size = dataList.size();

        // All slots are reset first so that a redraw with a different count leaves no stale images
        // visible.
        ivShareDialogImage11.setVisibility(View.GONE);
        ivShareDialogImage21.setVisibility(View.GONE);
        ivShareDialogImage22.setVisibility(View.GONE);
        ivShareDialogImage31.setVisibility(View.GONE);
        llIvShareDialogImage3.setVisibility(View.GONE);
        // One photo fills the single slot, and two photos sit side by side.
        if (size == 1) {
            ivShareDialogImage11.setVisibility(View.VISIBLE);
            ImageManager.getInstance().showImage(mContext, dataList.get(0).getFile_path(), ivShareDialogImage11);
        } else if (size == 2) {
            ivShareDialogImage21.setVisibility(View.VISIBLE);
            ivShareDialogImage22.setVisibility(View.VISIBLE);
            ImageManager.getInstance().showImage(mContext, dataList.get(0).getFile_path(), ivShareDialogImage21);
            ImageManager.getInstance().showImage(mContext, dataList.get(1).getFile_path(), ivShareDialogImage22);
        } else if (size >= 3) {
            ivShareDialogImage31.setVisibility(View.VISIBLE);
            llIvShareDialogImage3.setVisibility(View.VISIBLE);
            // Cleared before refilling, so redrawing after an album selection doesn't append to
            // the previous row.
            llIvShareDialogImage3.removeAllViews();

            ImageManager.getInstance().showImage(mContext, dataList.get(0).getFile_path(), ivShareDialogImage31);
            for (int i = 1; i < size; i++) {
                // Caps the row at five images, so six photos are shown in total. With ten photos,
                // i runs from 1 to 5 and then breaks.
                if (i >= 6) {
                    break;
                }
                ImageView imageView = new ImageView(mContext);
                // Zero width with weight 1 splits the row evenly; with four photos, the three row
                // images each take a third.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // Only images after the first in the row get the left margin, so gaps appear only
                // between images.
                if (i > 1) {
                    layoutParams.setMargins(imgMargin, 0, 0, 0);
                }
                imageView.setLayoutParams(layoutParams);
                ImageManager.getInstance().showImage(mContext, dataList.get(i).getFile_path(), imageView);
                llIvShareDialogImage3.addView(imageView);

            }
        } else {
            ivShareDialogImage11.setVisibility(View.VISIBLE);
            ImageManager.getInstance().showImage(mContext, dataList.get(0).getFile_path(), ivShareDialogImage11);
        }
    }

    /**
     * Handles the three response outcomes: success fills the poster, relogin forces the login
     * screen, and anything else switches to the retry panel.
     */
    class ShareObserver implements Observer<BaseResponse<ShareInfo>> {
        @Override
        public void onNext(BaseResponse<ShareInfo> response) {
            // On success the poster panel is revealed and the share button is enabled before the
            // text fields are filled.
            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                rlShareSitePanelFull.setVisibility(View.VISIBLE);
                tvShareSitePanelEmpty.setVisibility(View.GONE);
                tvShareDialogBtnSave.setVisibility(View.VISIBLE);
                dctvShareDialogBtn.setEnabled(true);
                dctvShareDialogBtn.setText("立即分享到朋友圈");
                ShareInfo shareInfo = response.getData();
                tvShareDialogSiteName.setText(shareInfo.getProject_build_name());
                tvShareDialogPhone.setText("装修咨询：" + shareInfo.getNickname() + "(" + shareInfo.getPhone() + ")");
                // Room counts are joined with their units; for example 3, 2, 1, 2 gives 3室2厅1厨2卫.
                tvShareDialogSiteHouseValue.setText(shareInfo.getProject_room() + "室"
                        + shareInfo.getProject_parlour() + "厅"
                        + shareInfo.getProject_kitchen() + "厨"
                        + shareInfo.getProject_toilet() + "卫");
                // An area of 89 displays as 89m².
                tvShareDialogAreaValue.setText(shareInfo.getProject_area() + "m²");
                ImageManager.getInstance().showImage(mContext, shareInfo.getShare_code_url(), ivShareDialogQrcode);
                diaryAttachment = shareInfo.getProject_diary_attachment();
                // With no attachments, the single slot shows the project cover, or the bundled
                // default image if the cover is empty, and the change button stays hidden.
                if (diaryAttachment.size() == 0) {
                    ivShareDialogImage11.setVisibility(View.VISIBLE);
                    String projectCover = shareInfo.getProject_cover();
                    if (TextUtils.isEmpty(projectCover)) {
                        ImageManager.getInstance().showImage(mContext, R.mipmap.bg_share_default, ivShareDialogImage11);
                    } else {
                        ImageManager.getInstance().showImage(mContext, projectCover, ivShareDialogImage11);
                    }
                    isShowChangeBtn = false;
                } else {
                    // Attachments allow changing photos, so the flag is set before the grid is
                    // drawn and changeBtnVisible shows the button.
                    isShowChangeBtn = true;
                    setImageView(diaryAttachment);
                }
                changeBtnVisible();
            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                LoginActivity.startActivityForceExit(mContext);
            } else {
                // Any other code restores the failure state: retry panel visible, save hidden and
                // sharing disabled.
                rlShareSitePanelFull.setVisibility(View.GONE);
                tvShareSitePanelEmpty.setVisibility(View.VISIBLE);
                tvShareDialogPhone.setText("");
                tvShareDialogBtnSave.setVisibility(View.INVISIBLE);
                dctvShareDialogBtn.setText("加载失败");
                dctvShareDialogBtn.setEnabled(false);
                isShowChangeBtn = false;
                changeBtnVisible();
                ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
            }
        }

        @Override
        public void onError(Throwable e) {
            // A network error leads to the same failure state as a non-OK response, after the
            // exception toast.
            ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            rlShareSitePanelFull.setVisibility(View.GONE);
            tvShareSitePanelEmpty.setVisibility(View.VISIBLE);
            tvShareDialogPhone.setText("");
            tvShareDialogBtnSave.setVisibility(View.GONE);
            dctvShareDialogBtn.setText("加载失败");
            dctvShareDialogBtn.setEnabled(false);
            isShowChangeBtn = false;
            changeBtnVisible();
        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * Builds its own RequestParams keyed by projectId, separate from the params field used for
     * share info.
     */
    private void getProjectDiaryImgList() {
        RequestParams params = new RequestParams();
        params.put("project_id", String.valueOf(projectId));
        GeneralServiceBiz.getInstance(this).getProjectDiaryImgList(params, new Observer<BaseResponse<List<PhotoQualityBean>>>() {
            @Override
            public void onCompleted() {
                // The loading dialog is dismissed in both onCompleted and onError, because an Rx
                // stream ends with only one of them.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                // After a failure the button is disabled and hidden until another share-info
                // success sets the flag again.
                isShowChangeBtn = false;
                tvBlueBtnRight.setEnabled(false);
                changeBtnVisible();
            }

            @Override
            public void onNext(BaseResponse<List<PhotoQualityBean>> bean) {
                if (Constants.RESPONSE_OK.equals(bean.getCode())) {
                    // Each photo gets large and small paths by appending the !l and !s suffixes to
                    // its file_path before the album screen receives the list.
                    for (PhotoQualityBean mBean : bean.getData()) {
                        mBean.setPath_big(mBean.getFile_path() + "!l");
                        mBean.setPath_small(mBean.getFile_path() + "!s");
                    }
                    // Opens the album with an empty preselection list; the flag and the button are
                    // restored so the user can pick again later.
                    AlbumSelect2ShareActivity.startActivity(ShareActivity.this, bean.getData(), new ArrayList<>());
                    isShowChangeBtn = true;
                    tvBlueBtnRight.setEnabled(true);
                } else {
                    // A non-OK code shows the server description, then disables and hides the
                    // button.
                    ToastView.showAutoDismiss(mContext, bean.getDescription());
                    isShowChangeBtn = false;
                    tvBlueBtnRight.setEnabled(false);
                }
                changeBtnVisible();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with REQUEST_SHARE_CODE and a non-empty photo_path list changes the
        // poster. Otherwise the current images stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_SHARE_CODE:
                    if (data != null) {
                        waterphotoPath = data.getStringArrayListExtra("photo_path");
                        if (waterphotoPath != null && waterphotoPath.size() > 0) {
                            // Each path is wrapped in a ProjectDiaryAttachmentBean so the returned
                            // photos can reuse setImageView's layout by count.
                            List<ShareInfo.ProjectDiaryAttachmentBean> list = new ArrayList<>();
                            for (String str : waterphotoPath) {
                                ShareInfo.ProjectDiaryAttachmentBean bean = new ShareInfo.ProjectDiaryAttachmentBean();
                                bean.setFile_path(str);
                                list.add(bean);
                            }
                            setImageView(list);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the button visibility whenever the screen returns, for example from the album
        // screen.
        changeBtnVisible();
    }

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }

}
