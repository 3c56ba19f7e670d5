package com.lorlaren.common_code.pages;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens of a multi-step flow that are to close together when the flow ends.
 */
public class FinishActivityManager {

    private static FinishActivityManager manager;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized FinishActivityManager getManager() {
        if (manager == null) {
            manager = new FinishActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity added = iterator.next();
            if (added.isFinishing() || added.isDestroyed()) {
                iterator.remove();
            }
        }
        activities.add(activity);
    }

    /** Closes every screen added so far and forgets them: the flow is over. */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
