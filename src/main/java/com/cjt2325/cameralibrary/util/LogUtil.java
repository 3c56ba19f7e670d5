package com.cjt2325.cameralibrary.util;

import android.util.Log;

/** Log lines of the camera views, under one tag. */
public class LogUtil {

    private static final String TAG = "CJT";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
