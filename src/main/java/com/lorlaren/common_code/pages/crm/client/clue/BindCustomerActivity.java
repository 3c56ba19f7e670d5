/*
 * Lets the user search customers by keyword and pick one, which is returned to the caller as JSON
 * in the result intent. A search starts from the keyboard's search action, the search bar's
 * listener, every text change, or pull-to-refresh, and each of these fires only when the search
 * box is not empty. Each search goes through getCsrCustomerList, which keeps its paging state in
 * the shared params field and uses requestSeq to drop responses that a newer request has replaced.
 * Pulling down reloads page 1, and pulling up asks for the next page until the loaded count
 * reaches the server total. Tapping a customer without a pm value turns it into a CustomerInfo and
 * finishes with RESULT_OK.
 */
package com.lorlaren.common_code.pages.crm.client.clue;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerCsrBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.BindCustomerAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * 绑定客户 界面
 */
public class BindCustomerActivity extends AppBaseActivity {

    /**
     * Request codes that callers can pass to startActivityForResult. This class does not read them
     * itself.
     */
    public static final int REQUEST_CODE_BIND = 0x12;
    public static final int REQUEST_CODE_CHANGE = 0x11;

    private WJSearchBarView wjSearchBarView;
    private EditText etSelectProject;
    private SwipyRefreshLayout swipContainer;
    private BindCustomerAdapter bindCustomerAdapter;
    /**
     * Shared across all list requests. It carries the paging state (page, page_size), the optional
     * keyword and the fixed filters, so each request builds on the values the previous one left.
     */
    private RequestParams params;
    private EmptyView emptyView;
    /**
     * Incremented by every list request. Each callback compares the sequence number it captured
     * with this field to recognise a response that a newer request has superseded.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_customer);
        initParams();
        initViews();
    }

    /**
     * When the user picks a customer, the caller gets the customer as JSON in the "customer_info"
     * extra of onActivityResult with RESULT_OK.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindCustomerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        // Page size is fixed at 24. The page value is rewritten by every search.
        params.put("page_size", "24");
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择客户");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        wjSearchBarView = (WJSearchBarView) findViewById(R.id.wj_search_bar_view);
        swipContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipContainer.setColorSchemeResources(R.color.color_theme,
                R.color.color_theme);
        RecyclerView rvBuildingList = (RecyclerView) findViewById(R.id.rv_customer_list);
        rvBuildingList.setLayoutManager(new LinearLayoutManager(this));

        bindCustomerAdapter = new BindCustomerAdapter(this);
        rvBuildingList.setAdapter(bindCustomerAdapter);

        emptyView = new EmptyView(this);
        etSelectProject = wjSearchBarView.getEtSelectProject();

        bindCustomerAdapter.setEmptyView(emptyView);

        swipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With an empty search box, a refresh just stops the spinner without a request, so
                // this screen never lists customers unfiltered.
                if (!TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                    getCsrCustomerList(direction);
                } else {
                    swipContainer.setRefreshing(false);
                }
            }
        });

        bindCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                CustomerCsrBean customerCsrBean = bindCustomerAdapter.getData().get(position);

                // A customer whose pm is non-null is ignored. The tap does nothing and the page
                // stays open.
                if (customerCsrBean != null && customerCsrBean.getPm() != null) {
                    return;
                }
                // The bean's id fills both the CustomerInfo id and csr_customer_id, as the callers
                // read one or the other.
                CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.setId(customerCsrBean.getId());
                customerInfo.setCsr_customer_id(customerCsrBean.getId());
                customerInfo.setName(customerCsrBean.getName());
                customerInfo.setGender(customerCsrBean.getGender());
                customerInfo.setPhone(customerCsrBean.getPhone());
                customerInfo.setBuild_id(customerCsrBean.getBuild_id());
                customerInfo.setBuild_name(customerCsrBean.getBuild_name());
                // A null or empty build_num both end up as "".
                String houseNumber = "";
                if (TextUtils.isEmpty(customerCsrBean.getBuild_num())) {
                    houseNumber = "";
                } else {
                    houseNumber = customerCsrBean.getBuild_num();
                }
                customerInfo.setHouse_number(houseNumber);
                CustomerInfo.BuildInfoBean buildInfo = new CustomerInfo.BuildInfoBean();
                buildInfo.setLatitude(customerCsrBean.getBuild_latitude());
                buildInfo.setLongitude(customerCsrBean.getBuild_longitude());
                buildInfo.setAddress(customerCsrBean.getBuild_address());

                customerInfo.setBuild_info(buildInfo);

                // The result uses the "customer_info" key, the same key SendMessageActivity reads
                // its customer from.
                intent.putExtra("customer_info", JsonConverter.toJsonString(customerInfo));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action loads page 1 and hides the keyboard. Returning false leaves
                // the default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                        getCsrCustomerList(SwipyRefreshLayoutDirection.TOP);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
                return false;
            }
        });

        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves text in the box starts a fresh page-1 search. Fast typing
                // therefore sends many requests, and requestSeq makes sure only the last response
                // is applied.
                if (!TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                    getCsrCustomerList(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });

        rvBuildingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden as soon as the user starts dragging the list, which
                // uncovers more rows.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //当拖动recyclerview的时候，隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
            }
        });

        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                if (!TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                    getCsrCustomerList(SwipyRefreshLayoutDirection.TOP);
                }
                //隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });
    }

    /**
     * 获取客户列表
     */
    private void getCsrCustomerList(final SwipyRefreshLayoutDirection direction) {
        // The number captured here is what the callbacks compare with requestSeq later.
        final int seq = ++requestSeq;

        // TOP resets to page 1 and shows the spinner if it is not already showing. Any other
        // direction moves the stored page up by one, for example from "2" to "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipContainer.isRefreshing()) {
                swipContainer.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            Integer page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }


