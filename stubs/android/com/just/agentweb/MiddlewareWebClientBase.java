// Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper not served here: a WebViewClient link of AgentWeb's client chain.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
}
