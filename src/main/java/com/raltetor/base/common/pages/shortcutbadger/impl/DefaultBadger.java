package com.raltetor.base.common.pages.shortcutbadger.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltetor.base.common.pages.shortcutbadger.Badger;
import com.raltetor.base.common.pages.shortcutbadger.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

/**
 * Badger for launchers that listen for the badge-count broadcast. From Android O the broadcast
 * uses the app's own action as well, since implicit broadcasts no longer reach other apps there.
 */
public class DefaultBadger implements Badger {

    public static final String EXTRA_COUNT = "badge_count";
    public static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    public static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        try {
            context.sendBroadcast(badgeIntent(IntentConstants.DEFAULT_INTENT_ACTION, componentName, badgeCount));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.sendBroadcast(badgeIntent(IntentConstants.DEFAULT_OREO_INTENT_ACTION, componentName, badgeCount));
            }
        } catch (RuntimeException e) {
            throw new ShortcutBadgeException("badge broadcast failed", e);
        }
    }

    private static Intent badgeIntent(String action, ComponentName componentName, int badgeCount) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_COUNT, badgeCount);
        intent.putExtra(EXTRA_PACKAGE_NAME, componentName.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME, componentName.getClassName());
        return intent;
    }

    /** Used for any launcher. */
    @Override
    public List<String> getSupportLaunchers() {
        return Collections.emptyList();
    }
}
