// Stand-in for ARouter (com.alibaba.android.arouter): the served one finds routes by scanning dex files, which a JVM lacks, and needs android.support: the router.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/** Builds postcards for paths; routes are the manifest's activities annotated with {@code @Route}. */
public final class ARouter {

    private static final ARouter INSTANCE = new ARouter();
    private static Context appContext;

    private ARouter() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path, appContext);
    }
}
