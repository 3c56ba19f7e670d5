// Stand-in for ARouter (com.alibaba.android.arouter): the served one finds routes by scanning dex files, which a JVM lacks, and needs android.support: a navigation request.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * A path and its extras. {@link #navigation} starts the activity, among those the app's manifest
 * declares, whose {@code @Route(path)} equals the path.
 */
public final class Postcard {

    private static final String TAG = "ARouter";
    /** path -> activity class, read once from the manifest. */
    private static Map<String, Class<?>> routes;

    private final String path;
    private final Context defaultContext;
    private final Bundle extras = new Bundle();

    public Postcard(String path, Context defaultContext) {
        this.path = path;
        this.defaultContext = defaultContext;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts the route's activity from {@code context} (the application's when null). */
    public Object navigation(Context context) {
        Context from = context != null ? context : defaultContext;
        Class<?> target = findRoutes(from).get(path);
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + path + "]");
            return null;
        }
        Intent intent = new Intent(from, target);
        intent.putExtras(extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return null;
    }

    private static synchronized Map<String, Class<?>> findRoutes(Context context) {
        if (routes == null) {
            Map<String, Class<?>> found = new HashMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                if (activities != null) {
                    for (ActivityInfo info : activities) {
                        try {
                            Class<?> cls = Class.forName(info.name, false, context.getClassLoader());
                            Route route = cls.getAnnotation(Route.class);
                            if (route != null) {
                                found.put(route.path(), cls);
                            }
                        } catch (ClassNotFoundException e) {
                            Log.w(TAG, "no class for the manifest's activity " + info.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "cannot read the routes", e);
            }
            routes = found;
        }
        return routes;
    }
}
