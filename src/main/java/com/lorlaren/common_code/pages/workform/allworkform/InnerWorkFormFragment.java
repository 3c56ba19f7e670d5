/*
 * Shows a paged list of work orders behind three single-select dropdown filters (status, source
 * and category), with swipe refresh at the top and load-more at the bottom. initView first calls
 * initParams to build the shared RequestParams and read workFromType from the arguments, then
 * wires the dropdowns, the list and the asynchronously loaded filter options. Dropdown confirms,
 * EventBus events and swipes update the status, source and cate_id fields and call fetchData,
 * which writes them into requestParams and replaces or appends to the adapter's data from the
 * response. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.lorlaren.common_code.pages.workform.allworkform;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.callback.FormFilterEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.WorkFormTurnEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.CompleteAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.workform.CreateWorkFormActivity;
import com.lorlaren.common_code.pages.workform.WorkFormDetailActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.lorlaren.common_code.widget.filter_view.OnClickFilterViewListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTH;
import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP;

public class InnerWorkFormFragment extends AppBaseFragment {

    private static final String PAGE_WORK_FORM = "all_work_form";
    /**
     * Created in initRecyclerView; fetchData switches its direction between TOP and BOTH depending
     * on whether every item has been loaded.
     */
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CompleteAdapter completeAdapter;
    /**
     * A single instance reused by every request; fetchData changes page and filter keys in place,
     * so a key that is set or removed stays that way for later calls.
     */
    private RequestParams requestParams;
    private EmptyView emptyView;
    private FilterView followFilter;
    private FilterView labelFilter;
    private FilterView nodeFilter;
    /**
     * Dropdown bodies for the three headers above: followView picks status, labelView picks source
     * and nodeView picks category.
     */
    private FilterContentViewSingleSelect followView;
    private FilterContentViewSingleSelect labelView;
    private FilterContentViewSingleSelect nodeView;
    private ClueConfig workOrderStatus;
    /**
     * Null until the config callback in initFilterView runs; eventFilterStatus skips syncing the
     * status header while it is null or empty.
     */
    private List<Item> workOrderStatusItems;
    private ClueConfig workOrderType;
    private List<Item> workOrderTypeItems;
    private ClueConfig workOrderSource;
    private List<Item> workOrderSourceItems;
    /**
     * Starts at 1 to match the item that initFilterView pre-checks; any value below 1 makes
     * fetchData leave the status key out of the request.
     */
    private int status = 1;
    private int source = 1;
    /**
     * 0 matches the "all types" entry that setWorkformType inserts at the top of the category
     * list; it is still sent to the server as "0".
     */
    private int cate_id = 0;
    private ClueConfig workOrderTaskCates;
    private List<Item> workOrderTaskCatesItems;
    private int click_filter = 0;
    private int workFromType = 0;//0:全部   1:团队  2:跟进
    /**
     * Sent only when workFromType is 1 and the list is non-empty; may be set to null through
     * setUsersList, which fetchData tolerates.
     */
    private List<Integer> usersList = new ArrayList<>();

    /**
     * Sent as the "types" parameter only when workFromType is 2.
     */
    private String types = "5";
    /**
     * Filled by initParams, which runs before initRecyclerView hands it to the adapter; stays null
     * when no user is stored.
     */
    private String login_user_id;
    private User userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inner_workform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // followView is created a few lines after followFilter in initView, so a non-null header
        // means its body exists too; an open dropdown is closed when the page leaves the
        // foreground.
        if (followFilter != null && followView.isShown()) {
            followFilter.close();
        }
        if (labelFilter != null && labelView.isShown()) {
            labelFilter.close();
        }
        if (nodeFilter != null && nodeView.isShown()) {
            nodeFilter.close();
        }
    }

    @Override
    protected void initView(View root) {
        // Must run first: it reads workFromType, which the search click, the hiding of the source
        // filter and the first load depend on, and sets login_user_id before the adapter is built.
        initParams();
        userInfo = LoginUtil.getUserInfo(mContext);
        root.findViewById(R.id.tv_workform_add_btn).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateWorkFormActivity.startActivity(getActivity(),
                                "", "", "", false);
                    }
                });
        EditText et_search = root.findViewById(R.id.et_select_project);
        // With focus disabled, a tap opens the separate search screen instead of bringing up the
        // keyboard here.
        et_search.setFocusable(false);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only workFromType 2 opens search in supplier mode; types 0 and 1 both use the
                // inner mode.
                if (workFromType == 2) {
                    SearchWorkFormActivity.startActivity(mContext, SearchWorkFormActivity.IS_FROM_SUPPLIER);
                } else {
                    SearchWorkFormActivity.startActivity(mContext, SearchWorkFormActivity.IS_FROM_INNER);
                }
            }
        });

        followFilter = root.findViewById(R.id.follow_filter);
        labelFilter = root.findViewById(R.id.label_filter);
        nodeFilter = root.findViewById(R.id.node_filter);

        // Dropdown height is the screen height minus 220dp converted to pixels; for example, if
        // 220dp converts to 660px, a 1920px screen gives 1260px.
        int height = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 220);
        followFilter.setExpandedViewHeight(height);
        labelFilter.setExpandedViewHeight(height);
        nodeFilter.setExpandedViewHeight(height);

        followView = new FilterContentViewSingleSelect(mContext);
        labelView = new FilterContentViewSingleSelect(mContext);
        nodeView = new FilterContentViewSingleSelect(mContext);

        // The status and source headers begin highlighted because their fields start at 1; the
        // category header is only highlighted by its own confirm handler when cate_id is above 0.
        followFilter.setSelected(true);
        labelFilter.setSelected(true);
        followView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {
            }

            @Override
            public void confirm(List<Item> list) {
                // The first selected item wins. An empty confirm sets status to 0, so fetchData
                // drops the status key. Every confirm closes its dropdown and reloads from page 1.
                if (list != null && list.size() > 0) {
                    followFilter.setTxtName(list.get(0).getName());
                    status = list.get(0).getId();
                } else {
                    followFilter.setTxtName("未完成");
                    status = 0;
                }
                followFilter.close();
                fetchData(TOP);
            }

            @Override
            public void reset() {
            }
        });
        labelView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {

            }

            @Override
            public void confirm(List<Item> list) {
                // Unlike the other two dropdowns, an empty confirm leaves source unchanged and
                // only closes and reloads.
                if (list != null && list.size() > 0) {
                    labelFilter.setTxtName(list.get(0).getName());
                    source = list.get(0).getId();
                }
                labelFilter.close();
                fetchData(TOP);
            }

            @Override
            public void reset() {

            }
        });
        nodeView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {

            }

            @Override
            public void confirm(List<Item> list) {
                if (list != null && list.size() > 0) {
                    nodeFilter.setTxtName(list.get(0).getName());
                    cate_id = list.get(0).getId();
                    // Id 0 is the inserted "all types" entry, so choosing it removes the highlight
                    // just as an empty confirm does.
                    if (cate_id > 0) {
                        nodeFilter.setSelected(true);
                    } else {
                        nodeFilter.setSelected(false);
                    }
                } else {
                    // An empty confirm clears the category back to 0. The highlight is removed.
                    nodeFilter.setTxtName("所有类型");
                    cate_id = 0;
                    nodeFilter.setSelected(false);
                }
                nodeFilter.close();
                fetchData(TOP);
            }

            @Override
            public void reset() {

            }
        });
        followFilter.setExpandedView(followView);
        labelFilter.setExpandedView(labelView);
        nodeFilter.setExpandedView(nodeView);

        // Creates the refresh layout, adapter and empty view that fetchData uses, so it must run
        // before any confirm or event can trigger a load.
        initRecyclerView(root);
        initFilterView();

        // The source dropdown is hidden for type 2, but fetchData still sends source_type with its
        // current value.
        if (workFromType == 2) {
            labelFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageId() {
        // Passed to the analytics call made before each swipe refresh.
        return null;
    }

    private void initRecyclerView(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Reports the page end with eventData, which fetchData fills from the parameters
                // of the previous request.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                // The swipe direction is forwarded: TOP reloads page 1 and any other direction
                // loads the next page.
                fetchData(direction);
            }
        });

        RecyclerView recycler_view = root.findViewById(R.id.recycler_view);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new CompleteAdapter();
        recycler_view.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);
        completeAdapter.setLoginUserId(login_user_id);
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
                Workform workform = completeAdapter.getData().get(postion);
                WorkFormDetailActivity.startActivity(mContext, workform.getId());
            }
        });

        // Posting defers the call until the layout can show the spinner. Only type 2 starts a load
        // here; for other types the spinner keeps turning until fetchData is called by the event
        // handlers below or through the public fetchData.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                if (workFromType == 2) {
                    fetchData(TOP);
                }
            }
        });

        LinearLayout headerView = (LinearLayout) LinearLayout
                .inflate(mContext, R.layout.view_space_top, null);
        completeAdapter.setHeaderView(headerView);

        //设置footerView
        LinearLayout footerView = (LinearLayout) LinearLayout
                .inflate(mContext, R.layout.view_space_footer_50_trans, null);
        completeAdapter.setFooterView(footerView);
        //设置加载的时候是否显示 headerView 和 footerView
        completeAdapter.setHeaderFooterEmpty(true, true);
    }

    private void initParams() {
        requestParams = new RequestParams();
        // page is seeded with "1" here, so the parseInt in fetchData always finds a value.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Bundle extras = getArguments();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so when the key is absent workFromType
            // stays 0.
            workFromType = extras.getInt("work_from_type");
        }
        User user = LoginUtil.getUserInfo(mContext);
        if (user != null) {
            login_user_id = user.getBus_user_id();
        }
    }

    private void initFilterView() {
        // The config lookups answer through callbacks in no fixed order; each one marks its
        // default item as checked before the list goes into a dropdown.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "work_order_filter_status",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        workOrderStatus = clueConfig;
                        if (workOrderStatus != null) {
                            workOrderStatusItems = workOrderStatus.getItems();
                            for (Item item : workOrderStatusItems) {
                                // Pre-checks id 1 so the dropdown agrees with the initial status
                                // value of 1.
                                if (item.getId() == 1) {
                                    item.setCheck(true);
                                }
                            }
                            if (workOrderStatusItems != null && workOrderStatusItems.size() > 0) {
                                followView.setData(workOrderStatusItems);
                            }
                        }
                    }
                });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "work_order_filter_type",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        workOrderType = clueConfig;
                        if (workOrderType != null) {
                            workOrderTypeItems = workOrderType.getItems();
                            for (Item item : workOrderTypeItems) {
                                if (item.getId() == 0) {
                                    item.setCheck(true);
                                }
                            }
                        }
                    }
                });
        //task_filter_source_type
        ConfigUtils.getInstance().getConfigByColumn(mContext, "task_filter_source_type",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        workOrderSource = clueConfig;
                        if (workOrderSource != null) {
                            workOrderSourceItems = workOrderSource.getItems();
                            for (Item item : workOrderSourceItems) {
                                // Pre-checks id 1 so the dropdown agrees with the initial source
                                // value of 1.
                                if (item.getId() == 1) {
                                    item.setCheck(true);
                                }
                            }
                            if (workOrderSourceItems != null && workOrderSourceItems.size() > 0) {
                                labelView.setData(workOrderSourceItems);
                            }
                        }
                    }
                });

        //tsk_category
        setWorkformType();

        // The category options are fetched again on each tap of the header, so the check mark
        // follows the current cate_id.
        nodeFilter.setOnClickFilterViewListener(new OnClickFilterViewListener() {
            @Override
            public void clickFilterView() {
                setWorkformType();
            }
        });
    }

    private void setWorkformType() {
        //tsk_category
        ConfigUtils.getInstance().getConfigByColumn(mContext, "tsk_category",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        workOrderTaskCates = clueConfig;
                        if (workOrderTaskCates != null) {
                            // A synthetic first entry with id 0 is put at index 0 of the config's
                            // own item list, giving the user a way back to no category filter.
                            Item item = new Item();
                            item.setId(0);
                            item.setName("所有类型");
                            workOrderTaskCates.getItems().add(0, item);
                            workOrderTaskCatesItems = workOrderTaskCates.getItems();
                            for (Item item1 : workOrderTaskCatesItems) {
                                // Checks every entry whose id equals cate_id; for example, cate_id
                                // 0 checks the inserted entry.
                                if (item1.getId() == cate_id) {
                                    item1.setCheck(true);
                                }
                            }
                            if (workOrderTaskCatesItems != null
                                    && workOrderTaskCatesItems.size() > 0) {
                                nodeView.setData(workOrderTaskCatesItems);
                            }
                        }
                    }
                });
    }

    /**
     * TOP resets to page 1 and later replaces the list. Any other direction asks for the page
     * after the last one loaded, e.g. page "3" becomes "4". page_size stays 24 from initParams.
     */
    public void fetchData(SwipyRefreshLayoutDirection direction) {
        // A swipe has already turned the spinner on, so it is only started here for loads from
        // confirms and events.
        if (direction == TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            // The page number is raised before the request is sent. onError and onNext call
            // requestParams.previousPage() only for non-TOP loads, and only when the load did not
            // succeed.
            int nextPage = Integer.parseInt(requestParams.get("page")) + 1;
            requestParams.put("page", String.valueOf(nextPage));
        }
        requestParams.put("data_range", "2"); //数据权限 1：只能看自己 2：能看全部
        // A status of 0 from an empty confirm removes the key instead of sending "0".
        if (status >= 1) {
            requestParams.put("status", String.valueOf(status));//作为状态使用
        } else {
            requestParams.remove("status");
        }
        requestParams.put("task_type", "2");
        requestParams.put("cate_id", String.valueOf(cate_id));

        requestParams.put("source_type", String.valueOf(source));

        // workFromType is only set in initParams, so for type 0 neither users nor types is ever
        // added. Type 1 sends the users list as JSON and removes types. Type 2 removes users and
        // sends types.
        if (workFromType == 1) {
            if (usersList != null && usersList.size() > 0) {
                requestParams.put("users", JsonConverter.toJsonString(usersList));
            } else {
                requestParams.remove("users");
            }
            requestParams.remove("types");
        } else if (workFromType == 2) {
            requestParams.remove("users");
            requestParams.put("types", types);
        }

        // Copies every current parameter into eventData, the data that the next swipe's analytics
        // call reports.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getAppTaskList(requestParams,
                new Observer<BaseResponse<BaseListResponseData<Workform>>>() {
                    @Override
                    public void onCompleted() {
                        // Under the rx Observer contract a stream ends with either onCompleted or
                        // onError, so the spinner is cleared in both.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed page 1 load needs no page rollback, because the next TOP load
                        // resets the page to "1" anyway.
                        if (direction != TOP) {
                            requestParams.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<Workform>> response) {
                        // The relogin code is left out here because that branch logs the user out
                        // rather than keeping the paging state.
                        if (direction != TOP && !Constants.RESPONSE_OK.equals(response.getCode())
                                && !Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            requestParams.previousPage();
                        }
                        // "1000" is the only code that updates the list. All other codes change
                        // the empty view or force a logout.
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // TOP replaces the list, and load-more appends to it and ends the
                            // adapter's loading state.
                            if (direction == TOP) {
                                completeAdapter.setNewData(response.getData().getList());
                            } else {
                                completeAdapter.addData(response.getData().getList());
                                completeAdapter.loadMoreComplete();
                            }
                            // For example, with a total of 30 and a page size of 24, page 1 leaves
                            // 24 of 30 loaded, so the direction becomes BOTH and pulling up is
                            // allowed; page 2 adds 6 to reach 30, so only TOP stays and the spacer
                            // footer returns.
                            if (completeAdapter.getData().size() == response.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(TOP);
                                //设置footerView
                                LinearLayout footerView = (LinearLayout) LinearLayout
                                        .inflate(mContext,
                                                R.layout.view_space_footer_50_trans, null);
                                completeAdapter.setFooterView(footerView);
                            } else {
                                mSwipeRefreshLayout.setDirection(BOTH);
                                completeAdapter.removeAllFooterView();
                            }
                            // Sets the image and subtitle of the empty view when a successful
                            // response leaves the list empty.
                            if (completeAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            //用户下线
                            ToastView.showAutoDismiss(mContext, response.getDescription());
                            // Ends the session after showing the server's message.
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // 解析错误
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventEdit(WorkFormTurnEvent event) {
        // Any WorkFormTurnEvent reloads page 1 with the current filters.
        fetchData(TOP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFilterStatus(FormFilterEvent event) {
        // All three filters are replaced at once. If a config list has not arrived yet, its loop
        // below is skipped, but the new values still go into the request.
        status = event.getTask_status();
        source = event.getSource();
        cate_id = event.getTask_type();

        //找到对应的index，设置view的默认值
        if (workOrderStatusItems != null && workOrderStatusItems.size() > 0) {
            // The loop has no break, so if several items share the id, the last one sets the check
            // and the header text.
            for (int i = 0; i < workOrderStatusItems.size(); i++) {
                if (status == workOrderStatusItems.get(i).getId()) {
                    followView.setDefaultCheck(i);
                    followFilter.setTxtName(workOrderStatusItems.get(i).getName());
                }
            }
        }

        if (workOrderSourceItems != null && workOrderSourceItems.size() > 0) {
            for (int i = 0; i < workOrderSourceItems.size(); i++) {
                if (source == workOrderSourceItems.get(i).getId()) {
                    labelView.setDefaultCheck(i);
                    labelFilter.setTxtName(workOrderSourceItems.get(i).getName());
                }
            }
        }

        if (workOrderTaskCatesItems != null && workOrderTaskCatesItems.size() > 0) {
            for (int i = 0; i < workOrderTaskCatesItems.size(); i++) {
                if (cate_id == workOrderTaskCatesItems.get(i).getId()) {
                    nodeView.setDefaultCheck(i);
                    nodeFilter.setTxtName(workOrderTaskCatesItems.get(i).getName());
                }
            }
        }

        // Reloads page 1 after the headers have been synced to the event's values.
        fetchData(TOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Closes any dropdown that is still open after the EventBus unregistration.
        closePopWindow();
    }

    /**
     * Closes each dropdown that is open and returns true if at least one was closed, so a caller
     * can tell whether anything was dismissed.
     */
    public boolean closePopWindow() {
        boolean isClose = false;
        if (followFilter != null && followView.isShown()) {
            followFilter.close();
            isClose = true;
        }
        if (labelFilter != null && labelView.isShown()) {
            labelFilter.close();
            isClose = true;
        }
        if (nodeFilter != null && nodeView.isShown()) {
            nodeFilter.close();
            isClose = true;
        }
        return isClose;
    }

    public void setUsersList(List<Integer> usersList) {
        // Replaces the list reference without starting a load; the new users are sent on the next
        // fetchData, and only when workFromType is 1.
        this.usersList = usersList;
    }
}
