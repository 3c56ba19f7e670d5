/*
 * Shows a paged list of AssignListBean records from getCustomerOrderList, filtered by two
 * single-select dropdowns whose options come from config columns. initView builds the shared
 * request params, the head and list header views, the filters, the swipe layout and the adapter,
 * then schedules the first load. Every reload goes through getClientListData. It writes the page
 * and filter values into params, copies them into eventData for analytics, and sends the request.
 * The response either replaces or appends rows and decides whether pull-up paging stays enabled.
 * Swipe refresh, filter confirm or reset, and an UpdateClueDynamicListEvent from EventBus each
 * trigger a reload, and the EventBus registration in onCreate is balanced by the unregister in
 * onDestroy.
 */
package com.lorlaren.common_code.pages.crm.assign;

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
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AssignListBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.crm.adapter.AssignListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class AssignListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private AssignListAdapter assignListAdapter;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private User user;
    /**
     * Request parameters shared by every load; "page" is stored as a decimal string that
     * getClientListData resets or increments, and previousPage is called after a failed load-more.
     */
    private RequestParams params;
    private View listHeaderView;
    private TextView tvTotal, tvSort;
    private EmptyView emptyView;
    /**
     * A value of zero or less means no filter: getClientListData then removes order_view from
     * params. The starting value 2 is also matched against the config items to choose the default
     * label.
     */
    private int order_view = 2;  //处理视角
    private FilterView todoState, todoView;
    /**
     * Works like order_view; the starting value 1 preselects the status item whose id is 1 once
     * the config arrives.
     */
    private int order_status = 1;//处理状态
    /**
     * Filled with every request parameter in getClientListData and passed to onPageEnd.
     */
    public AnalyEventMap eventData = new AnalyEventMap();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assign_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for onUpdateProjectInfo to receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        // initParams must run before any load because getClientListData reads params.
        // initListHeaderView must run before a response arrives, because the response writes into
        // tvTotal.
        initParams();
        initHeadView(view);
        initListHeaderView();
        initFilter(view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // onPageEnd runs before getClientListData here, so it reports the parameters of
                // the previous load.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getClientListData(direction);
            }
        });

        // The delayed first load runs after initView has finished, so the adapter and emptyView
        // created below already exist when the response callback uses them.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getClientListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        assignListAdapter = new AssignListAdapter(mContext);
        recyclerView.setAdapter(assignListAdapter);

        emptyView = new EmptyView(mContext);
        assignListAdapter.setEmptyView(emptyView);
        // This keeps the list header visible while the empty view is shown.
        assignListAdapter.setHeaderAndEmpty(true);
        assignListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AssignListBean assignListBean = assignListAdapter.getItem(position);
                // Both ids are turned into strings by concatenating them with an empty string.
                AssignDetailActivity.startActivity(mContext, assignListBean.getCustomer_id() + "", assignListBean.getId() + "");
            }
        });
        assignListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only these three child ids are handled; clicks on any other child do nothing.
                if (viewId == R.id.ll_assign_collaborator) {
                    // 协作
                    AssignListBean assignListBean = assignListAdapter.getData().get(position);
                    // Collaborator selection passes csr_customer_id, while transfer and close pass
                    // customer_id.
                    SelectStaffJumpUtil.serviceStaffJump(getActivity(), "assign_collaborator", assignListBean.getCsr_customer_id() + "", assignListBean.getId() + "");
                } else if (viewId == R.id.ll_transfer) {
                    // 转派
                    AssignListBean assignListBean = assignListAdapter.getItem(position);
                    TransferActivity.startActivity(mContext, assignListBean.getCustomer_id(), null, assignListBean.getId() + "");
                } else if (viewId == R.id.ll_close) {
                    // 关闭
                    AssignListBean assignListBean = assignListAdapter.getItem(position);
                    TransferCloseActivity.startActivity(mContext, assignListBean.getCustomer_id(), assignListBean.getId() + "");
                }
            }
        });
    }

    private void initFilter(View view) {
        todoView = (FilterView) view.findViewById(R.id.todo_view);
        todoState = (FilterView) view.findViewById(R.id.todo_status);

        FilterContentViewSingleSelect todoViewSelect = new FilterContentViewSingleSelect(mContext);
        // With the starting value 2, the button is highlighted before the user picks anything.
        if (order_view > 0) {
            todoView.setSelected(true);
        } else {
            todoView.setSelected(false);
        }
        todoViewSelect.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> selectedType) {

            }

            @Override
            public void confirm(List<Item> selectTypeList) {
                // Confirming with nothing selected clears the filter, the same as reset.
                if (null == selectTypeList || selectTypeList.size() <= 0) {
                    todoView.setTxtName("处理视角");
                    //是否被选中  点击筛选按钮变色
                    todoView.setSelected(false);
                    order_view = 0;
                } else {
                    // The label becomes "多选" when several items are chosen, but only the first
                    // item's id becomes order_view.
                    if (selectTypeList.size() == 1) {
                        todoView.setTxtName(selectTypeList.get(0).getName());
                    } else {
                        todoView.setTxtName("多选");
                    }
                    order_view = selectTypeList.get(0).getId();
                    // An item with id 0 or less is treated as no filter, so the button is not
                    // highlighted.
                    if (order_view > 0) {
                        todoView.setSelected(true);
                    } else {
                        todoView.setSelected(false);
                    }
                }
                // getClientListData copies the new order_view into eventData synchronously, so the
                // onPageEnd call after it already reports the new filter.
                todoView.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                //重置时  处理视角
                todoView.setTxtName("处理视角");
                // Zero makes the next request omit order_view.
                order_view = 0;
                todoView.close();
                todoView.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });
        todoView.setExpandedView(todoViewSelect);

        FilterContentViewSingleSelect handleStateSelect = new FilterContentViewSingleSelect(mContext);
        //是否被选中  点击筛选按钮变色
        if (order_status > 0) {
            todoState.setSelected(true);
        } else {
            todoState.setSelected(false);
        }
        handleStateSelect.setOnSelectListener(new FilterSelectListener() {

            @Override
            public void select(List<Item> selectedType) {

            }

            @Override
            public void confirm(List<Item> selectTypeList) {
                if (null == selectTypeList || selectTypeList.size() <= 0) {
                    //全部状态
                    todoState.setTxtName("处理状态");
                    // Zero makes the next request omit order_status.
                    order_status = 0;
                    todoState.setSelected(false);
                } else {
                    if (selectTypeList.size() == 1) {
                        todoState.setTxtName(selectTypeList.get(0).getName());
                    } else {
                        todoState.setTxtName("多选");
                    }
                    // As with order_view, a multi-select keeps only the first item's id.
                    order_status = selectTypeList.get(0).getId();
                    if (order_status > 0) {
                        todoState.setSelected(true);
                    } else {
                        todoState.setSelected(false);
                    }
                }
                todoState.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                //重置时  全部状态
                todoState.setTxtName("处理状态");
                order_status = 0;
                todoState.close();
                todoState.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });
        todoState.setExpandedView(handleStateSelect);
        //设置数据
        setFilterData(todoViewSelect, "order_view_dic");
        setFilterData(handleStateSelect, "order_status_dic");
    }

    /**
     * Loads the options for one config column into the given dropdown. It then looks for the item
     * whose id equals the current filter value, checks that item and uses its name as the button
     * label. For example, with order_status 1 and an item with id 1 at index 0, it calls
     * setDefaultCheck(0) and sets the status button's text to that item's name. If no id matches,
     * the label keeps its existing text. If config is null, nothing changes.
     */
    private void setFilterData(final FilterContentViewSingleSelect view, final String column) {
        ConfigUtils.getInstance().getConfigByColumn(mContext, column, new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    view.setData(config.getItems());
                    for (int i = 0; i < config.getItems().size(); i++) {
                        // The column name decides which of the two filter values is compared and
                        // which button label is updated.
                        if (column.equals("order_status_dic")) {
                            if (order_status == config.getItems().get(i).getId()) {
                                view.setDefaultCheck(i);
                                todoState.setTxtName(config.getItems().get(i).getName());
                            }
                        }
                        if (column.equals("order_view_dic")) {
                            if (order_view == config.getItems().get(i).getId()) {
                                view.setDefaultCheck(i);
                                todoView.setTxtName(config.getItems().get(i).getName());
                            }
                        }
                    }
                }
            }
        });
    }

    private void initParams() {
        params = new RequestParams();
        // Loads start at page 1, with 24 rows per page.
        params.put("page", "1");
        params.put("page_size", "24");
        user = LoginUtil.getUserInfo(mContext);
    }

    private void initHeadView(View view) {
        HeadView headView = (HeadView) view.findViewById(R.id.head_view);
        headView.setBackgroundColor(getResources().getColor(R.color.color_white));
        // Inside BaseMainActivity the title is shown on the left with no back button. Any other
        // host gets a centred title and a back arrow that finishes the activity.
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("派单管理");
        } else {
            headView.setTitle("派单管理");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    private void initListHeaderView() {
        // The header is inflated without a parent and is added to the adapter only after a
        // response with a nonzero total.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        tvSort = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        // 隐藏排序
        tvSort.setVisibility(View.GONE);
    }

    /**
     * A TOP load shows the spinner and restarts at page 1. Any other direction asks for the next
     * page, for example "2" becomes "3". Filters with a value above zero are sent, and the others
     * are removed from params before the request.
     */
    private void getClientListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The check avoids restarting the spinner when the swipe gesture has already turned it
            // on.
            if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            Integer page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        if (order_view > 0) {
            params.put("order_view", order_view + "");
        } else {
            params.remove("order_view");
        }
        if (order_status > 0) {
            params.put("order_status", order_status + "");
        } else {
            params.remove("order_status");
        }
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getCustomerOrderList(params, new Observer<BaseResponse<BaseListResponseData<AssignListBean>>>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError are where the spinner is turned off.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only non-TOP loads advanced the page counter, so only they roll it back on
                // failure. The next pull-up then asks for the same page again.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<AssignListBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int total = response.getData().getTotal();
                    if (!TextUtils.isEmpty(String.valueOf(total))) {
                        tvTotal.setText(getResources().getString(R.string.total_assign, total));
                        // With a total of 0 the header is removed, so only the empty view shows.
                        if (total == 0) {
                            assignListAdapter.removeHeaderView(listHeaderView);
                        } else {
                            assignListAdapter.setHeaderView(listHeaderView);
                        }
                    }
                    // TOP replaces the rows. Any other direction appends them and ends the
                    // adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        assignListAdapter.setNewData(response.getData().getList());
                    } else {
                        assignListAdapter.addData(response.getData().getList());
                        assignListAdapter.loadMoreComplete();
                    }
                    // The number of loaded rows is compared with the server total. For example,
                    // with a total of 30, the first page gives 24 rows, so both directions stay
                    // enabled. After the next page the count is 30, so only pull-down remains and
                    // a 15dp spacer footer is added.
                    if (assignListAdapter.getData().size() == response.getData().getTotal()) {
                        // 已加载全部数据，只支持下拉刷新
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        WJSpaceDividerView spaceDividerView = new WJSpaceDividerView(mContext);
                        spaceDividerView.setViewHeight(DensityUtil.dp2px(mContext, 15));
                        assignListAdapter.setFooterView(spaceDividerView);
                    } else {
                        // 还有更多数据，支持下拉刷新和上拉加载更多
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty view's image and subtitle are set only when no rows are loaded.
                    if (assignListAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // The server's description is shown before the forced exit to the login
                    // screen.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister is paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and reloads from page 1 whenever an UpdateClueDynamicListEvent is
     * posted while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProjectInfo(UpdateClueDynamicListEvent updateClueDynamicListEvent) {
        getClientListData(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Returns the same id as AssignListActivity, so refreshes and filter changes are reported
     * under that page.
     */
    public String getPageId() {
        return "page_crm_manager";
    }
}
