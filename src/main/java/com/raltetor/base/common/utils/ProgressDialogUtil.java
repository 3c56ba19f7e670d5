/*
 * Keeps one shared loading dialog for the whole app. Showing dismisses any earlier dialog and
 * builds a new one for the given activity, and dismissing always clears the reference. Errors from
 * either step are logged, not thrown.
 */
package com.raltetor.base.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.R;

public class ProgressDialogUtil {

    /**
     * loading dialog
     */
    private static Dialog loadingDialog;

    /**
     * Any dialog already shown is dismissed and cleared first, so the check below builds a fresh
     * one bound to this activity and tip text.
     */
    public synchronized static void showLoadingDialog(Activity activity, int tipStrId) {
        try {
            dismissLoadingDialog();
            if (loadingDialog == null) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
                TextView tipTextView = (TextView) dialogView.findViewById(R.id.tipTextView);
                tipTextView.setText(activity.getString(tipStrId));

                // The dialog is cancelable, so the back key can close it without clearing
                // loadingDialog. isShowLoading reads isShowing, so it then reports false.
                loadingDialog = new Dialog(activity, R.style.progress_loading_dialog);
                loadingDialog.setCancelable(true);
                // The content is sized 120 by 120 dp, converted to pixels for this activity's
                // density.
                loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 120.0F), DensityUtil.dp2px(activity, 120.0F)));
            }
            loadingDialog.show();
        } catch (Exception e) {
            JLog.e("ProgressDialogUtil", e.toString());
        }
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            JLog.e("ProgressDialogUtil", e.toString());
        } finally {
            // Cleared in finally, so even if dismiss throws, the next show builds a new dialog.
            loadingDialog = null;
        }
    }

    public static boolean isShowLoading() {
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

}
