/*
 * Shows a single web page in a WebView, using the URL and title passed as intent extras.
 * JavaScript and DOM storage are enabled, caching is off, and every link navigation stays inside
 * the same view. The header starts with the passed name and switches to the page's own title once
 * it arrives. The WebView is reloaded on every pause and destroyed after the activity is
 * destroyed.
 */
package com.lorlaren.common_code.pages.yxj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.databinding.ActivityVideoWebviewBinding;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class VideoWebViewActivity extends AppBaseActivity {

    /**
     * Generated binding for activity_video_webview; it is set in initView and used by the later
     * lifecycle methods.
     */
    private ActivityVideoWebviewBinding viewDataBinding;

    private String url;
    private String name;

    public static void startActivity(Context context, String url, String name) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        // If the extras are absent, url and name stay null, and loadUrl and setTitle receive null.
        if (null != intent) {
            url = intent.getStringExtra("url");
            name = intent.getStringExtra("name");
        }
    }

    private void initView() {
        // Must run before headView or webView is used, because the binding is created here.
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_webview);

        // Placeholder title; onReceivedTitle replaces it with the page's title.
        viewDataBinding.headView.setTitle(name);
        viewDataBinding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        WebSettings wSet = viewDataBinding.webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setJavaScriptEnabled(true);
        // 不使用缓存
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Zooms out so the page content first fits the view's width.
        wSet.setLoadWithOverviewMode(true);

        wSet.setDomStorageEnabled(true);

        viewDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                viewDataBinding.headView.setTitle(title);
            }
        });

        viewDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView; returning true stops the default
                // handling that would leave the view.
                view.loadUrl(url);
                return true;
            }
        });

        viewDataBinding.webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        // Reloading on each pause discards the page's in-memory state whenever the activity leaves
        // the foreground.
        viewDataBinding.webView.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the activity's own teardown; the view must not be used after
        // this.
        viewDataBinding.webView.destroy();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
