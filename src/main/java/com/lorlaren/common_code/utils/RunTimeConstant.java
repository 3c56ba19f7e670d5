package com.lorlaren.common_code.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the running app: its flavour, version and device, the backend's address and the keys.
 * The address and the keys are settings, read from system properties (no key is built in):
 * {@code zf.base.url}, {@code zf.sign.key}, {@code zf.uc.key}, {@code zf.wx.app.id}, {@code zf.wx.user.name},
 * {@code zf.analyze.app.id}, {@code zf.app.download.url}, {@code zf.beta}.
 */
public class RunTimeConstant {
    /** The flavours; this build is ZF. */
    public static final String APP_NAME_ZF = "ZF";
    public static final String APP_NAME_XY = "XY";
    public static final String APP_NAME_JYJ = "JYJ";
    public static final String APP_NAME = APP_NAME_ZF;
    /** The name shown to others, e.g. on a shared page. */
    public static final String APP_SHOW_NAME = APP_NAME;
    /** Names the app to the backend and the IM server. */
    public static final String APP_IDENTIFIER = "zf_dyrs_android";

    /** The backend's base URL. */
    public static String BASE_URL = System.getProperty("zf.base.url", "http://127.0.0.1:8080/");
    /** Where a newer version of the app is downloaded. */
    public static String APP_DOWNLOAD_URL = System.getProperty("zf.app.download.url", BASE_URL);
    /** The key that request signs are made with. */
    public static String SIGN_KEY = System.getProperty("zf.sign.key", "");
    public static String UC_KEY = System.getProperty("zf.uc.key", "");
    public static String WX_APP_ID = System.getProperty("zf.wx.app.id", "");
    /** The original id of the WeChat mini program that shares open. */
    public static String WX_USER_NAME = System.getProperty("zf.wx.user.name", "");
    public static String APP_ID_4_ANALYZE = System.getProperty("zf.analyze.app.id", "");
    public static boolean IS_BETA = Boolean.getBoolean("zf.beta");

    public static String APP_VERSION = "1.0.0";
    public static String APP_VERSION_CODE = "1";
    public static String DEVICE_ANDROIDID = "";
    public static String DEVICE_IMEI = "";

    /** The logged-in user, set by LoginUtil.saveUserInfo. */
    public static String USER_NAME = "";
    public static String USER_PHONE = "";

    /** When a system notice of a response was last handled. */
    public static long RESPONSE_LAST_EVENT_TIMESTAMP = 0;
    /** The version of each config dictionary held locally, by its uuid. */
    public static Map<String, Long> configVersionMap = new HashMap<>();

    /**
     * Reads the version and the device's ids; the application calls it first of all. Without a
     * context the defaults stay.
     */
    public static void init(Context context) {
        if (context == null) return;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) APP_VERSION = info.versionName;
            APP_VERSION_CODE = String.valueOf(info.versionCode);
        } catch (Exception e) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) DEVICE_ANDROIDID = androidId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            if (imei != null) DEVICE_IMEI = imei;
        } catch (Exception e) {
            // no phone-state permission
        }
    }
}
