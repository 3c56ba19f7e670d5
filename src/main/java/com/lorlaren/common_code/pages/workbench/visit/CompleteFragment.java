/*
 * Shows a pull-to-refresh, paged list of project customers for one build state (in progress or
 * completed) and opens the visit detail screen for a tapped row. initView first reads the
 * arguments, builds the sort options and builds the list header, in that order, then queues the
 * first page load. fetchData is the single loader: the initial load, pull gestures and sort
 * changes all call it. It keeps the page number, type and order in the shared requestParams, and
 * the response handler either replaces or appends rows and decides whether pulling up for more is
 * allowed.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.Customer;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.CustomerAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJPopWindow;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CompleteFragment extends AppBaseFragment {

    /**
     * 装修中
     */
    public static final int IN_BUILD = 34;
    /**
     * 已完工
     */
    public static final int COMPLETED = 35;

    /**
     * Argument key holding the build state; IN_BUILD selects type "1" and the first sort list, and
     * any other int value is treated as completed.
     */
    public static final String state_key = "state";
    private View listHeaderView;
    private LinearLayout space;
    private TextView tvTotal, tvSort;
    /**
     * Filled by the config callbacks in initParams and handed to CustomerAdapter when the adapter
     * is built in initView.
     */
    private ClueConfig guaranteeStatus, projectStatusItems;
    private EmptyView emptyView;
    private RequestParams requestParams;
    /**
     * Stays IN_BUILD when the fragment gets no arguments, so the in-progress list is the default.
     */
    private int currentState = IN_BUILD;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CustomerAdapter completeAdapter;
    /**
     * Sort options for the in-progress state; sortList2 holds those for the completed state. Both
     * use ids "1" and "2", so the same order value means a different sort depending on type.
     */
    private ArrayList<FilterItem> sortList = new ArrayList<>();
    private ArrayList<FilterItem> sortList2 = new ArrayList<>();

    /**
     * Both are sent with every request; type follows currentState and order follows the last sort
     * option picked.
     */
    private String type = "1";
    private String order = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view_no_head;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initParams sets currentState, and initOrderData fills the sort lists,
        // before initListHeaderView reads both to label tvSort.
        initParams();
        initOrderData();
        initListHeaderView();

        mSwipeRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Ends the analytics page record with the current eventData before the refresh
                // puts new request values into it.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new CustomerAdapter(projectStatusItems, guaranteeStatus);
        mRecyclerView.setAdapter(completeAdapter);

        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);

        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into the adapter's data list to
                // get the project id.
                List<Customer> data = completeAdapter.getData();
                CustomerVisitDetailActivity.startActivity(mContext, data.get(position).getProject_id());
            }
        });
        // Queued on the layout's message queue, so the first load runs after initView returns
        // rather than during view setup.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_custom_visit_list";
    }

    private void initParams() {
        requestParams = new RequestParams();
        // Paging values are stored as strings; fetchData parses "page" back to an int to step it.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");

        ConfigUtils.getInstance().getConfigByColumn(mContext, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                projectStatusItems = config;
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "guarantee_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                guaranteeStatus = config;
            }
        });

        // Arguments are optional; without them currentState and type keep their defaults of
        // IN_BUILD and "1".
        Bundle data = getArguments();
        if (data != null) {
            currentState = data.getInt(state_key);
            if (currentState == IN_BUILD) {
                type = "1";
            } else {
                type = "4";
            }
        }
    }

    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        tvTotal = listHeaderView.findViewById(R.id.tv_total);
        tvSort = listHeaderView.findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        // Label the sort control with the first option of the active list, which is the one
        // initOrderData marks checked while order is "1".
        if (currentState == IN_BUILD) {
            tvSort.setText(sortList.get(0).getName());
        } else {
            tvSort.setText(sortList2.get(0).getName());
        }
    }

    private void showSortDialog() {
        // Choose the option list for the current state; finalTemp lets the listener reach that
        // same list.
        ArrayList<FilterItem> tempList = new ArrayList<>();
        if (currentState == IN_BUILD) {
            tempList = sortList;
        } else {
            tempList = sortList2;
        }
        final ArrayList<FilterItem> finalTemp = tempList;
        WJPopWindow wjPopWindow = new WJPopWindow(getActivity());
        wjPopWindow.setData(tempList, new WJOnSelectListener() {
            @Override
            public void onSelectItem(int position) {
                // Only one option stays checked: all are cleared and then the chosen position is
                // set.
                for (FilterItem item : finalTemp) {
                    item.setCheck(false);
                }
                finalTemp.get(position).setCheck(true);
                tvSort.setText(finalTemp.get(position).getName());
                // The chosen item's id becomes the request order, and the list reloads from page 1
                // with the new sort.
                order = finalTemp.get(position).getId();
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void onCancelItem(int position) {

            }
        });
        wjPopWindow.show(tvSort); // 显示
    }

    private void initOrderData() {
        // Each option's checked flag is true only when its id equals the current order, so with
        // the initial order "1" the first entry of each list starts checked.
        sortList.add(new FilterItem("最后回访时间", "1", "1".equals(order)));
        sortList.add(new FilterItem("开工时间", "2", "2".equals(order)));


        sortList2.add(new FilterItem("完工时间", "1", "1".equals(order)));
        sortList2.add(new FilterItem("保修状态", "2", "2".equals(order)));
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Calls made from code, such as the first load or a sort change, have no pull gesture
            // behind them, so the spinner is switched on here.
            if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
            requestParams.put("page", "1");
        } else {
            // For a pull-up load, the page advances by one, so page "1" becomes "2".
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }
        requestParams.put("type", type);
        requestParams.put("order", order);
        // Copies every request parameter into the analytics eventData map.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getProjectCustomerList(requestParams, new Observer<BaseResponse<BaseListResponseData<Customer>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only non-TOP loads advanced the page number, so only they call previousPage
                // after a failure.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Customer>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int total = response.getData().getTotal();
                    // A TOP load replaces all rows and updates the count header; other loads
                    // append rows and finish the load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        completeAdapter.setNewData(response.getData().getList());
                        if (!TextUtils.isEmpty(String.valueOf(total))) {
                            tvTotal.setText(getResources().getString(R.string.total_customer, total));
                            // With no customers the count header and spacer are removed. Otherwise
                            // the count header and a spacer are added when not already shown.
                            if (total == 0) {
                                completeAdapter.removeHeaderView(listHeaderView);
                                completeAdapter.removeHeaderView(space);
                            } else if (listHeaderView.getParent() == null) {
                                completeAdapter.addHeaderView(listHeaderView);
                                completeAdapter.addHeaderView(space);
                            }
                        }
                    } else {
                        completeAdapter.addData(response.getData().getList());
                        completeAdapter.loadMoreComplete();
                    }
                    // Pull-up stays enabled until the loaded rows reach the server total. With a
                    // total of 30 and page size 24, the first page leaves 24 rows and the
                    // direction is BOTH; the second page brings it to 30 and the direction becomes
                    // TOP only.
                    if (completeAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // With no rows, the empty view shows the empty picture and subtitle in place
                    // of any error state.
                    if (completeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // For a re-login code, the server message is shown and the login screen is
                    // forced; the page number is not rolled back here.
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // The no-permission branch and the fallback branch act the same way: they
                    // restore the page for load-more calls and show the server description in the
                    // empty view.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

}
