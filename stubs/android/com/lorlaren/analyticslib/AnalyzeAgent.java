// Stand-in for the maker's analytics library (com.lorlaren.analyticslib), an analytics service not served here: the event recorder.
package com.lorlaren.analyticslib;

import com.lorlaren.analyticslib.bean.AnalyEventMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Records app, page and custom events in memory (there is no analytics server to send them
 * to). Events before {@link #init} are dropped. A page event carries the time since the last
 * onPageStart as "duration" (ms).
 */
public class AnalyzeAgent {

    private static final AnalyzeAgent INSTANCE = new AnalyzeAgent();

    private final List<Map<String, Object>> events = new ArrayList<>();
    private GenerateAnalyzeData generator;
    private String baseUrl;
    private long pageStartTime;

    private AnalyzeAgent() {
    }

    public static AnalyzeAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void init(AnalyzelibConfiguration configuration, GenerateAnalyzeData.OnSendEventDataListenr listener) {
        generator = new GenerateAnalyzeData(configuration, listener);
    }

    /** Where events would be sent; kept, as nothing is sent here. */
    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void onAppStart() {
        add("__sys_app_start", null, null);
    }

    public void onAppEnd() {
        add("__sys_app_end", null, null);
    }

    public synchronized void onPageStart() {
        pageStartTime = System.currentTimeMillis();
    }

    public synchronized void onPageEnd(String pageId, AnalyEventMap data) {
        AnalyEventMap withDuration = new AnalyEventMap();
        if (data != null) {
            withDuration.putAll(data);
        }
        withDuration.put("duration", System.currentTimeMillis() - pageStartTime);
        add("__sys_page", pageId, withDuration);
    }

    public void onCustomEvent(String eventId, String pageId, AnalyEventMap data) {
        add(eventId, pageId, data);
    }

    private synchronized void add(String eventId, String pageId, AnalyEventMap data) {
        if (generator != null) {
            events.add(generator.record(eventId, pageId, data));
        }
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<Map<String, Object>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
