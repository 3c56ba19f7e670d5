/*
 * Shows a titled page for a URL passed in the launch intent: URLs ending in .jpg or .png are
 * wrapped in an img tag and loaded into the web view, and the header offers a back button that
 * finishes the activity. startActivity is the launcher that supplies the url, title and pageId
 * extras, and onResume reports a page start to analytics when a pageId was given.
 */
package com.lorlaren.common_code.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.MyWebView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.just.agentweb.MiddlewareWebClientBase;

import java.util.HashMap;
import java.util.Map;

public class FileWebViewActivity extends AppBaseActivity {
    private String pageId;

    private String title;
    private String url;
    private Map<String, Object> turnEventData = new HashMap<>();
    private HeadView headView;
    private MyWebView webView;
    private TextView tv_rerfesh;
    private boolean isLoadError;
    private ProgressBar bar;
    private MiddlewareWebClientBase mMiddleWareWebClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        LinearLayout mViewParent = findViewById(R.id.ll_base_view);

        MyWebView myWebView = findViewById(R.id.myWebView);
        // The url extra must be present, because endsWith is called on it directly; URLs with
        // other endings are not loaded by this code.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        pageId = getIntent().getStringExtra("pageId");
        if (url.endsWith(".jpg") || url.endsWith(".png")) {
            // 图片地址转义后放入引号内，避免注入HTML
            myWebView.loadDataWithBaseURL(null, "<img  src=\"" + TextUtils.htmlEncode(url) + "\">", "text/html", "charset=UTF-8", null);
        }
        initHead();
    }

    /**
     * Reads title, so it must run after the extras are read in onCreate.
     */
    private void initHead() {
        JLog.v(TAG, "initHead");

        headView = findViewById(R.id.head_view);
        headView.setTitleColor(R.color.color_text_deep);
        headView.setTitle(title);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setRightTwoBtnGone();
        headView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));
        headView.setRightOneBtnGone();

    }

    public static void startActivity(Context context, String url, String title, String pageId) {
        Intent intent = new Intent(context, FileWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("pageId", pageId);
        context.startActivity(intent);
    }

    private void openBrowser(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Toast.makeText(this, url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The analytics page start is reported only for a non-empty pageId, which comes straight
        // from the launch extra.
        if (!TextUtils.isEmpty(getPageId())) {
            AnalyzeAgent.getInstance().onPageStart();
        }
    }
}
