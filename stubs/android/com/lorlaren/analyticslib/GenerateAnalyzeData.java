// Stand-in for the maker's analytics library (com.lorlaren.analyticslib), an analytics service not served here: the making of event records.
package com.lorlaren.analyticslib;

import android.util.Log;

import com.lorlaren.analyticslib.bean.AnalyEventMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Turns an event into a record stamped with the app, channel, user and time. */
public class GenerateAnalyzeData {

    private final AnalyzelibConfiguration configuration;
    private final OnSendEventDataListenr listener;

    GenerateAnalyzeData(AnalyzelibConfiguration configuration, OnSendEventDataListenr listener) {
        this.configuration = configuration;
        this.listener = listener;
    }

    Map<String, Object> record(String eventId, String pageId, AnalyEventMap data) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("event_id", eventId);
        record.put("page_id", pageId);
        record.put("app_id", configuration.appId);
        record.put("channel", configuration.channel);
        record.put("user_id", listener.getUserId());
        record.put("time", System.currentTimeMillis());
        AnalyEventMap copy = null;
        if (data != null) {
            copy = new AnalyEventMap();
            copy.putAll(data);
        }
        record.put("data", copy);
        if (configuration.debugEnable) {
            Log.d("AnalyzeAgent", record.toString());
        }
        return Collections.unmodifiableMap(record);
    }

    /** Supplies the user id of each event (read when the event is made). */
    public interface OnSendEventDataListenr {
        String getUserId();
    }
}
