/*
 * Shows a two-button confirm dialog built from the save_content string resource and closes the
 * given activity only when the right button is chosen.
 */
package com.lorlaren.common_code.utils;

import android.app.Activity;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.lorlaren.common_code.R;

public class BackDialogUtil {

	 /**
     *  弹出返回确认框，确认后关闭当前页面
     */
    public static void alertDialog(final Activity activity) {
        // The left label is 取消 and the right is 返回; the message text is read from the activity's
        // own resources.
        AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder().setContent(activity.getResources().getString(R.string.save_content)).setLeftBtnStr("取消").setRightBtnStr("返回");
        builder.showAlertDialog(activity, new AlertDialogUtil.OnClickListener() {
            @Override
            public void onLeftButtonClickListener() {

            }

            @Override
            public void onRightButtonClickListener() {
                activity.finish();
            }
        });
    }
}
