/*
 * Customer search screen: each edit of the search box, a keyboard search action, the search-bar
 * listener or a swipe sends a paged customer-list request, to the "all" or the "mine" endpoint
 * depending on the launch extra. The shared params object carries page, page_size and keyword
 * across requests, and the direction field records whether the pending request replaces the list
 * (TOP) or appends a page. Every request gets a new requestSeq number, and latestOnly forwards a
 * response to the shared observer only if no newer request was started. Item clicks open the
 * customer detail and report it as read; the phone button reports a call and dials once the server
 * accepts.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.adapter.CrmClientAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

/**
 * @description 搜索客户Activity
 */

public class SearchClientActivity extends AppBaseActivity {

    //启动方式 来自全部
    public static final int IS_FROM_ALL = 2;
    //启动方式 来自自己客户
    public static final int IS_FROM_MYSELF = 1;
    /**
     * Kept as the Activity so views and the adapter are built with an Activity context rather than
     * the application context.
     */
    private Activity mContext;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Query state shared by every list request: page is stored as a string, raised for load-more
     * and reset to "1" for a refresh.
     */
    private RequestParams params;
    private CrmClientAdapter customerAdapter;
    private RecyclerView rvBuildingList;
    private WJSearchBarView wjSearchBarView;
    private EditText etSelectProject;
    private TextView tvSignTip, tv_cancel, tvTotal, sort;
    private LinearLayout space;
    /**
     * Direction of the most recent list request; onNext reads it to choose between replacing and
     * appending, and rollBackPage reads it to decide whether to undo the page step.
     */
    private SwipyRefreshLayoutDirection direction;
    private View listHeaderView;
    /**
     * Zero when the launch extra is missing, which every branch in this class treats like
     * IS_FROM_MYSELF because only IS_FROM_ALL is tested.
     */
    private int isFrom;
    private EmptyView emptyView;
    /**
     * Incremented once per list request; a response is handled only when its captured number still
     * equals this value.
     */
    private int requestSeq;

    @Override
    public String getPageId() {
        // Any isFrom other than IS_FROM_ALL, including the default 0, reports the "mine" page id.
        if (isFrom == IS_FROM_ALL) {
            return "page_crm_client_all_search";
        } else {
            return "page_crm_client_mine_search";
        }
    }

