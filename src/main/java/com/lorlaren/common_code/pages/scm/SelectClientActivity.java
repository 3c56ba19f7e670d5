/*
 * Lets the user pick a client when creating a supply-chain order: a pull-to-refresh list loads
 * customer options page by page, filtered by the text in the search field, and tapping a client
 * creates an order from that client's fields and opens material selection for the new order id.
 * One shared requestParams object carries page, page_size and keyword across every list request.
 * The searchSeq counter is raised on each fresh load, and replies tagged with an older value are
 * ignored, so a slow old search cannot overwrite newer results. The screen registers itself with
 * FinishActivityManager on creation and is opened for a result by the static startActivity helper.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Client;
import com.lorlaren.common_code.bean.OrderMain;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivityManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.adapter.SelectClientAdapter;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * 创建订单选择客户
 */
public class SelectClientActivity extends AppBaseActivity {
    private Context mContext;
    /**
     * Shared query for the client list; getSiteListData changes page and keyword in place before
     * each request.
     */
    private RequestParams requestParams;


    private EditText etSelectProject;
    private RecyclerView recyclerView;
    private String projecct_id;

    private static final String STATE_LIST_DATA = "state_list_data";
    private static final String STATE_KEYWORK = "state_keywork";

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SelectClientAdapter selectAdapter;
    private EmptyView emptyView;
    private ImageView iv_search;
    /**
     * Raised only when a load starts from the top (refresh, new search); each request captures the
     * value so later replies can tell whether they are still current.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_select_project);
        initParams();
        initHead();
        initView();
        // Posted so the first load, which turns on the refresh spinner, runs after the layout has
        // been attached and measured.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    private void initParams() {
        FinishActivityManager.getManager().addActivity(this);
        requestParams = new RequestParams();
        requestParams.put("page", "1");
        // Paging starts at page 1 with 24 clients per page; getSiteListData resets or advances
        // "page" from here.
        requestParams.put("page_size", "24");
    }

    private void initHead() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择客户");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                SelectClientActivity.this.finish();
            }
        });
    }


    private void initView() {
        etSelectProject = (EditText) findViewById(R.id.et_select_project);
        etSelectProject.setHint(R.string.select_client_hint_string);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The direction tells getSiteListData whether to reload from page 1 (TOP) or append the
        // next page (BOTTOM).
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshLayout.setRefreshing(true);
                getSiteListData(direction);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        WJBlueButton wj_submit = (WJBlueButton) findViewById(R.id.wj_submit);
        wj_submit.setVisibility(View.GONE);

        selectAdapter = new SelectClientAdapter();
        // projecct_id is never assigned in this class, so the adapter receives null here.
        selectAdapter.setSelectId(projecct_id);
        recyclerView.setAdapter(selectAdapter);

        emptyView = new EmptyView(mContext);
        selectAdapter.setEmptyView(emptyView);
        // A tap creates an order for that client at once; there is no separate confirm step, since
        // the submit button is hidden above.
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Client client = selectAdapter.getData().get(position);
                createScmOrder(client);
            }
        });


        // The search key hides the keyboard and reloads from page 1; an empty field shows a toast
        // and returns true so the action is consumed.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {

                        //搜索
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                        requestParams.put("keyword", etSelectProject.getText().toString());
                        getSiteListData(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        ToastView.showAutoDismiss(SelectClientActivity.this, "搜索内容不能为空");
                        return true;
                    }
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list scrolled toward later items; the keyboard is hidden
                // then so it does not cover results.
                if (dy > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

            // Every edit starts a fresh page-1 load, so typing filters live; clearing the field
            // removes the keyword before the reload.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    requestParams.put("keyword", etSelectProject.getText().toString().trim());
                } else {
                    requestParams.remove("keyword");
                }
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        // A spacer header is added at the top of the list; the adapter's own data positions are
        // used for clicks, so the header does not shift the client picked.
        selectAdapter.setHeaderView(linearLayout);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hide(v.getContext());
                }
                return false;
            }
        });

    }

    /**
     * Loads one page of clients. TOP resets to page 1, bumps searchSeq and replaces the list; any
     * other direction advances the page and appends. For example, page "1" becomes "2" on the
     * first load-more and "3" on the next.
     */
    private void getSiteListData(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
            // Only TOP loads change the sequence, so a load-more started after a search carries
            // the same seq as that search and is still accepted.
            searchSeq++;
        } else {
            Integer pageNo = Integer.parseInt(requestParams.get("page"));
            pageNo = pageNo + 1;
            requestParams.put("page", String.valueOf(pageNo));
        }
        // The keyword is re-read from the field on every request, so load-more pages keep the
        // search text currently shown.
        requestParams.put("keyword", etSelectProject.getText().toString());
        // Captured now so the callbacks compare against the searchSeq that was current when this
        // request started.
        final int seq = searchSeq;
        GeneralServiceBiz.getInstance(SelectClientActivity.this).getCustomerOptionList(requestParams, new Observer<BaseResponse<BaseListResponseData<Client>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                rollbackPage(direction, seq);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Client>> siteBaseResponse) {
                // Drops replies from a search that has since been replaced by a newer TOP load.
                if (seq != searchSeq) {
                    return;
                }
                if (Constants.RESPONSE_OK.equals(siteBaseResponse.getCode())) {
                    // A TOP reply replaces the whole list, and the adapter's tag display is
                    // switched on only when there is no keyword.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // 下拉刷新,clear数据，添加数据
                        selectAdapter.setTagVisible(TextUtils.isEmpty(requestParams.get("keyword")));
                        selectAdapter.setNewData(siteBaseResponse.getData().getList());
                    } else {
                        // 隐藏加载更多
                        selectAdapter.addData(siteBaseResponse.getData().getList());
                        selectAdapter.loadMoreComplete();
                    }
                    // Load-more stays enabled until the list holds the server's total. With a
                    // total of 30 and page_size 24, the first page gives 24 ≠ 30, so BOTH is
                    // allowed; the next page adds 6, giving 30 == 30, so only TOP is left.
                    if (selectAdapter.getData().size() == siteBaseResponse.getData().getTotal()) {
                        // 最后一页
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // An empty result swaps the empty view to the no-content picture and message.
                    if (selectAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(siteBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), siteBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SelectClientActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(siteBaseResponse.getCode())) {
                    rollbackPage(direction, seq);
                    emptyView.setApiErrorView(siteBaseResponse.getDescription());
                } else {
                    rollbackPage(direction, seq);
                    emptyView.setApiErrorView(siteBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * A failed load-more has already advanced "page", so the page is stepped back through
     * requestParams.previousPage() so the next pull asks for the same page again. This happens
     * only for non-TOP loads whose seq is still current; TOP loads set page 1 anyway, and stale
     * ones were superseded by a newer reset.
     */
    private void rollbackPage(SwipyRefreshLayoutDirection direction, int seq) {
        if (direction != SwipyRefreshLayoutDirection.TOP && seq == searchSeq) {
            requestParams.previousPage();
        }
    }

    /**
     * Builds order-creation params from the chosen client: building, owner user and company-user
     * ids, customer id, name and phone, all sent as strings.
     */
    private void createScmOrder(Client data) {
        RequestParams params = new RequestParams();
        params.put("build_id", String.valueOf(data.getBuild_id()));
        params.put("proprietor_user_id", String.valueOf(data.getUser_id()));
        params.put("proprietor_cmp_user_id", String.valueOf(data.getCmp_user_id()));
        params.put("csr_customer_id", String.valueOf(data.getId()));
        params.put("customer_name", data.getName());
        params.put("customer_phone", data.getPhone());

        // The loading dialog stays up until onCompleted or onError dismisses it.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(mContext).createScmOrder(params, new Observer<BaseResponse<OrderMain>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(SelectClientActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<OrderMain> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    OrderMain data = response.getData();
                    // The material screen opens only for a non-empty id whose parsed value is
                    // above 0; any other OK reply leaves the user on this list.
                    if (data != null && !TextUtils.isEmpty(data.getId()) && Integer.parseInt(data.getId()) > 0) {
                        SelectMaterialActivity.startActivity(SelectClientActivity.this, data.getId());
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Opened with request code 0, so the calling activity receives a result callback when this
     * screen finishes.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectClientActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public String getPageId() {
        return "";
    }
}
