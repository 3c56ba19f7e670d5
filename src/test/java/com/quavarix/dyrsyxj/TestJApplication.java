package com.quavarix.dyrsyxj;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The application Robolectric runs in every test, by its convention ("Test" + the manifest's
 * application class). One JVM runs many app starts while Glide keeps its statics, and the start-up's
 * ViewTarget.setTagId refuses once a request has been made: each start begins as in a new process.
 */
public class TestJApplication extends JApplication {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
