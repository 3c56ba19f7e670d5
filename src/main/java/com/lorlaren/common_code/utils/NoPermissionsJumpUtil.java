/*
 * Shows the given message as a self-dismissing toast, then sends the user to the login page
 * through a forced-exit start.
 */
package com.lorlaren.common_code.utils;

import android.content.Context;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.pages.login.LoginActivity;

public class NoPermissionsJumpUtil {

    /**
     * 跳转登录页面
     */
    public static void jumpHome(Context context, String msg) {
        ToastView.showAutoDismiss(context, msg);
        LoginActivity.startActivityForceExit(context);
    }

}
