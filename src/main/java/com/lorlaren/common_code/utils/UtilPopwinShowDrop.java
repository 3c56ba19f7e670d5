package com.lorlaren.common_code.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * showAsDropDown for a full-height popup: from API 24 such a popup is laid over the anchor
 * instead of below it, so its height is cut to the room left under the anchor.
 */
public class UtilPopwinShowDrop {

    public static void adapterApiV24ForShowAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            popupWindow.setHeight(height);
        }
    }
}
