/*
 * Shows a paged list of the user's customers with pull-to-refresh, three dropdown filters and
 * per-row call and open actions. Filter callbacks and refresh gestures all funnel into
 * getClientListData, which rewrites the shared params (page, filters, follow) before each request
 * and either replaces or appends rows. The follow filter lives in follow_id and is copied into
 * params only at request time, while label and node choices are written straight into params. Each
 * reload first reports the previous request's params to analytics through onPageEnd, and each
 * successful load refreshes whether rows may offer a call button.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.crm.adapter.CrmClientAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.lorlaren.common_code.widget.filter_view.FilterContentView;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 我的客户列表
 */
public class MyClientListFragment extends BaseFragment {

    /**
     * Set up in initView; the adapter is created after the delayed first load is scheduled, which
     * only works because the Runnable runs 500 ms later.
     */
    private RecyclerView recyclerView;
    private CrmClientAdapter customerAdapter;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private EmptyView emptyView;
    private FilterView followFilter;
    private FilterView labelFilter;
    private FilterView nodeFilter;
    private FilterContentViewSingleSelect followView;
    private FilterContentView labelView;
    private FilterContentView nodeView;
    /**
     * Shared request state for the list: page and page_size from initParams, plus label_ids and
     * current_task_ids added or removed by the filters and follow written by getClientListData.
     */
    private RequestParams params;
    private TextView tvTotal;
    private TextView tvSort;
    private View listHeaderView;
    /**
     * Id of the chosen follow filter; 0 means no follow filter and keeps the follow key out of the
     * request.
     */
    private int follow_id = 0;
    /**
     * Copy of the last request's params, filled in getClientListData and passed to onPageEnd
     * before the next reload.
     */
    public AnalyEventMap eventData = new AnalyEventMap();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_client_list;
    }

    /**
     * initParams must run before initFilter, because setFilterData uses follow_id to preselect the
     * follow option. initListHeaderView must run before any load, because onNext writes into
     * tvTotal.
     */
    @Override
    protected void initView(View view) {
        initParams();
        initHeadView(view);
        initListHeaderView();
        initFilter(view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // TOP pulls reload from page 1, while BOTTOM pulls fetch the next page; see
        // getClientListData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getClientListData(direction);
            }
        });

        // The first load is delayed 500 ms, so the adapter and empty view below are ready when
        // onNext fills them.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getClientListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customerAdapter = new CrmClientAdapter(mContext, 1);
        recyclerView.setAdapter(customerAdapter);
        emptyView = new EmptyView(mContext);
        customerAdapter.setEmptyView(emptyView);
        // Lets the list header stay visible together with the empty view.
        customerAdapter.setHeaderAndEmpty(true);
        WJSpaceDividerView spaceDividerView = new WJSpaceDividerView(mContext);
        spaceDividerView.setViewHeight(DensityUtil.dp2px(mContext, 15));
        customerAdapter.setFooterView(spaceDividerView);
        // Opens the detail screen, reports the customer as read to the server, and marks the row
        // read locally so it redraws without a reload.
        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerProfileDetailActivity.startActivity(mContext, customerAdapter.getItem(position).getId() + "");
                submitClientReader(customerAdapter.getItem(position).getId() + "");
                customerAdapter.getItem(position).setIs_read(1);
                customerAdapter.notifyDataSetChanged();
            }
        });
        customerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the phone area of a row starts a call; other child clicks are ignored.
                if (view.getId() == R.id.ll_phone) {
                    customerCall(customerAdapter.getData().get(position));

                }
            }
        });
    }

    private void initFilter(View view) {
        followFilter = (FilterView) view.findViewById(R.id.follow_filter);
        labelFilter = (FilterView) view.findViewById(R.id.label_filter);
        nodeFilter = (FilterView) view.findViewById(R.id.node_filter);

        // Expanded panels are screen height minus 120 dp, e.g. 1920 px screen at 3x density gives
        // 1920 - 360 = 1560 px.
        int height = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 120);
        followFilter.setExpandedViewHeight(height);
        labelFilter.setExpandedViewHeight(height);
        nodeFilter.setExpandedViewHeight(height);
        followView = new FilterContentViewSingleSelect(mContext);
        labelView = new FilterContentView(mContext);
        nodeView = new FilterContentView(mContext);

        followView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void reset() {
                follow_id = 0;
                followFilter.setTxtName("今日跟进");
                followFilter.close();
                followFilter.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            // Only the first item's id becomes follow_id, even if the text shows "多选". The filter
            // is highlighted only when that id is above 0, so an id-0 option reads as unfiltered.
            @Override
            public void confirm(List<Item> items) {
                if (items != null && items.size() > 0) {
                    if (items.get(0).getId() > 0) {
                        followFilter.setSelected(true);
                    } else {
                        followFilter.setSelected(false);
                    }
                    if (items.size() == 1) {
                        followFilter.setTxtName(items.get(0).getName());
                    } else {
                        followFilter.setTxtName("多选");
                    }
                    follow_id = items.get(0).getId();
                } else {
                    followFilter.setTxtName("今日跟进");
                    follow_id = 0;
                    followFilter.setSelected(false);
                }

                followFilter.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });

        labelView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {
            }

            @Override
            public void reset() {
                params.remove("label_ids");
                labelFilter.setTxtName("客户标签");
                labelFilter.close();
                labelFilter.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);

            }

            // Label ids go straight into params; an empty selection removes the key, so the next
            // request is unfiltered by label.
            @Override
            public void confirm(List<Item> items) {
                if (items != null && items.size() > 0) {
                    labelFilter.setSelected(true);
                    if (items.size() == 1) {
                        labelFilter.setTxtName(items.get(0).getName());
                    } else {
                        labelFilter.setTxtName("多选");
                    }
                    params.put("label_ids", getSelectFiterIds(items));
                } else {
                    labelFilter.setTxtName("客户标签");
                    params.remove("label_ids");
                    labelFilter.setSelected(false);
                }

                labelFilter.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });

        nodeView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {
            }

            @Override
            public void reset() {
                params.remove("current_task_ids");
                nodeFilter.setTxtName("客户节点");
                nodeFilter.close();
                nodeFilter.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);

            }

            // Same pattern as the label filter, but stored under current_task_ids.
            @Override
            public void confirm(List<Item> items) {
                if (items != null && items.size() > 0) {
                    nodeFilter.setSelected(true);
                    if (items.size() == 1) {
                        nodeFilter.setTxtName(items.get(0).getName());
                    } else {
                        nodeFilter.setTxtName("多选");
                    }
                    params.put("current_task_ids", getSelectFiterIds(items));
                } else {
                    nodeFilter.setTxtName("客户节点");
                    params.remove("current_task_ids");
                    nodeFilter.setSelected(false);
                }
                nodeFilter.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });

        followFilter.setExpandedView(followView);
        labelFilter.setExpandedView(labelView);
        nodeFilter.setExpandedView(nodeView);

        // Each panel is filled asynchronously from the config column named here, so its options
        // can appear after the view is shown.
        setFilterData(followView, "follow_dic");
        setFilterData(labelView, "customer_label_dic");
        setFilterData(nodeView, "task_list");
    }

    /**
     * Collects item ids in selection order and serialises them with JsonConverter, e.g. items with
     * ids 3 and 7 give a list holding 3 then 7.
     */
    private String getSelectFiterIds(List<Item> items) {
        List<Integer> itemsId = new ArrayList<>();
        for (Item item : items) {
            itemsId.add(item.getId());
        }
        return JsonConverter.toJsonString(itemsId);
    }


    /**
     * Fills a filter panel from config. For the single-select follow panel it also checks the
     * option whose id equals follow_id and shows its name, highlighting the filter only when that
     * id is above 0. With the default follow_id of 0, an option with id 0 is checked and named but
     * left unhighlighted.
     */
    private void setFilterData(final View view, final String column) {
        ConfigUtils.getInstance().getConfigByColumn(mContext, column, new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (view instanceof FilterContentView) {
                        ((FilterContentView) view).setData(config.getItems());
                    } else if (view instanceof FilterContentViewSingleSelect) {
                        ((FilterContentViewSingleSelect) view).setData(config.getItems());
                        for (int i = 0; i < config.getItems().size(); i++) {
                            if (column.equals("follow_dic") && follow_id == config.getItems().get(i).getId()) {
                                ((FilterContentViewSingleSelect) view).setDefaultCheck(i);
                                followFilter.setTxtName(config.getItems().get(i).getName());
                                if (config.getItems().get(i).getId() > 0) {
                                    followFilter.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Page starts at "1" with 24 rows per page. An optional "follow" string argument presets
     * follow_id; a non-numeric value makes parseInt throw.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle bundle = getArguments();
        if(bundle != null){
            String sfollow_id = bundle.getString("follow");
            if(!TextUtils.isEmpty(sfollow_id)) {
                follow_id = Integer.parseInt(sfollow_id);
            }
        }
    }

    /**
     * Inside BaseMainActivity the title sits on the left with no back button; elsewhere a back
     * arrow finishes the host activity.
     */
    private void initHeadView(View view) {
        HeadView headView = (HeadView) view.findViewById(R.id.head_view);
        headView.setBackgroundColor(getResources().getColor(R.color.color_white));
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("我的客户");

        } else {
            headView.setTitle("我的客户");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View V) {
                    getActivity().finish();
                }
            });
        }
        headView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View V) {
                SearchClientActivity.startActivity(mContext, SearchClientActivity.IS_FROM_MYSELF);
            }
        });
    }


    /**
     * Inflated once and reused; onNext adds or removes this same instance depending on the total.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        tvSort = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        tvSort.setVisibility(View.GONE);
    }

    /**
     * TOP resets page to 1 and shows the spinner, while other directions step the page up, e.g.
     * "2" becomes "3". follow is synced from follow_id each time, and every params entry is copied
     * into eventData before the call.
     */
    private void getClientListData(final SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Skips calling setRefreshing when a pull already shows the spinner.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // page is always present, because initParams seeds it and TOP resets it.
            Integer page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf((page + 1)));
        }
        if(follow_id > 0){
            params.put("follow",""+follow_id);
        } else {
            params.remove("follow");
        }
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getCustomerList(params, new Observer<BaseResponse<BaseListResponseData<CustomerBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // On a failed next-page load, previousPage is called so the earlier increment is
            // paired with a step back; TOP loads always restart at 1 anyway.
            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CustomerBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int total = response.getData().getTotal();
                    if (!TextUtils.isEmpty(String.valueOf(total))) {
                        tvTotal.setText(getResources().getString(R.string.total_client, total));
                        // With zero results the header is dropped so only the empty view shows.
                        if (total == 0) {
                            customerAdapter.removeHeaderView(listHeaderView);
                        } else {
                            customerAdapter.setHeaderView(listHeaderView);
                        }
                    }


                    // TOP replaces the rows, while bottom loads append the new page to the
                    // existing ones.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        customerAdapter.setNewData(response.getData().getList());
                    } else {
                        customerAdapter.addData(response.getData().getList());
                        customerAdapter.loadMoreComplete();
                    }

                    // Bottom loading is turned off once all rows are loaded. With total 30 and
                    // page_size 24, the first page leaves 24 of 30 (BOTH), and the next adds 6 to
                    // reach 30 (TOP only).
                    if (customerAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    if (customerAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                    // Permissions are refetched after every successful load, so newly shown rows
                    // follow the current call permission.
                    fetchButtons();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Turns the call button on for rows only when the page's button list contains app_call_phone.
     * Any failure, or a missing identifier, leaves it off.
     */
    private void fetchButtons() {

        new PagePermButton(mContext, "app_customer_archives", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Cleared first so a permission removed since the last fetch is not kept.
                customerAdapter.setCallPhone(false);
                for (PageButtonBean.ButtonListBean bean : list) {
                    if ("app_call_phone".equals(bean.getIdentifier())) {
                        customerAdapter.setCallPhone(true);
                        break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                customerAdapter.setCallPhone(false);
            }
        });
    }

    /**
     * 更新客户为已读状态
     */
    private void submitClientReader(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        GeneralServiceBiz.getInstance(mContext).submitClientReader(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                if (!Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                        ToastView.showAutoDismiss(mContext, response.getDescription());
                        LoginActivity.startActivityForceExit(mContext);

                    } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                        ToastView.showAutoDismiss(mContext, response.getDescription());
                    } else {
                        ToastView.showAutoDismiss(mContext, response.getDescription());
                    }
                }
            }
        });
    }


    /**
     * Asks the server to log or allow the call first, and dials the customer's phone only on
     * RESPONSE_OK. Posts id and csr_customer_id, and shows a loading dialog that both completion
     * and error dismiss.
     */
    private void customerCall(final CustomerBean bean) {
        RequestParams params = new RequestParams();
        params.put("id", bean.getId() + "");
        params.put("csr_customer_id", "" + bean.getCsr_customer_id());
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        GeneralServiceBiz.getInstance(mContext).customerCall(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    AppUtils.callPhone(mContext, bean.getPhone());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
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
     * Closes every open filter panel. Returns false if any was open, so the host should consume
     * the back press; true means nothing was closed.
     */
    public boolean onBackPressed() {
        boolean res = true;
        if (followFilter != null && followView.isShown()) {
            followFilter.close();
            res = false;
        }
        if (labelFilter != null && labelView.isShown()) {
            labelFilter.close();
            res = false;
        }
        if (nodeFilter != null && nodeView.isShown()) {
            nodeFilter.close();
            res = false;
        }
        return res;
    }

    /**
     * Page id used for each onPageEnd analytics report in this fragment.
     */
    public String getPageId() {
        return "page_crm_client_mine";
    }
}
