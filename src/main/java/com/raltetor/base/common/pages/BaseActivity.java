/*
 * Base activity for the app's screens. onCreate only defers to the framework, and setStatusBar
 * colors the status bar when a subclass asks.
 */
package com.raltetor.base.common.pages;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetor.base.common.utils.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {

    public static String TAG = "BaseActivity";
    private static boolean isForeground = false;

    private static final int READ_PHONE_STATE_REQUEST_CODE = 0x1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On KitKat and later the status bar is first made translucent, then a tint manager is given
     * the color for the id passed in. The id must name a color resource, because getColor resolves
     * it.
     */
    public void setStatusBar(int statusBarColorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(statusBarColorRes));
    }
}
