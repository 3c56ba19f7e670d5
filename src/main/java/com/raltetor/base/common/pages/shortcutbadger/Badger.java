package com.raltetor.base.common.pages.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Each implementation covers a set of launchers. getSupportLaunchers names their packages, and
 * executeBadge pushes the count, reporting failure as ShortcutBadgeException.
 */
public interface Badger {

    /**
     * Executed when the current launcher should update the ShortcutBadge counter.
     *
     * @param context           The current context where ShortcutBadger wants to update the counter.
     * @param componentName     The component name of the current launcher activity.
     * @param badgeCount        The desired number to display in ShortcutBadge.
     * @throws ShortcutBadgeException
     */

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * 可以支持的包名
     * @return
     */
    List<String> getSupportLaunchers();
}
