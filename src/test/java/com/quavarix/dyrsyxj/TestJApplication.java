package com.quavarix.dyrsyxj;

import com.bumptech.glide.request.target.ViewTarget;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.WeakDataHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application Robolectric runs in every test, by its convention ("Test" + the manifest's
 * application class). One JVM runs many app starts while Glide keeps its statics, and the start-up's
 * ViewTarget.setTagId refuses once a request has been made; the event bus keeps an earlier test's
 * screens, the network layer its first application and the screens' hand-off store (WeakDataHolder)
 * an earlier picker's data: each start begins as in a new process.
 */
public class TestJApplication extends JApplication {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            for (Field kept : new Field[]{GeneralServiceBiz.class.getDeclaredField("instance"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                kept.setAccessible(true);
                kept.set(null, null);
            }
            RunTimeConstant.configVersionMap.clear();
            RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP = 0;
            WeakDataHolder.getInstance().clearData();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
