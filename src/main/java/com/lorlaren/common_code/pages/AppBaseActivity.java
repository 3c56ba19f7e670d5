/*
 * Base activity for the app's screens, covering the status bar, a startup permission request and
 * page analytics. In onCreate it may request READ_PHONE_STATE, tells PushAgent the app has
 * started, and colours the status bar white with dark icons. Between onResume and onPause it
 * reports page start and end to MobclickAgent and AnalyzeAgent under the subclass's getPageId. At
 * page end it also hands over eventData. Subclasses must implement getPageId, and a null or empty
 * id turns page reporting off for that screen.
 */
package com.lorlaren.common_code.pages;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltetor.base.common.pages.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 类描述：
 * 项目中Activity的基类，统一处理状态栏、权限申请和页面统计
 */
public abstract class AppBaseActivity extends BaseActivity {
    /**
     * Extra event attributes that AnalyzeAgent.onPageEnd receives in onPause; subclasses can fill
     * it while the page is shown, and it is one instance per activity.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    private static boolean isForeground = false;
    public static String TAG = "AppBaseActivity";


    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only forwards to super
     * and does not branch on it.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 0x1111;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermissionRequest();
        PushAgent.getInstance(this).onAppStart();
        setStatusBar(R.color.color_white);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            String pageId = getTouchPageId();
            if (!TextUtils.isEmpty(pageId)) {
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private String getTouchPageId() {
        // The touch-down id wins when set; with the default null from getPageIdForTouchDown, the
        // result falls back to getPageId.
        if (TextUtils.isEmpty(getPageIdForTouchDown())) {
            return getPageId();
        } else {
            return getPageIdForTouchDown();
        }
    }

    @Override
    public void setStatusBar(int bgColor) {
        // getColor turns the colour resource id into an ARGB value; setLightMode then makes the
        // status-bar icons dark so they stay readable on a light colour.
        StatusBarUtil.setColor(AppBaseActivity.this, getResources().getColor(bgColor), 0);
        StatusBarUtil.setLightMode(AppBaseActivity.this);
    }

    public void setStatusBar(int bgColor, int alpha) {
        StatusBarUtil.setColor(AppBaseActivity.this, getResources().getColor(bgColor), 0);
        StatusBarUtil.setLightMode(AppBaseActivity.this);
    }

    @TargetApi(23)
    private void initPermissionRequest() {
        // Only activities whose local class name contains "StartUpAfterActivity" ask for the
        // permission; runtime checks exist only from API 23 (M), and below that the permission is
        // granted at install.
        if (getLocalClassName().contains("StartUpAfterActivity")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadPhoneStatePermission = this.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, this.getPackageName());
                if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            READ_PHONE_STATE_REQUEST_CODE);
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mToServiceReceiver);
    }

    private BroadcastReceiver mToServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (
                    (getPackageName() + "wjapp_update").equals(intent.getAction())
            ) {
            }
        }

    };

    private void initBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the package name with "wjapp_update" appended, e.g. package "a.b" gives
        // "a.bwjapp_update", which is the same string onReceive compares against;
        // LocalBroadcastManager delivers it only inside this process.
        filter.addAction(getPackageName() + "wjapp_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(mToServiceReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is counted on every resume; page start is reported only for a non-empty page
        // id, and onPause ends it under the same id if getPageId returns the same value.
        MobclickAgent.onResume(this);
        if (!TextUtils.isEmpty(getPageId())) {
            {
                MobclickAgent.onPageStart(getPageId());
                AnalyzeAgent.getInstance().onPageStart();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (!TextUtils.isEmpty(getPageId())) {
            MobclickAgent.onPageEnd(getPageId());
            AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        }
    }

    /**
     * Analytics name of the page; returning null or an empty string skips page start and end
     * reporting.
     */
    public abstract String getPageId();
    /**
     * Default null, so touch-down handling falls back to getPageId.
     */
    protected String getPageIdForTouchDown(){return null;}
}
