package com.lorlaren.common_code.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlaren.common_code.BaseApplication;

/**
 * Opens the app's main page, which lives in the app module: the simple page through its ARouter
 * route, the full page (com.quavarix.dyrsyxj.pages.MainActivity) by class name.
 */
public class ARouterPathUtil {

    /** Route of com.quavarix.dyrsyxj.pages.simple.MainEasyUIActivity. */
    public static final String PATH_MAIN_EASY_UI = "/zf/MainEasyUIActivity";
    /** The full main page, started by name so that this module does not depend on the app. */
    public static final String CLASS_MAIN_ACTIVITY = "com.quavarix.dyrsyxj.pages.MainActivity";
    /** The extra under which both main pages read a newer app version to offer the update. */
    private static final String EXTRA_APP_VERSION = "android_app_version";

    /** After login: the simple main page when simpleUi, else the full one. */
    public static void jumpToMainPage(boolean simpleUi) {
        jumpToMainPageByVersion(simpleUi, null);
    }

    /**
     * As jumpToMainPage, handing the main page the server's app version (the upgrade check). The
     * main page is single-task, so its running instance gets the version in onNewIntent and offers
     * the update.
     */
    public static void jumpToMainPageByVersion(boolean simpleUi, String appVersion) {
        if (simpleUi) {
            if (TextUtils.isEmpty(appVersion)) {
                ARouter.getInstance().build(PATH_MAIN_EASY_UI).navigation();
            } else {
                ARouter.getInstance().build(PATH_MAIN_EASY_UI)
                        .withString(EXTRA_APP_VERSION, appVersion)
                        .navigation();
            }
        } else {
            Intent intent = new Intent();
            intent.setClassName(BaseApplication.applicationContext, CLASS_MAIN_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(appVersion)) {
                intent.putExtra(EXTRA_APP_VERSION, appVersion);
            }
            BaseApplication.applicationContext.startActivity(intent);
        }
    }
}
