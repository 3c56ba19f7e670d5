/*
 * Shows a paged list of version log entries in a pull-to-refresh RecyclerView and opens the detail
 * page for a tapped entry. onCreate builds the shared request parameters, the header and the list,
 * and the first load then runs through getVersionList with direction TOP. Pulling down reloads
 * page 1 and replaces the list. Pulling up asks for the next page and appends it; after each OK
 * response it stays enabled only while the shown count differs from the server's total. The page
 * number lives in params between calls, so each request starts from the page the previous one
 * left.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.VersionLogBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.VersionAdapter;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Set;

import rx.Observer;

public class VersionActivity extends AppBaseActivity {
    private HeadView headView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private VersionAdapter adapter;

    /**
     * Shared by every request; its page value is what the next pull-up increments and what a
     * failed pull-up restores.
     */
    private RequestParams params;
    private EmptyView emptyView;
    private String type_name;
    private String type;
    private ImageView ivImage;

    /**
     * Starts the list with no extras; everything it shows comes from the server.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_list);
        initParams();
        initHeadView();
        initview();
    }

    private void initview() {
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Both pull directions end here; the page end is reported with the current eventData
        // before the new request copies fresh parameters into it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getVersionList(direction);
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VersionAdapter();
        recyclerView.setAdapter(adapter);
        SimpleItemDecoration simpleItemDecoration = new SimpleItemDecoration(this, 1, 15, 0);
        simpleItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(simpleItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry's numeric id is turned into a string and handed on as the
                // detail page's tenderId extra.
                VersionInfoActivity.startActivity(VersionActivity.this,
                        VersionActivity.this.adapter.getData().get(position).getId() + "");
            }
        });
        // The adapter shows this view while the list is empty; onNext later fills it with an image
        // and subtitle for an empty result, or with the server's error text.
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);

        // The first load goes through the same TOP path as a pull-down 500 ms after setup, so it
        // also switches the refresh spinner on.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getVersionList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("功能介绍");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * page is kept as a string and parsed back to an int on each pull-up; page_size stays 24.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
    }

    /**
     * prevPage is saved before the page changes so that a failed pull-up can put it back. From
     * page 1 a pull-up asks for page 2, and if that fails page returns to 1, so the next pull-up
     * asks for 2 again instead of skipping to 3.
     */
    private void getVersionList(final SwipyRefreshLayoutDirection direction) {
        final String prevPage = params.get("page");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Turns the spinner on only when it is not already showing, so the delayed first load
            // displays it too.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            // A pull-down always restarts from page 1, whatever page had been reached.
            params.put("page", "1");
        } else {
            // Pull-up: one past the last page loaded, for example "1" becomes "2".
            int page = Integer.parseInt(params.get("page")) + 1;
            params.put("page", String.valueOf(page));
        }

        // Each request parameter, including the new page, is copied into the inherited eventData
        // map that onPageEnd reports.
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(getApplicationContext()).getVersionList(params, new Observer<BaseResponse<BaseListResponseData<VersionLogBean>>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped here and in onError, so it stops whether the request
                // completes or fails.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls back a failed pull-up's increment; a failed pull-down leaves page at 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) params.put("page", prevPage);
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<VersionLogBean>> stringDefaultValueOverlayBaseResponse) {
                if (Constants.RESPONSE_OK.equals(stringDefaultValueOverlayBaseResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // Page 1 replaces whatever was shown; later pages are appended and the
                        // adapter's load-more state is closed.
                        adapter.setNewData(stringDefaultValueOverlayBaseResponse.getData().getList());
                    } else {
                        adapter.addData(stringDefaultValueOverlayBaseResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }

                    // With a total of 30, page 1 leaves 24 items, so both directions stay on; page
                    // 2 adds 6, the count reaches 30 and only pull-down remains.
                    if (adapter.getData().size() == stringDefaultValueOverlayBaseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // Only an OK response that leaves no items at all sets the empty view's image
                    // and subtitle.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(stringDefaultValueOverlayBaseResponse.getCode())) {
                    // A re-login code shows the server's message and then sends the user to login
                    // through LoginActivity.startActivityForceExit.
                    ToastView.showAutoDismiss(getApplicationContext(), stringDefaultValueOverlayBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(VersionActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(stringDefaultValueOverlayBaseResponse.getCode())) {
                    // The list is kept as it was, a pull-up's increment is undone and the server's
                    // description appears in the empty view; the final else branch does the same.
                    if (direction != SwipyRefreshLayoutDirection.TOP) params.put("page", prevPage);
                    emptyView.setApiErrorView(stringDefaultValueOverlayBaseResponse.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) params.put("page", prevPage);
                    emptyView.setApiErrorView(stringDefaultValueOverlayBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Page id passed to AnalyzeAgent.onPageEnd on every refresh.
     */
    @Override
    public String getPageId() {
        return "page_version_list";
    }
}
