/*
 * Searches work orders by keyword and shows them in a paged, pull-to-refresh list; tapping a row
 * opens that order's detail screen. Every trigger (keyboard search action, each text edit, the
 * search-bar listener, a pull gesture) goes through fetchData. fetchData rebuilds the shared
 * requestParams from the launch mode and the search text, copies them into eventData, and calls
 * the task-list service. A sequence counter makes onNext and onError ignore any request that is no
 * longer the newest. The page number inside requestParams is the only paging state: it is advanced
 * before a bottom load and rolled back with previousPage when that load fails.
 */
package com.lorlaren.common_code.pages.workform.allworkform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.CompleteAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.workform.WorkFormDetailActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

public class SearchWorkFormActivity extends AppBaseActivity {

    /**
     * Sent as the "types" parameter only in supplier mode; the other modes remove the key.
     */
    private String types = "5";
    /**
     * Launch modes read from the "is_from" extra. In fetchData, IS_FROM_MY sends data_range 1
     * without types, IS_FROM_INNER sends data_range 2 without types, and IS_FROM_SUPPLIER sends
     * data_range 2 with types.
     */
    public static final int IS_FROM_MY = 1;
    public static final int IS_FROM_INNER = 2;
    public static final int IS_FROM_SUPPLIER = 3;

    private Activity mContext;
    /**
     * Shared by every fetchData call and mutated in place between requests; page_size stays 24 and
     * page is kept as a decimal string.
     */
    private RequestParams requestParams;


    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvBuildingList;
    private View listHeaderView;
    private TextView tvTotal;
    private CompleteAdapter completeAdapter;
    private EmptyView emptyView;
    private SwipyRefreshLayoutDirection direction;
    private WJSearchBarView wjSearchBarView;
    private TextView tv_cancel;
    private EditText etSelectProject;
    private LinearLayout space;
    private int isFrom;
    private TextView tvSignTip;
    /**
     * Incremented once per fetchData call; each request's callbacks compare their captured value
     * with it to detect that a newer request has started.
     */
    private int requestSeq;

    /**
     * isForm should be one of the IS_FROM_* constants; any other value matches no branch in
     * fetchData, so neither data_range nor types is sent.
     */
    public static void startActivity(Context context, int isForm) {
        Intent intent = new Intent(context, SearchWorkFormActivity.class);
        intent.putExtra("is_from", isForm);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_customer);
        initParams();
        initView();
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Bundle extras = getIntent().getExtras();
        // Without extras isFrom stays 0, which selects no mode in fetchData.
        if (extras != null) {
            isFrom = extras.getInt("is_from");
        }
    }

    private void initHead() {
        HeadView headView = (HeadView) this.findViewById(R.id.head_view);
        headView.setTitle("搜索工单");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initHead();
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        wjSearchBarView = (WJSearchBarView) this.findViewById(R.id.wj_search_bar_view);
        tvSignTip = (TextView) findViewById(R.id.tv_sign_tip);
        tvSignTip.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Reports the page end with eventData still holding the previous request's
                // parameters, before fetchData overwrites them.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                // TOP reloads page 1; a bottom pull requests the next page.
                fetchData(direction);
            }
        });
        rvBuildingList = (RecyclerView) this.findViewById(R.id.recycler_view);
        rvBuildingList.setNestedScrollingEnabled(false);
        rvBuildingList.setHasFixedSize(true);
        rvBuildingList.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new CompleteAdapter();
        rvBuildingList.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);
        etSelectProject = wjSearchBarView.getEtSelectProject();
        wjSearchBarView.setSearchHint("请输入工单名称");
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false even after handling the search, so the event is not consumed and
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchWorkFormActivity.this.etSelectProject.getWindowToken(), 0);
                }
                return false;
            }
        });
        rvBuildingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the keyboard only while the list scrolls downward (positive dy).
                if (dy > 0) {
                    ((InputMethodManager) SearchWorkFormActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
            }
        });
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires a page-1 fetch on every edit, so typing "abc" starts three requests;
                // requestSeq lets only the last one change the list.
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });

        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Workform workform = completeAdapter.getData().get(position);
                WorkFormDetailActivity.startActivity(mContext, workform.getId());
            }
        });
        // Grey spacer shown above the first item.
        LinearLayout space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        space.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        completeAdapter.setHeaderView(space);

    }


    @Override
    public String getPageId() {
        return null;
    }

    /**
     * 拉取工单信息
     *
     * @param direction
     */
    public void fetchData(final SwipyRefreshLayoutDirection direction) {
        // Captured by the callbacks below; any later fetchData call makes this value stale.
        final int seq = ++requestSeq;

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The pull gesture has already turned the spinner on, so only searches started from
            // the keyboard or text changes need to set it here.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            // Moves one page forward: for example, "2" becomes "3". The value is always numeric
            // because only this method and initParams write it.
            int pageIndex = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(pageIndex + 1));
        }
        if (isFrom == IS_FROM_MY) {//我的
            requestParams.put("data_range", "1");
            requestParams.remove("types");
        } else if (isFrom == IS_FROM_INNER) {//内部查询
            requestParams.put("data_range", "2");
            requestParams.remove("types");
        } else if (isFrom == IS_FROM_SUPPLIER) {//针对供应商
            requestParams.put("data_range", "2");
            requestParams.put("types", types);
        }
        // task_type is fixed at 2 for every mode.
        requestParams.put("task_type", "2");
        // An empty box removes the key, so an earlier keyword does not stay attached to the
        // request.
        if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
            requestParams.put("keyword", etSelectProject.getText().toString());
        } else {
            requestParams.remove("keyword");
        }

        //针对数据统计做统一处理
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }

        GeneralServiceBiz.getInstance(mContext)
                .getAppTaskList(requestParams, new Observer<BaseResponse<BaseListResponseData<Workform>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A response for an older request leaves the spinner, page and empty view
                        // to the newest request.
                        if (seq != requestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Undoes the page increment of a failed bottom load so the next pull asks
                        // for the same page again.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            requestParams.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<Workform>> response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Bottom loads that fail with an API code also roll back the page, except
                        // for the relogin code, which leaves this screen below.
                        if (direction != SwipyRefreshLayoutDirection.TOP && !Constants.RESPONSE_OK.equals(response.getCode())
                                && !Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            requestParams.previousPage();
                        }

                        if (Constants.RESPONSE_OK.equals(response.getCode())) {

                            // TOP replaces the list with the first page; other directions append
                            // the page and end the adapter's load-more state.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                completeAdapter.setNewData(response.getData().getList());
                            } else {
                                completeAdapter.addData(response.getData().getList());
                                completeAdapter.loadMoreComplete();
                            }

                            // When the loaded count reaches the server total, only pull-down stays
                            // enabled and a transparent footer spacer is added. With total 30 and
                            // page size 24: after page 1 there are 24 items, so BOTH directions
                            // stay enabled; after page 2 there are 30, so only TOP is allowed.
                            if (completeAdapter.getData().size() == response.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                LinearLayout space = (LinearLayout) LinearLayout
                                        .inflate(mContext, R.layout.view_space_footer_50_trans, null);
                                completeAdapter.setFooterView(space);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                completeAdapter.removeAllFooterView();
                            }

                            // An empty result on page 1 switches the empty view to the "no
                            // content" image and subtitle.
                            if (completeAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // Shows the server's message and then hands over to
                            // LoginActivity.startActivityForceExit.
                            ToastView.showAutoDismiss(mContext, response.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // The no-permission code and all other codes end in the same API error
                            // view.
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            emptyView.setApiErrorView(response.getDescription());
                        }

                    }
                });
    }
}