        // The keyword is removed when the box is empty, so an old filter does not carry over into
        // the next request.
        if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
            params.put("keyword", etSelectProject.getText().toString());
        } else {
            params.remove("keyword");
        }

        // These two filters are sent with every list request.
        params.put("has_pro","0");
        params.put("order_state","2");
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).getCsrCustomerList(params, new Observer<BaseResponse<BaseListResponseData<CustomerCsrBean>>>() {
            @Override
            public void onCompleted() {
                // The spinner stops even when the response was discarded as stale.
                swipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipContainer.setRefreshing(false);
                emptyView.setNetErrorView(throwable);
                // Only the latest request, and only when it is a load-more, calls
                // params.previousPage on failure. A page-1 load needs no page change, because the
                // next load resets the page to 1 anyway.
                if (seq == requestSeq && direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CustomerCsrBean>> response) {
                // A stale response is dropped entirely: no list change, no empty view and no
                // redirect to login.
                if (seq != requestSeq) {
                    return;
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        bindCustomerAdapter.setNewData(response.getData().getList());
                    } else {
                        bindCustomerAdapter.addData(response.getData().getList());
                        bindCustomerAdapter.loadMoreComplete();
                    }

                    // Pull-up is turned off once the loaded count equals the total. For example,
                    // with a total of 50 and pages of 24, pages 1 and 2 load 48 rows and keep BOTH
                    // directions. Page 3 adds 2 rows, reaching 50, which leaves only TOP.
                    if (bindCustomerAdapter.getData().size() == response.getData().getTotal()) {
                        // 已经不能加载更多
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // When no customers come back, the empty view's image and subtitle switch to
                    // the "no content" state.
                    if (bindCustomerAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // 返回登录页
                    LoginActivity.startActivityForceExit(BindCustomerActivity.this);
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }

        });
    }

    /**
     * 请求 用户信息
     */
    private void getCusomerInfo(int customerId) {
        // This local params shadows the field, so fetching one customer leaves the list's paging
        // state untouched.
        RequestParams params = new RequestParams();
        params.put("id", customerId + "");
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getCustomerInfo(params, new Observer<BaseResponse<CustomerInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<CustomerInfo> response) {
                // On success the server's full CustomerInfo goes back under the same
                // "customer_info" key as in the item-click path.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("customer_info", JsonConverter.toJsonString(response.getData()));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // 返回登录页
                    LoginActivity.startActivityForceExit(BindCustomerActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        // No page identifier is reported for this screen.
        return null;
    }
}
