/*
 * Inflates a layout and shows it as a floating system overlay window pinned to the bottom-start
 * corner of the screen, sized to its content. The window is added as soon as the service is
 * created, and the service cannot be bound. Android requires the draw-over-other-apps permission
 * before addView can succeed for an overlay.
 */
package com.lorlaren.common_code.pages.crm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class GlobalAchiViewService extends Service {
    /**
     * Root of the inflated overlay, the view that is added to the WindowManager.
     */
    private View mTopView;

    @Override
    public void onCreate() {
        super.onCreate();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // The two-argument constructor sizes the window to wrap the inflated layout; the type is
            // then set to an overlay type so the window can be added without an activity token.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.gravity = Gravity.BOTTOM | Gravity.START;
            // A null parent is passed because the window, not a view hierarchy, supplies the
            // layout params.
            mTopView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_broadcast, null);
            initView(mTopView);
            windowManager.addView(mTopView, params);
        }
    }

    private void initView(View mTopView) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service.
        return null;
    }
}
