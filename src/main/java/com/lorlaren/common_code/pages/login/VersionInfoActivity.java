/*
 * Shows one version log entry: its title, release date and HTML release notes in a WebView. The
 * entry's id arrives as the tenderId intent extra, which initView reads into a field. 300 ms after
 * onCreate, fetchData puts that id into the request parameters and asks the server for the entry.
 * A loading dialog covers the request, and the response either fills the views, sends the user to
 * login or shows the server's message.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.MyWebView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.VersionLogBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

public class VersionInfoActivity extends AppBaseActivity {
    private HeadView mHeadView;
    private TextView tvNewsTitle;
    private TextView tvNewsDate;

    private Context mContext;

    /**
     * Stays "" when the intent has no extras; fetchData sends whatever value it holds as the id.
     */
    private String tenderId = "";

    private MyWebView myWebView;

    /**
     * Built once in initParams with page and page_size; fetchData adds the id just before each
     * request.
     */
    private RequestParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_web);
        // Kept because fetchData passes it to the service and the toasts, and casts nothing from
        // it.
        this.mContext = this;
        initHead();
        initParams();
        initView();
        // Runs later on the UI thread, after initView has already read tenderId, so the request
        // uses the id from the intent.
        mHeadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        }, 300);
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
        // The bar title stays empty; the entry's own title goes into tvNewsTitle instead.
        mHeadView.setTitle("");
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                VersionInfoActivity.this.finish();
            }
        });
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page_size", "24");
        params.put("page", "1");
    }

    private void initView() {
        tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
        tvNewsDate = (TextView) findViewById(R.id.tv_news_date);
        myWebView = (MyWebView) findViewById(R.id.myWebView);
        // A link tapped in the release notes loads in this same WebView; returning true tells the
        // WebView the URL has been handled.
        myWebView.setWebViewClient(new WebViewClient() {
            // 重写shouldOverrideUrlLoading方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Bundle b = getIntent().getExtras();
        if (b != null) {
            tenderId = b.getString("tenderId");
        }
    }

    private void fetchData() {
        // Dismissed in onCompleted or onError, whichever ends the request.
        ProgressDialogUtil.showLoadingDialog(VersionInfoActivity.this, R.string.loading);
        params.put("id", tenderId);

        GeneralServiceBiz.getInstance(mContext).getReleaseLogInfo(params, new Observer<BaseResponse<VersionLogBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<VersionLogBean> stringDefaultValueOverlayBaseResponse) {
                // An OK code fills title and date from the bean, then renders release_detail as
                // HTML; with a null base URL, relative links in it resolve against about:blank.
                if (Constants.RESPONSE_OK.equals(stringDefaultValueOverlayBaseResponse.getCode())) {
                    tvNewsTitle.setText(stringDefaultValueOverlayBaseResponse.getData().getTitle());
                    tvNewsDate.setText(stringDefaultValueOverlayBaseResponse.getData().getRelease_date());

                    final String content = stringDefaultValueOverlayBaseResponse.getData().getRelease_detail();

                    // Loaded as it is, so a '#' or '%' in it is not taken for percent-encoding. The
                    // UTF-8 encoding keeps Chinese text readable.
                    myWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                } else if (Constants.RESPONSE_RELOGIN.equals(stringDefaultValueOverlayBaseResponse.getCode())) {
                    // A re-login code shows the message and then goes to login; any other code
                    // only shows the message and leaves the views blank.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), stringDefaultValueOverlayBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), stringDefaultValueOverlayBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * The entry id travels as the tenderId extra; FLAG_ACTIVITY_NEW_TASK lets the call work from a
     * Context that is not an activity.
     */
    public static void startActivity(Context context, String tenderId) {
        Intent intent = new Intent(context, VersionInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tenderId", tenderId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Fixed page identifier for this screen.
     */
    @Override
    public String getPageId() {
        return "page_version_info";
    }
}
