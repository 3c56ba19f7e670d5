/*
 * Activity that loads a URL from its intent into an AgentWeb web view placed inside ll_base_view,
 * under a header that shows the given title and whose left button closes the activity. Any
 * download the page starts is handed to another app through a VIEW intent instead of being handled
 * here. The back key goes first to AgentWeb and only falls through to normal handling when
 * AgentWeb does not take it. Pause, resume and destroy are passed on to AgentWeb's lifecycle
 * before the activity's own. The static startActivity puts in the three extras that onCreate
 * reads.
 */
package com.lorlaren.common_code.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.MyWebView;
import com.lorlaren.common_code.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebClientBase;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppBaseActivity {

    private String url, title, pageId;
    private MyWebView webView;
    private HeadView headView;
    private TextView tv_rerfesh;
    private ProgressBar bar;
    private boolean isLoadError;

    private Map<String, Object> turnEventData = new HashMap<>();
    private AgentWeb mAgentWeb;
    private MiddlewareWebClientBase mMiddleWareWebClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        LinearLayout linearLayout = findViewById(R.id.ll_base_view);

        // The keys must match the ones written by the static startActivity below; a missing extra
        // reads as null.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        pageId = getIntent().getStringExtra("pageId");
        // The web view fills ll_base_view in width and height.
        mAgentWeb = AgentWeb.with(this)// 传入Activity
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))// 传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()// 创建AgentWeb。
                .ready()// 设置 WebSettings。
                .go(url); // WebView载入该url地址的页面并显示。
        // Runs after setContentView, because initHead looks up head_view in the inflated layout.
        initHead();
        // The listener is set on the WebView that AgentWeb created, after go(url) has started
        // loading.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openBrowser(url);
            }
        });

    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        headView = findViewById(R.id.head_view);
        headView.setTitleColor(R.color.color_text_deep);
        headView.setTitle(title);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headView.setRightTwoBtnGone();
        // The text colour is set on the first right button, and then that button is hidden as
        // well.
        headView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));
        headView.setRightOneBtnGone();
    }

    public static void startActivity(Context context, String url, String title, String pageId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("pageId", pageId);
        context.startActivity(intent);
    }

    private void openBrowser(final String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl) || downloadUrl.startsWith("file://")) {
            Toast.makeText(this, downloadUrl + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // A VIEW intent with the download URL as data lets the system pick an app, usually a
            // browser, to fetch it.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    @Override
    public String getPageId() {
        // Returns the pageId extra, which is null when the caller did not pass one.
        return pageId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it used the key, for example to go back in the page history,
        // the event stops here.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause, and in onDestroy it is
        // destroyed before super.onDestroy.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
