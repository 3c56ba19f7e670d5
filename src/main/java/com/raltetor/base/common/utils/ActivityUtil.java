/*
 * Static helpers for activities and the device: screen size and density, hiding and showing the
 * soft keyboard, and checks for an installed package, a foreground process and a granted
 * permission. The keyboard check compares the decor view's height with its visible frame, less a
 * navigation bar height found by comparing usable and real display metrics. The helpers read
 * system services from the Context or Activity passed in.
 */
package com.raltetor.base.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
    private ActivityUtil(){
        new Throwable("class ActivityUtil can not be created.");
    }

    /**
     * With a null context the metrics keep their default values, so the width returned is 0 and no
     * exception is thrown.
     */
    public static int getScreenWidth(Context mContext ) {
        DisplayMetrics metric = new DisplayMetrics();
        if(mContext != null){
            ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
        }
        return metric.widthPixels;  //宽度（PX）
    }

    /**
     * Unlike getScreenWidth, this has no null check, so the context must be non-null.
     */
    public static int getScreenHeight(Context context){
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;  //高度（PX）
    }

    /**
     * Tries to hide the keyboard twice, 100 ms apart, each time only while the input method is
     * active and a focused view has a window token. The sleep blocks the calling thread for that
     * time.
     */
    public static void hideSoft(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * Hides the keyboard once and waits 100 ms. If isKeyboardShown still reports the keyboard, it
     * toggles the soft input as a second try.
     */
    public static void hideSoftForActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isKeyboardShown(activity)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Example: a decor height of 2000 px, a visible bottom of 1100 and a 100 px button bar give a
     * difference of 800. With density 3 the threshold is 100 × 3 = 300 px, and 800 is larger, so
     * the keyboard counts as shown.
     */
    public static boolean isKeyboardShown(Activity activity) {
        int softKeyboardHeight = 100;
        Rect r = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        /* 根视图高度-可见区域底部-虚拟按键栏高度 */
        int heightDiff = activity.getWindow().getDecorView().getHeight() - r.bottom - getSoftButtonsBarHeight(activity);

        /* heightDiff大于100dp时认为软键盘已显示 */
        return heightDiff > softKeyboardHeight * getDensity(activity);
    }

    /** 获取设备密度 */
    public static float getDensity(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    /**
     * 显示软键盘
     * @param mContext
     * @param edit
     */
    public static void showSoftInput(Activity mContext, View edit) {
        //打开软键盘
        InputMethodManager imm= (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is focused first so that the show request targets it.
        if(imm!=null){
            // 获取焦点
            edit.requestFocus();
            // 让View显示软键盘
            imm.showSoftInput(edit, 0);
        }
    }

    /**
     * getMetrics gives the usable height, while getRealMetrics gives the full display, and the
     * difference is taken as the button bar height. Example: real 2340 and usable 2220 give 120.
     * Before API 17 there is no real size, so 0 is returned.
     */
    private static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * 判断手机是否安装软件
     * @param context
     * @param appName
     * @return
     */
    public static boolean isAppInstalled(Context context, String appName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Collects every installed package name, then looks for an exact match. appName must
            // therefore be a package name, not a label.
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(appName);
    }

    /**
     * 判断app是否在前台
     * @param context
     * @return
     */
    public static boolean isAppOnForeground( Context context) {
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        // Only a process named exactly like the package and with foreground importance counts. A
        // process whose name adds a suffix does not match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if(appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }
        return false;
    }


    /**
     * Checks the permission against this app's own package and returns true only for
     * PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission ) {
        PackageManager localPackageManager = context.getPackageManager();
        if (localPackageManager.checkPermission(permission, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
