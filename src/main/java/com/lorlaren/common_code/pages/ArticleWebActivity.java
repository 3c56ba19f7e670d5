/*
 * Shows one article by id. onCreate reads tenderId from the intent, prepares fixed paging
 * parameters, and sets up the header back button and the web view. After a 300 ms delay it calls
 * fetchData, which requests the article through GeneralServiceBiz behind a loading dialog. On
 * success the title and date go into text views and the HTML body into the web view. A relogin
 * code shows the message and forces the login screen, and any other code only shows the message.
 */
package com.lorlaren.common_code.pages;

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
import com.lorlaren.common_code.bean.ArticleBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

public class ArticleWebActivity extends AppBaseActivity {

    private HeadView mHeadView;
    private TextView tvNewsTitle;
    private TextView tvNewsDate;
    private MyWebView myWebView;
    private Context mContext;

    private RequestParams params;
    /**
     * Stays "" when the intent has no extras; if extras exist but lack the key, getString gives
     * null.
     */
    private String tenderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_web);
        mContext = this;
        initParams();
        initHead();
        initView();
        //延迟加载数据
        mHeadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 300 ms after onCreate, when initView has already found
                // all views that the response handler writes to.
                fetchData();
            }
        }, 300);
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initParams() {
        params = new RequestParams();
        // Paging is fixed at page 1 with 24 items; the article id is added later in fetchData.
        params.put("page_size", "24");
        params.put("page", "1");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tenderId = bundle.getString("tenderId");
        }
    }

    private void initView() {
        tvNewsTitle = (TextView) findViewById(R.id.tv_news_title);
        tvNewsDate = (TextView) findViewById(R.id.tv_news_date);
        myWebView = (MyWebView) findViewById(R.id.myWebView);

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigated URL loads inside this WebView rather than an external app, and
                // returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });

    }

    private void fetchData() {
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        // Written at fetch time, so each call overwrites any earlier id in the shared params.
        params.put("id", tenderId);

        GeneralServiceBiz.getInstance(mContext).getArticleInfo(params, new Observer<BaseResponse<ArticleBean>>() {

            @Override
            public void onCompleted() {
                // The dialog is dismissed on both completion and error, so it closes whichever way
                // the request ends.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<ArticleBean> data) {
                // The response code picks one of three branches: show the article, force a new
                // login, or just show the message.
                if (Constants.RESPONSE_OK.equals(data.getCode())) {
                    // 显示文章详情
                    tvNewsTitle.setText(data.getData().getTitle());
                    tvNewsDate.setText(data.getData().getAdd_date());
                    String content = data.getData().getContent();

                    // With a null base URL, relative links in the HTML have no page to resolve
                    // against; the content string is treated as UTF-8 HTML.
                    myWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                } else if (Constants.RESPONSE_RELOGIN.equals(data.getCode())) {
                    //用户身份过期，退到登录界面
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), data.getDescription());
                    // Shows the server's description first on the application context, then sends
                    // the user to the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    //其他错误，不需要返回到登录下界面
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), data.getDescription());
                }
            }
        });


    }

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ArticleWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tenderId", id);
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

    @Override
    public String getPageId() {
        // Fixed page name that AppBaseActivity reports on every resume and pause of this screen.
        return "page_notice_detail";
    }
}
