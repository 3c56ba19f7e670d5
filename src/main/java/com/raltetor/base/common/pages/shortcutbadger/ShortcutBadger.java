package com.raltetor.base.common.pages.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.raltetor.base.common.pages.shortcutbadger.impl.DefaultBadger;
import com.raltetor.base.common.utils.JLog;

/**
 * Puts the unread count on the app's launcher icon.
 */
public class ShortcutBadger {

    private static final String TAG = "ShortcutBadger";
    private static final Badger BADGER = new DefaultBadger();

    private ShortcutBadger() {
    }

    /**
     * Shows {@code badgeCount} on the icon (0 clears it). True when the count was handed to the
     * launcher, false when the app has no launcher activity or the badger failed.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        try {
            BADGER.executeBadge(context, component, Math.max(0, badgeCount));
            return true;
        } catch (ShortcutBadgeException e) {
            JLog.e(TAG, e.toString());
            return false;
        }
    }
}
