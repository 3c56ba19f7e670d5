/*
 * Configures a WebView from whichever constructor runs, turning on JavaScript and DOM storage,
 * fitting pages to the width and setting a UTF-8 default encoding; each constructor calls init
 * after super so the settings are in place before any page is loaded.
 */
package com.raltetor.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for article and file pages: JavaScript and DOM storage on, pages fitted to the width.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport and overview mode work together: pages lay out at their declared width and
        // are then zoomed out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
