/*
 * Converts dp to pixels by the system display density, rounding half up; the status bar height is
 * taken as a fixed 25dp.
 */
package com.lorlaren.common_code.widget.explosion;

import android.content.res.Resources;

public class UIUtils {
    //dp转px
    public static int dp2px(double dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5);
    }

    //状态栏高度
    public static int statusBarHeignth() {
        return dp2px(25);
    }
}
