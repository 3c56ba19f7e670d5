package com.lorlaren.common_code.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from one screen to the next under a string key (lists too large or too rich for an
 * intent). Values are held weakly, so the holder keeps nothing alive that the screens dropped.
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void saveData(String id, Object object) {
        map.put(id, new WeakReference<>(object));
    }

    /** The value saved under id, or null when none was saved or it has been collected. */
    public synchronized Object getData(String id) {
        WeakReference<Object> reference = map.get(id);
        return reference == null ? null : reference.get();
    }

    public synchronized void clearData() {
        map.clear();
    }
}