    /**
     * The "is_from" key written here is the one initParams reads back.
     */
    public static void startActivity(Context context, int isFrom) {
        Intent intent = new Intent(context, SearchClientActivity.class);
        intent.putExtra("is_from", isFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_customer);
        // Must run before initView, because the adapter is constructed with isFrom.
        initParams();
        initView();
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        // Page size is fixed at 24; with a total of 50, pages 1, 2 and 3 bring the loaded count to
        // 24, 48 and 50.
        params.put("page_size", "24");
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // getInt returns 0 when the key is absent.
            isFrom = extra.getInt("is_from");
        }
    }

    private void initHead() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("搜索客户");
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
        initListHeaderView();
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        wjSearchBarView = findViewById(R.id.wj_search_bar_view);
        tvSignTip = findViewById(R.id.tv_sign_tip);
        tvSignTip.setVisibility(View.GONE);
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The layout calls this with TOP for a pull-down refresh and BOTTOM for load-more; which
        // of these the user can trigger is set in onNext.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Ends the analytics page record with the current eventData before the new request
                // adds its parameters to it.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                getClientListData(direction);
            }
        });
        rvBuildingList = findViewById(R.id.recycler_view);
        rvBuildingList.setNestedScrollingEnabled(false);
        rvBuildingList.setHasFixedSize(true);
        rvBuildingList.setLayoutManager(new LinearLayoutManager(mContext));
        customerAdapter = new CrmClientAdapter(SearchClientActivity.this, isFrom);
        rvBuildingList.setAdapter(customerAdapter);

        emptyView = new EmptyView(mContext);
        // The adapter shows this view whenever its data is empty; onNext and onError change its
        // image and text for each case.
        customerAdapter.setEmptyView(emptyView);
        WJSpaceDividerView footview = new WJSpaceDividerView(mContext);
        // A 15dp spacer as footer keeps the last row clear of the screen edge.
        footview.setViewHeight(DensityUtil.dp2px(mContext, 15));
        customerAdapter.setFooterView(footview);

        etSelectProject = wjSearchBarView.getEtSelectProject();
        wjSearchBarView.setSearchHint("请输入客户姓名或电话或楼盘");
        // Only the IME search action is handled; returning false leaves any other default editor
        // handling in place.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getClientListData(SwipyRefreshLayoutDirection.TOP);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
                return false;
            }
        });
        rvBuildingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list content moved up, so the keyboard is dismissed when
                // the user scrolls down through results.
                if (dy > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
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

            // Fires on every keystroke, so fast typing starts several requests in a row;
            // latestOnly makes sure only the response to the last one reaches the list.
            @Override
            public void afterTextChanged(Editable s) {
                //在当前Activity界面，客户名称输入框编辑状态改变的时候
                getClientListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });
        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same item id is used both to open the detail page and for the read report.
                CustomerProfileDetailActivity.startActivity(SearchClientActivity.this, customerAdapter.getItem(position).getId() + "");
                submitClientReader(customerAdapter.getItem(position).getId() + "");
                // The read flag is changed locally and the list redrawn, so the unread mark goes
                // away without fetching the list again.
                customerAdapter.getItem(position).setIs_read(1);
                customerAdapter.notifyDataSetChanged();
            }
        });
        customerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ll_phone child is handled; the call is dialed only after customerCall
                // gets an OK response.
                if (view.getId() == R.id.ll_phone) {
                    customerCall(customerAdapter.getData().get(position));
                }
            }
        });
        LinearLayout headerView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        customerAdapter.setHeaderView(headerView);
    }

    /**
     * 加载 ListHeaderView
     */
    private void initListHeaderView() {
        // Inflated once here; onNext adds it to the adapter or removes it depending on whether the
        // total is zero.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        tvTotal = listHeaderView.findViewById(R.id.tv_total);
        sort = listHeaderView.findViewById(R.id.tv_sort);
        sort.setVisibility(View.GONE);
    }

    /**
     * @param direction 刷新的模式
     */
    private void getClientListData(SwipyRefreshLayoutDirection direction) {
        // With an empty box no request is sent and requestSeq is left unchanged; the spinner is
        // stopped and the list hidden.
        if (TextUtils.isEmpty(etSelectProject.getText())) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            rvBuildingList.setVisibility(View.GONE);
            return;
        }
        // TOP resets page to "1" and shows the spinner if the layout has not already started it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Load-more steps the stored page forward, e.g. "2" becomes "3"; rollBackPage undoes
            // this if the request fails.
            Integer page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        // TextUtils.isEmpty checks only for zero length, so a keyword of spaces is sent as typed,
        // without trimming.
        if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
            params.put("keyword", etSelectProject.getText().toString());
        } else {
            params.remove("keyword");
        }
        // Copies every request parameter into the inherited analytics map so page events carry the
        // current query.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // Stored before the request so the shared observer and rollBackPage see the direction of
        // this call.
        this.direction = direction;
        if (isFrom == IS_FROM_ALL) {//全部
            // Pre-increment gives each call a new number, e.g. three keystrokes send requests 1, 2
            // and 3, and only the response to request 3 is forwarded.
            GeneralServiceBiz.getInstance(SearchClientActivity.this).getCustomerListAll(params, latestOnly(++requestSeq));
        } else {//自己
            GeneralServiceBiz.getInstance(SearchClientActivity.this).getCustomerList(params, latestOnly(++requestSeq));
        }
    }

    /**
     * Shared result handler; it is reached only through latestOnly, so it acts only on the
     * response to the newest request.
     */
    Observer<BaseResponse<BaseListResponseData<CustomerBean>>> observer = new Observer<BaseResponse<BaseListResponseData<CustomerBean>>>() {

        @Override
        public void onCompleted() {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(Throwable e) {
            // The list is made visible so the adapter's empty view can show the network error.
            rvBuildingList.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            rollBackPage();
            emptyView.setNetErrorView(e);
        }

        @Override
        public void onNext(BaseResponse<BaseListResponseData<CustomerBean>> projectListResponse) {
            if (Constants.RESPONSE_OK.equals(projectListResponse.getCode())) {
                rvBuildingList.setVisibility(View.VISIBLE);
                int total = projectListResponse.getData().getTotal();
                if (!TextUtils.isEmpty(String.valueOf(total))) {
                    tvTotal.setText(getResources().getString(R.string.total_client, total));
                    // The "total" header is shown only when the search has matches; with zero
                    // matches the empty view stands alone.
                    if (total == 0) {
                        customerAdapter.removeHeaderView(listHeaderView);
                    } else {
                        customerAdapter.setHeaderView(listHeaderView);
                    }
                }
                // A refresh replaces the rows, a load-more appends the new page to them.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    customerAdapter.setNewData(projectListResponse.getData().getList());
                } else {
                    customerAdapter.addData(projectListResponse.getData().getList());
                    customerAdapter.loadMoreComplete();
                }
                // Load-more stays enabled only while fewer rows are loaded than the total, e.g.
                // with total 50, 24 or 48 loaded gives BOTH and 50 gives TOP.
                if (customerAdapter.getData().size() == projectListResponse.getData().getTotal()) {
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                // An empty successful result swaps the empty view from any earlier error state to
                // the "no content" image and text.
                if (customerAdapter.getData().size() == 0) {
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                    emptyView.setEmptyViewSubTitle("暂无相关内容");
                }

                //拉取button按钮
                fetchButtons();
            } else if (Constants.RESPONSE_RELOGIN.equals(projectListResponse.getCode())) {
                // For a relogin code the page is not rolled back before the screen is left for the
                // login flow.
                ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), projectListResponse.getDescription());
                LoginActivity.startActivityForceExit(SearchClientActivity.this);
            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(projectListResponse.getCode())) {
                // A permission error and any other code are handled the same way: undo a load-more
                // page step and show the server's description.
                rollBackPage();
                emptyView.setApiErrorView(projectListResponse.getDescription());
            } else {
                rollBackPage();
                emptyView.setApiErrorView(projectListResponse.getDescription());
            }
        }
    };

    /**
     * A refresh always resets page to "1", so only a load-more has a page step to undo through
     * params.previousPage().
     */
    private void rollBackPage() {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    /**
     * Captures the request number; each callback compares it with requestSeq at the moment it
     * runs, so a response to an older request is dropped, its spinner stop and error display
     * included.
     */
    private Observer<BaseResponse<BaseListResponseData<CustomerBean>>> latestOnly(final int seq) {
        return new Observer<BaseResponse<BaseListResponseData<CustomerBean>>>() {
            @Override
            public void onCompleted() {
                if (seq == requestSeq) observer.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (seq == requestSeq) observer.onError(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CustomerBean>> response) {
                if (seq == requestSeq) observer.onNext(response);
            }
        };
    }

    /**
     * 获取button接口，完成以后操作按钮
     */
    private void fetchButtons() {

        // Calling is switched off first and turned on only if the "app_call_phone" identifier
        // appears among the returned buttons; a failed fetch leaves it off.
        new PagePermButton(this, "app_customer_archives", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttons) {
                customerAdapter.setCallPhone(false);
                for (PageButtonBean.ButtonListBean item : buttons) {
                    if ("app_call_phone".equals(item.getIdentifier())) {
                        customerAdapter.setCallPhone(true);
                        break;
                    }
                }
            }

            @Override
            public void buttonFailed(String string) {
                customerAdapter.setCallPhone(false);
            }
        });
    }

    /**
     * 上报客户已读
     *
     * @param id
     */
    private void submitClientReader(String id) {
        // A separate RequestParams, so the search paging state in the field of the same name is
        // left untouched.
        RequestParams params = new RequestParams();
        params.put("id", id);
        GeneralServiceBiz.getInstance(getApplicationContext()).submitClientReader(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse _commonResponse) {

                // An OK response needs no action, since the item was already marked read locally.
                if (Constants.RESPONSE_OK.equals(_commonResponse.getCode())) {

                } else if (Constants.RESPONSE_RELOGIN.equals(_commonResponse.getCode())) {
                    ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), _commonResponse.getDescription());
                    // A relogin code shows the message and then forces the screen out to login.
                    LoginActivity.startActivityForceExit(SearchClientActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(_commonResponse.getCode())) {
                    ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), _commonResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), _commonResponse.getDescription());
                }
            }
        });
    }

    /**
     * 客户通话上报
     */
    private void customerCall(CustomerBean customer) {
        // Sends both the item id and csr_customer_id, each turned into a string by concatenation.
        RequestParams params = new RequestParams();
        params.put("id", customer.getId() + "");
        params.put("csr_customer_id", customer.getCsr_customer_id() + "");
        // The loading dialog stays up until onCompleted or onError dismisses it.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).customerCall(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse _commonResponse) {

                if (Constants.RESPONSE_OK.equals(_commonResponse.getCode())) {
                    // The phone is dialed only after the server accepts the call report; every
                    // other code shows a message or forces a relogin instead.
                    AppUtils.callPhone(SearchClientActivity.this, customer.getPhone());
                } else if (Constants.RESPONSE_RELOGIN.equals(_commonResponse.getCode())) {
                    // Here the relogin branch passes the application context and shows no toast
                    // first.
                    LoginActivity.startActivityForceExit(SearchClientActivity.this.getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(_commonResponse.getCode())) {
                    ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), _commonResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(SearchClientActivity.this.getApplicationContext(), _commonResponse.getDescription());
                }
            }
        });
    }

}
