/*
 * Searches customers and shows the results in a paged, pull-to-refresh list. Every trigger goes
 * through fetchData: the keyboard search action, the search bar button, each text edit and a pull
 * in either direction. fetchData resets the shared requestParams to page 1 for TOP, or moves to
 * the next page otherwise, then writes keyword and type into it. The response callback replaces or
 * appends adapter data, limits pulling to TOP once everything is loaded, and attaches the
 * total-count header only when results exist. A load-more that fails steps the page back. onCreate
 * calls initParams before initView because the listeners registered in initView use requestParams.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.Customer;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.CustomerAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class SearchCustomerActivity extends AppBaseActivity {

    /**
     * Intent extra key used by startActivity and read back in initParams.
     */
    public static final String TYPE = "type";

    private Context mContext;
    /**
     * Overwritten in initParams with the launching intent's extra, which Intent.getStringExtra
     * returns as null when absent. It is sent as the "type" request parameter on each fetch.
     */
    private String type = "1";

    private View listHeaderView;
    private TextView tvTotal;
    private LinearLayout space;
    private CustomerAdapter completeAdapter;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private HeadView mHeadView;
    private EmptyView emptyView;
    private WJSearchBarView wjSearchBarView;

    private RequestParams requestParams;
    private EditText etSelectProject;

    /**
     * Filled asynchronously by the ConfigUtils callbacks in initParams and passed to
     * CustomerAdapter's constructor.
     */
    private ClueConfig projectStatusItems;
    private ClueConfig guaranteeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_customer);
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        // Shared, mutable query state: page starts at "1" with 24 rows per page, and fetchData
        // later adds keyword and type.
        requestParams = new RequestParams();  //请求参数
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra(TYPE);
        }

        // Both config lookups return through ICallBack.asyncConfig, which stores the result in the
        // matching field.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "project_status",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        projectStatusItems = clueConfig;
                    }
                });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "guarantee_status",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        guaranteeStatus = clueConfig;
                    }
                });
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("搜索客户");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initListHeaderView();

        wjSearchBarView = (WJSearchBarView)
                findViewById(R.id.wj_search_bar_view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The direction from the pull gesture decides in fetchData whether this reloads page 1
        // (TOP) or loads the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new CustomerAdapter(projectStatusItems, guaranteeStatus);
        mRecyclerView.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);

        // The clicked position indexes the adapter's current data list, and that customer's
        // project id opens the detail screen.
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Customer> customers = completeAdapter.getData();
                CustomerVisitDetailActivity.startActivity(mContext, customers.get(position).getProject_id());
            }
        });

        etSelectProject = wjSearchBarView.getEtSelectProject();
        wjSearchBarView.setSearchHint("搜索客户");
        // On the keyboard's search action, this stores the typed keyword, reloads from page 1 and
        // hides the keyboard. Returning false leaves the default editor handling in place.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestParams.put("keyword", etSelectProject.getText().toString());
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
                return false;
            }
        });
        // The search bar button does the same reload and keyboard hide, relying on fetchData to
        // read the keyword from the text field.
        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });

        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            // Every edit starts a page-1 search, so results follow the text as it is typed.
            // Clearing the field drops the stored keyword first.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    requestParams.remove("keyword");
                }
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // A spacer added as the first adapter header, above the count header and second spacer
        // that fetchData may add.
        LinearLayout headView_space_top = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        headView_space_top.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        completeAdapter.setHeaderView(headView_space_top);

        // 当搜索页面滑动时，自动隐藏输入法
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag movement hides the keyboard. Returning false lets the RecyclerView
                // still handle the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodUtils.hide(v.getContext());
                }
                return false;
            }
        });
    }

    /**
     * Prepares the count header and a spacer without attaching them; fetchData adds or removes
     * them depending on the total. The sort control in the shared header layout is hidden here.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        TextView tvSort = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        tvSort.setVisibility(View.GONE);
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // TOP shows the spinner if it is not already showing (the keyboard and text triggers start
        // it here) and restarts at page 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            // Load-more increments the stored page string, for example "1" becomes "2". It assumes
            // "page" always holds a number, which initParams and this method maintain.
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }

        // The keyword is always re-read from the field, so the current text overrides any value
        // stored earlier.
        requestParams.put("keyword", etSelectProject.getText().toString());
        requestParams.put("type", type);

        GeneralServiceBiz.getInstance(mContext).getProjectCustomerList(
                requestParams, new Observer<BaseResponse<BaseListResponseData<Customer>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only load-more requests roll the page back, so the next bottom pull asks
                        // for the same page again. A TOP request is already at page 1.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            requestParams.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(
                            BaseResponse<BaseListResponseData<Customer>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            int total = response.getData().getTotal();
                            // TOP replaces the list, while other directions append the new page
                            // and end the adapter's load-more state.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                completeAdapter.setNewData(response.getData().getList());
                            } else {
                                completeAdapter.addData(response.getData().getList());
                                completeAdapter.loadMoreComplete();
                            }
                            // With total 30 and 24 rows per page, the first load holds 24, which
                            // is not 30, so BOTH stays enabled. After the next page the adapter
                            // holds 30 and only TOP pulling remains, so no further page is
                            // requested.
                            if (completeAdapter.getData().size() == response.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            // The empty view's image and subtitle are switched to the no-results
                            // look only when the list ended up empty.
                            if (completeAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }

                            if (!TextUtils.isEmpty(String.valueOf(total))) {
                                // The count text is formatted from the total_customer string
                                // resource with the total as its argument.
                                tvTotal.setText(getResources().getString(R.string.total_customer, total));

                                // Zero results removes the count header. Otherwise the header is
                                // set, and the spacer is added only while it has no parent,
                                // because an Android view already attached to a parent cannot be
                                // added again.
                                if (total == 0) {
                                    completeAdapter.removeHeaderView(listHeaderView);
                                } else {
                                    completeAdapter.setHeaderView(listHeaderView);
                                    if (space.getParent() == null) {
                                        completeAdapter.addHeaderView(space);
                                    }
                                }
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // A relogin response shows the server's description and sends the user
                            // to the login screen through startActivityForceExit.
                            ToastView.showAutoDismiss(mContext, response.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // A permission error rolls back a load-more page like any failure, and
                            // shows the server's description in the empty view.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                requestParams.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            // Any other non-OK code is handled the same way: the page is rolled
                            // back for load-more, and the description is shown.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                requestParams.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    /**
     * Entry point used by CustomerVisitFragment's search button. It passes the tab's type as the
     * TYPE extra.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        // This screen reports no page id to AppBaseActivity.
        return null;
    }
}
