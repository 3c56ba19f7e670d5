/*
 * Shows a paged list of construction sites ("工地") with status tabs, a sort menu, a filter screen
 * and per-row admin assignment. One shared RequestParams carries page, size, sort and status
 * across requests. Every load goes through getSiteListData, which refreshes the assign permission,
 * sets the page, then replaces or appends adapter data. The status config must be fetched in
 * initParams before the adapter and tabs are built in initView. EventBus is registered in onCreate
 * and unregistered in onDestroy, so list and assignment events reach the fragment only while it
 * exists.
 */
package com.lorlaren.common_code.pages.site;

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
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.UserSave;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.UpdateSiteAssignEvent;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.adapter.SiteListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJPopWindow;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class SiteListFragment extends BaseFragment {

    /**
     * Passed to SiteMapActivity from the map button.
     */
    public static final String PAGE_ALL_SITE = "page_all_site";
    /**
     * Shared by every list request and mutated in place: page is reset or incremented per load,
     * and sort_type and status are overwritten just before each request.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvBuildingList;
    private TextView tvSort, tvTotal;
    private View listHeaderView;
    private HorizonRecyclerView siteTypeHorizonRv;
    private SiteListAdapter siteListAdapter;
    private EmptyView emptyView;
    /**
     * Status config from the "project_status" column; it feeds the adapter, the tab row and the
     * filter screen.
     */
    private ClueConfig projectStatusItems;
    /**
     * "0" is the id given to the prepended all-status tab, so the first load asks for every
     * status.
     */
    private String paramStatus = "0";
    /**
     * Current sort id; it is matched against sort config ids as strings to pre-check the sort menu
     * entry.
     */
    private String paramSortType = "1";
    /**
     * Refilled from params on each request and sent with onPageEnd before each swipe refresh.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    private List<UserSave> serviceStaffList = new ArrayList<>();
    /**
     * Set from the row tapped for assignment and read inside that request's callback when calling
     * assignAdmin.
     */
    private String csrCustomerId;
    private String assignProjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_building_site;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void initParams() {
        // Starts a fresh parameter map with page 1 and a page size of 24.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");

        // The result is only stored here; initView reads projectStatusItems right after this call,
        // so the adapter and tabs see whatever value is set by then.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueResponseData) {
                projectStatusItems = clueResponseData;
            }
        });

    }

    private void initHeadView(View layoutView) {
        HeadView headView = layoutView.findViewById(R.id.head_view);
        // Hosted in the main activity the title sits on the left with no back button; anywhere
        // else it is centred, and a back arrow finishes the host activity.
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("工地");
        } else {
            headView.setTitle("工地");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        }

        headView.setRightOneBtn(R.mipmap.ic_ditu, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                SiteMapActivity.startActivity(mContext, PAGE_ALL_SITE);
            }
        });

        headView.setRightTwoBtn(R.mipmap.icon_search_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                SearchSiteActivity.startActivity(mContext);
            }
        });

        // Tints the search icon and gives it 13dp padding on every side.
        headView.getRightTwoBtn().setColorFilter(getResources().getColor(R.color.color_text_middle));
        int dp13 = DensityUtil.dp2px(layoutView.getContext(), 13f);
        headView.getRightTwoBtn().setPadding(dp13, dp13, dp13, dp13);

    }

    @Override
    protected void initView(View layoutView) {
        // initParams must come first because the adapter and the status tabs read
        // projectStatusItems.
        initParams();
        initHeadView(layoutView);
        initListHeaderView();
        initHorizontalRvList(layoutView);
        mSwipeRefreshLayout = layoutView.findViewById(R.id.swipy_container);
        rvBuildingList = layoutView.findViewById(R.id.rv_building_list);
        View ivFilter = layoutView.findViewById(R.id.iv_filter);
        rvBuildingList.setLayoutManager(new LinearLayoutManager(mContext));
        siteListAdapter = new SiteListAdapter(projectStatusItems);
        rvBuildingList.setAdapter(siteListAdapter);
        emptyView = new EmptyView(mContext);
        siteListAdapter.setEmptyView(emptyView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Reports the page end with the parameters of the previous request before a new
                // one overwrites eventData.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getSiteListData(direction);
            }
        });
        // The first load runs 500 ms after setup rather than inline, and it starts from page 1
        // with the spinner shown.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        siteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectInfoBean projectInfoBean = siteListAdapter.getItem(position);
                SiteDetailActivity.startActivity(mContext, projectInfoBean.getId());
            }
        });

        siteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Only the assign area of a row reacts; it loads the project's team and opens
                // admin selection.
                if (i == R.id.ll_assign) {
                    ProjectInfoBean bean = siteListAdapter.getData().get(position);
                    csrCustomerId = bean.getCsr_customer_id();
                    assignProjectId = bean.getId();
                    ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                    RequestParams params = new RequestParams();
                    // Appending "" turns the id into a string whatever its declared type.
                    params.put("project_id", assignProjectId + "");
                    GeneralServiceBiz.getInstance(getActivity()).getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {
                        @Override
                        public void onCompleted() {
                            ProgressDialogUtil.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ProgressDialogUtil.dismissLoadingDialog();
                            ToastView.showNetWorkExceptionAutoDissmiss(getActivity(), throwable);
                        }

                        @Override
                        public void onNext(BaseResponse<ServiceTeamBean> baseResponse) {
                            if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                                ServiceTeamBean teamBean = baseResponse.getData();
                                if (teamBean != null && teamBean.getRoles() != null) {
                                    // Clears and rebuilds the staff list, copying each role with
                                    // is_admin == 0 into a UserSave.
                                    serviceStaffList.clear();
                                    for (RolesBean bean : teamBean.getRoles()) {
                                        if (bean.getIs_admin() == 0) {
                                            UserSave userSave = new UserSave();
                                            userSave.setUser_id(bean.getUser_id() + "");
                                            userSave.setRole_id(bean.getRole_id());
                                            userSave.setIs_admin(bean.getIs_admin());
                                            serviceStaffList.add(userSave);
                                        }
                                    }
                                    // Then removes those same non-admin roles from the response
                                    // list, so only entries with is_admin != 0 are passed on as
                                    // admin candidates.
                                    Iterator<RolesBean> iterator = teamBean.getRoles().iterator();
                                    while (iterator.hasNext()) {
                                        RolesBean manager = iterator.next();
                                        if (manager.getIs_admin() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                // Runs for any OK response, even when teamBean is null, in which
                                // case the role list passed is null.
                                SelectStaffJumpUtil.assignAdmin(getActivity(), teamBean != null ? teamBean.getRoles() : null, csrCustomerId, assignProjectId);
                            } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                                // A relogin code forces the user out to the login screen; any
                                // other code shows the server description.
                                LoginActivity.startActivityForceExit(getActivity());

                            } else {
                                ToastView.showAutoDismiss(getActivity(), baseResponse.getDescription());
                            }


                        }
                    });

                }
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterSiteActivity.startActivityForResult(getActivity(), projectStatusItems);
            }
        });

    }

    private void initListHeaderView() {
        // Inflated without a parent; it is attached as the adapter header only when a load reports
        // a nonzero total.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = listHeaderView.findViewById(R.id.tv_total);
        tvSort = listHeaderView.findViewById(R.id.tv_sort);
        // Label shown until a sort is picked, while paramSortType keeps its default "1".
        tvSort.setText("按创建时间");
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }

    private void initHorizontalRvList(View view) {
        siteTypeHorizonRv = view.findViewById(R.id.horizon_rv_view);
        siteTypeHorizonRv.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            @Override
            public void conItemCilck(Item item) {
                // Choosing a status tab stores its id as the status filter and reloads from page
                // 1.
                paramStatus = item.getId() + "";
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        // The tab row is filled only if the status config is already set; an "all" item with id 0
        // is inserted at index 0 of the config's own list and selected.
        if (projectStatusItems != null) {
            List<Item> items = projectStatusItems.getItems();
            Item siteAll = new Item();
            siteAll.setId(0);
            siteAll.setName(Constants.ALL_SITE_STATUS);
            items.add(0, siteAll);
            siteTypeHorizonRv.setNewData(items);
            siteTypeHorizonRv.setPosition(0);
        }

    }

    private void showSortDialog() {
        // Fetches the "project_sort" config on every tap; if it returns null no menu is shown.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "project_sort", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueResponseData) {
                if (clueResponseData != null) {
                    final ArrayList<FilterItem> filterItems = new ArrayList<>();
                    List<Item> items = clueResponseData.getItems();
                    for (Item item : items) {
                        // An entry is checked when its id, as a string, equals the current
                        // paramSortType.
                        filterItems.add(new FilterItem(item.getName(), item.getId() + "", String.valueOf(item.getId()).equals(paramSortType)));
                    }
                    WJPopWindow window = new WJPopWindow(getActivity());
                    window.setData(filterItems, new WJOnSelectListener() {
                        @Override
                        public void onSelectItem(int position) {
                            // Unchecks every entry, checks the picked one, copies its name to the
                            // label and its id to paramSortType, then reloads from page 1.
                            for (FilterItem item : filterItems) {
                                item.setCheck(false);
                            }
                            filterItems.get(position).setCheck(true);
                            tvSort.setText(filterItems.get(position).getName());
                            paramSortType = filterItems.get(position).getId();
                            getSiteListData(SwipyRefreshLayoutDirection.TOP);
                        }

                        @Override
                        public void onCancelItem(int position) {
                        }
                    });
                    window.show(tvSort);

                }
            }
        });

    }

    private void getPermButton() {
        // Assign permission is reset to false and turned on only if the returned list holds
        // "app_project_assign"; a failed lookup leaves it off.
        new PagePermButton(mContext, "app_project_list", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> bottonList) {
                siteListAdapter.setAssignPerm(false);
                for (PageButtonBean.ButtonListBean bean : bottonList) {
                    switch (bean.getIdentifier()) {
                        case "app_project_assign":
                            siteListAdapter.setAssignPerm(true);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                siteListAdapter.setAssignPerm(false);
            }
        });
    }


    private void getSiteListData(final SwipyRefreshLayoutDirection direction) {
        // Runs on every load, including load-more, so the assign button tracks the latest
        // permission list.
        getPermButton();
        // TOP (pull-down, first load, tab or sort change) restarts at page 1; any other direction,
        // null included, moves to the next page.
        if (direction != null && direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Example: page "1" becomes "2" and page "2" becomes "3"; page is always present
            // because initParams sets it.
            Integer integer = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(++integer));
        }
        params.put("sort_type", paramSortType);
        params.put("status", paramStatus);
        // Copies every request parameter into the analytics map.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getProjectList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed load-more calls previousPage() on the shared params, which were
                // advanced before the request; a failed refresh keeps page 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);

            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int total = response.getData().getTotal();
                    if (!TextUtils.isEmpty(String.valueOf(total))) {
                        // The total text is always set; the header row with count and sort label
                        // is removed when total is 0 and attached otherwise.
                        String totalStr = getResources().getString(R.string.total_site, total);
                        tvTotal.setText(totalStr);
                        if (total == 0) {
                            siteListAdapter.removeHeaderView(listHeaderView);
                        } else {
                            siteListAdapter.setHeaderView(listHeaderView);
                        }
                    }
                    // A refresh replaces the adapter data, while a load-more appends the page and
                    // ends the load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        siteListAdapter.setNewData(response.getData().getList());
                    } else {
                        siteListAdapter.addData(response.getData().getList());
                        siteListAdapter.loadMoreComplete();
                    }
                    // When the loaded count equals the server total, only pull-down stays enabled
                    // and a 15dp spacer is set as footer; otherwise pull-up is enabled too.
                    // Example: total 30 with page size 24 gives 24 then 30 rows, so the second
                    // page switches to TOP only.
                    if (siteListAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        WJSpaceDividerView spaceDividerView = new WJSpaceDividerView(mContext);
                        spaceDividerView.setViewHeight(DensityUtil.dp2px(mContext, 15));
                        siteListAdapter.setFooterView(spaceDividerView);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // With no rows, the empty view shows the detail empty image and a "no related
                    // content" subtitle.
                    if (siteListAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");

                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server message and forces exit to login.
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Missing permission and any other error code both show the server description
                    // in the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Uses EventBus's default posting thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onUpdateListEvent(OnUpdateListEvent listEvent) {
        // Type 4 reloads from page 1; type 2 stamps today's date as the diary update time on the
        // first project whose id matches, then redraws the list.
        if (listEvent.getType() == 4) {
            getSiteListData(SwipyRefreshLayoutDirection.TOP);
        } else if (listEvent.getType() == 2) {
            for (ProjectInfoBean bean : siteListAdapter.getData()) {
                if (listEvent.getProjectId().equals(bean.getId() + "")) {
                    bean.setDiary_update_time(DateTimeUtils.getTodayDate());
                    siteListAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Sets has_admin on the first project whose id equals site_id and redraws the whole list;
     * site_id must not be null because equals is called on it.
     */
    private void updateListInfo(String site_id, int has_admin) {
        for (ProjectInfoBean dataBean : siteListAdapter.getData()) {
            if (site_id.equals(dataBean.getId())) {
                dataBean.setHas_admin(has_admin);
                siteListAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    //接收领取修改状态事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAssignState(UpdateSiteAssignEvent event) {
        // Delivered on the main thread, so the adapter is touched on the UI thread.
        updateListInfo(event.getSiteId(), event.getHasAdmin());

    }

    /**
     * Page id reported with onPageEnd on each swipe refresh.
     */
    public String getPageId() {
        return "page_site_all_list";
    }
}
