/*
 * A dialog fragment anchored to the bottom of the screen, offering cancel, a direct mini-program
 * share and a poster share. Its arguments bundle supplies the ids, share type and mini-program
 * title, path and image; desc is chosen from the running app name. The mini-program button checks
 * storage permissions from Android M and calls WxShareProgram.doShareMiniProgram either at once or
 * from the permission callback. The poster button opens ShareActivity with this dialog's site id,
 * type and project id.
 */
package com.lorlaren.common_code.pages.site.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.WxShareProgram;

/**
 * 分享底部弹窗
 */

public class WJBottomShareDialog extends DialogFragment {

    /**
     * siteId, projectId and currentType are passed unchanged to ShareActivity.startActivity.
     */
    private String siteId;
    private String projectId;
    private String title;
    private String desc;
    /**
     * An empty or missing path makes shareWx and the permission callback do nothing.
     */
    private String wx_path_url;
    private String img_url;

    /**
     * Host activity captured in onCreate and nulled in onDestroy; used for permission checks,
     * sharing and launching ShareActivity.
     */
    private Activity activity;
    /**
     * 用于接收传递参数
     */
    private int currentType = 0;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // 宽度占满全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Applied on every resume, alongside the full-width layout, so the dialog sits across the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Keeps the soft keyboard hidden on the host while the dialog is shown.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            siteId = bundle.getString("site_id");
            projectId = bundle.getString("project_id");
            title = bundle.getString("share_title");
            wx_path_url = bundle.getString("share_wx_path");
            img_url = bundle.getString("share_img_url");
            // A missing share_type leaves 0, which is forwarded as is to ShareActivity.
            currentType = bundle.getInt("share_type", 0);
        }
        // desc depends on the running app; if none of the three names matches, desc stays null.
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
            desc = "示例家居";
        } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
            desc = "示例装饰";
        } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
            desc = "示例装修";
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        //去掉Dialog的标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击Dialog外部消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View view = initView();
        dialog.setContentView(view);
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_share_dialog, null);
        View cancelButton = view.findViewById(R.id.tv_share_dialog_cancel_btn);
        View weChatButton = view.findViewById(R.id.tv_share_wechat_btn);
        View weChatCircleButton = view.findViewById(R.id.tv_share_wechat_circle_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        weChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx();
            }
        });
        weChatCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the poster screen and leaves this dialog open.
                ShareActivity.startActivity(activity, siteId, currentType, projectId);
            }
        });
        return view;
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
                // Both requested permissions must be granted, and the path is checked again before
                // sharing.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(wx_path_url)) {
                        WxShareProgram.doShareMiniProgram(activity, title, desc, wx_path_url, img_url, 2);
                    }
                } else {
                    ToastView.showAutoDismiss(activity, getString(R.string.no_storage_permission_to_share));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns at once without a mini-program path. Otherwise it shares now, or after the
     * permission result when a storage permission is still missing from Android M on.
     */
    public void shareWx() {
        if (TextUtils.isEmpty(wx_path_url)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED
                    || activity.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
            } else {
                WxShareProgram.doShareMiniProgram(activity, title, desc, wx_path_url, img_url, 2);
            }
        } else {
            WxShareProgram.doShareMiniProgram(activity, title, desc, wx_path_url, img_url, 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference so this fragment no longer holds the host once it is
        // destroyed.
        activity = null;
    }
}
