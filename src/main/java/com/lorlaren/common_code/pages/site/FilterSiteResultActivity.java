/*
 * Shows the projects that match a filter chosen elsewhere, with the chosen filter values as a row
 * of chips above a paged, pull-to-refresh list. The launch intent carries the filter, a status
 * config and a stage name. initParam turns these into chip labels and a comma-joined status
 * string. getSiteListData copies them into one shared RequestParams object and moves its page
 * value forward on pull-up and back on failure. Tapping a row's assign control loads that
 * project's team and opens staff selection, and a main-thread EventBus event later updates that
 * row's admin flag in place.
 */
package com.lorlaren.common_code.pages.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.FilterBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.UserSave;
import com.lorlaren.common_code.callback.UpdateSiteAssignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.FilterSiteItemAdapter;
import com.lorlaren.common_code.pages.adapter.SiteListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so assignment events reach it
 * only while it is alive.
 */
public class FilterSiteResultActivity extends AppBaseActivity {

    private Activity mContext;
    /**
     * Intent key for the serialized FilterBean, which startActivity writes and initParam reads
     * back.
     */
    public static final String FILTER_CONTENT = "filter_content";

    /**
     * Shared query state for every list load. page and page_size are set once in initParam, and
     * each load overwrites page, status, stage_name and the optional ids before sending.
     */
    private RequestParams params;
    private TextView tvTotal;
    private View listHeaderView;

    private SiteListAdapter siteListAdapter;
    private EmptyView emptyView;
    private SwipyRefreshLayout swipContainer;

    private ClueConfig siteStatus;
    private FilterBean filterContent;
    /**
     * Chip labels in this order: each selected status name, then the build name, inner user name
     * and stage name when they are not empty.
     */
    private List<String> filterItemNames = new ArrayList<>();

    /**
     * Comma-joined ids of the selected statuses, built once in initParam and sent as the status
     * parameter on every load.
     */
    private StringBuilder paramStatus = new StringBuilder();
    private String nodeName;
    /**
     * Set from the row tapped for assignment and read when the asynchronous team request returns.
     */
    private String csrCustomerId;
    private String assignProjectId;
    /**
     * Filled from the team roles whose is_admin is 0. It is cleared first, so repeated taps do not
     * stack entries.
     */
    private List<UserSave> serviceStaffList = new ArrayList<>();

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Builds the intent that initParam reads. initParam dereferences the filter without a null
     * check, so callers must pass one.
     */
    public static void startActivity(Context context, FilterBean filterContent, ClueConfig siteStatus, String nodeName) {
        Intent intent = new Intent(context, FilterSiteResultActivity.class);
        intent.putExtra(FILTER_CONTENT, filterContent);
        intent.putExtra("site_status", siteStatus);
        intent.putExtra("node_name", nodeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_filter_site_result);
        // initParam must run before initView, because initView binds the chip labels and the
        // status config that initParam fills.
        EventBus.getDefault().register(this);
        initParam();
        initView();
    }

    private void initParam() {
        siteStatus = (ClueConfig) getIntent().getSerializableExtra("site_status");
        filterContent = (FilterBean) getIntent().getSerializableExtra(FILTER_CONTENT);
        nodeName = getIntent().getStringExtra("node_name");

        // With selected statuses whose ids are 3 and 5, this loop adds both names as chips and
        // leaves paramStatus as "3,5". The last id gets no trailing comma.
        if (filterContent.getSiteStatus() != null && filterContent.getSiteStatus().size() > 0) {
            for (int i = 0; i < filterContent.getSiteStatus().size(); i++) {
                filterItemNames.add(filterContent.getSiteStatus().get(i).getName());

                if (i == filterContent.getSiteStatus().size() - 1) {
                    paramStatus.append(filterContent.getSiteStatus().get(i).getId());
                } else {
                    paramStatus.append(filterContent.getSiteStatus().get(i).getId() + ",");
                }
            }
        }

        // Empty or null names are skipped, so no blank chip appears.
        if (!TextUtils.isEmpty(filterContent.getBuild_name())) {
            filterItemNames.add(filterContent.getBuild_name());
        }

        if (!TextUtils.isEmpty(filterContent.getInner_user_name())) {
            filterItemNames.add(filterContent.getInner_user_name());
        }
        if (!TextUtils.isEmpty(nodeName)) {
            filterItemNames.add(nodeName);
        }

        // The page size of 24 is fixed; load more only advances the page number.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("筛选结果");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initHeadView();
        initListHeaderView();

        RecyclerView rv_filter_item = (RecyclerView) findViewById(R.id.rv_filter_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter_item.setLayoutManager(linearLayoutManager);
        FilterSiteItemAdapter filterSiteItemAdapter = new FilterSiteItemAdapter();
        rv_filter_item.setAdapter(filterSiteItemAdapter);
        filterSiteItemAdapter.setNewData(filterItemNames);

        /*
         * SwipyRefreshLayout:
         * 1. 下拉刷新
         * 2. 上拉加载更多
         */
        swipContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Both pull directions use one listener. The direction chooses between reloading page 1
        // and appending the next page, and the permission check is repeated on every pull.
        swipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPermButton();
                getSiteListData(direction);
            }
        });

        RecyclerView rvSiteList = (RecyclerView) findViewById(R.id.rv_list);
        rvSiteList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        rvSiteList.setLayoutManager(new LinearLayoutManager(this));
        siteListAdapter = new SiteListAdapter(siteStatus);
        rvSiteList.setAdapter(siteListAdapter);
        emptyView = new EmptyView(this);
        // This one EmptyView is reused for the empty, network-error and API-error states set in
        // getSiteListData.
        siteListAdapter.setEmptyView(emptyView);

        siteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectInfoBean siteInfo = siteListAdapter.getItem(position);
                SiteDetailActivity.startActivity(FilterSiteResultActivity.this, siteInfo.getId());
            }
        });

        // Only the assign control reacts; other child clicks do nothing.
        siteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_assign) {
                    ProjectInfoBean clueListBean = siteListAdapter.getData().get(position);
                    csrCustomerId = clueListBean.getCsr_customer_id();
                    assignProjectId = clueListBean.getId();

                    ProgressDialogUtil.showLoadingDialog(FilterSiteResultActivity.this, R.string.loading);
                    // A fresh local params object, so the team request leaves the shared paging
                    // params untouched.
                    RequestParams params = new RequestParams();
                    params.put("project_id", "" + assignProjectId);
                    GeneralServiceBiz.getInstance(FilterSiteResultActivity.this).getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {
                        @Override
                        public void onCompleted() {
                            ProgressDialogUtil.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressDialogUtil.dismissLoadingDialog();
                            ToastView.showNetWorkExceptionAutoDissmiss(FilterSiteResultActivity.this, e);
                        }

                        @Override
                        public void onNext(BaseResponse<ServiceTeamBean> data) {
                            // On success, onCompleted closes the loading dialog; on error, onError
                            // closes it.
                            if (Constants.RESPONSE_OK.equals(data.getCode())) {
                                ServiceTeamBean serviceTeamBean = data.getData();

                                if (serviceTeamBean != null && serviceTeamBean.getRoles() != null) {
                                    // 筛选出已分配的管理员。
                                    serviceStaffList.clear();
                                    // The first pass copies every role with is_admin 0 into
                                    // serviceStaffList. The second pass removes those same roles
                                    // from the response, so assignAdmin receives only roles whose
                                    // is_admin is not 0.
                                    for (RolesBean rolesBean : serviceTeamBean.getRoles()) {
                                        if (rolesBean.getIs_admin() == 0) {
                                            UserSave userSave = new UserSave();
                                            userSave.setUser_id(rolesBean.getUser_id() + "");
                                            userSave.setRole_id(rolesBean.getRole_id());
                                            userSave.setIs_admin(rolesBean.getIs_admin());
                                            serviceStaffList.add(userSave);
                                        }
                                    }
                                    Iterator<RolesBean> iterator = serviceTeamBean.getRoles().iterator();
                                    while (iterator.hasNext()) {
                                        RolesBean rolesBean = iterator.next();
                                        if (rolesBean.getIs_admin() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                // This call still runs when the team data is null, in which case
                                // it passes null roles.
                                SelectStaffJumpUtil.assignAdmin(FilterSiteResultActivity.this, serviceTeamBean != null ? serviceTeamBean.getRoles() : null, csrCustomerId, assignProjectId);
                            } else if (Constants.RESPONSE_RELOGIN.equals(data.getCode())) {
                                LoginActivity.startActivityForceExit(FilterSiteResultActivity.this);
                            } else {
                                ToastView.showAutoDismiss(FilterSiteResultActivity.this, data.getDescription());
                            }
                        }
                    });
                }
            }
        });

        // The first load is posted 500 ms later on the refresh view and is treated as a top
        // refresh of page 1.
        swipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermButton();
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    /**
     * Inflated with no parent, so it is not attached until the adapter adds it as a header. The
     * list shows it only while the total is above zero.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_header_list, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        TextView textTotal = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        textTotal.setVisibility(View.GONE);
    }

    // 是否具有分配工程师权限
    private void getPermButton() {
        // Asks which buttons the app_project_list page allows for the current user. The result
        // controls whether the list shows the assign control.
        new PagePermButton(this, "app_project_list", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                // Any entry with the identifier app_project_assign turns assignment on. A
                // successful reply without that entry leaves the flag unchanged; only a failure
                // switches it off.
                for (PageButtonBean.ButtonListBean buttonListBean : buttonList) {
                    switch (buttonListBean.getIdentifier()) {
                        case "app_project_assign":
                            siteListAdapter.setAssignPerm(true);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String error) {
                siteListAdapter.setAssignPerm(false);
            }
        });
    }

    /**
     * Resets or advances the page, fills in the filter parameters and mirrors them into eventData.
     * It then fetches one page and either replaces or extends the adapter data.
     */
    private void getSiteListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Turns the spinner on only when it is not already showing, which covers the delayed
            // first load that no pull started.
            if (!swipContainer.isRefreshing()) {
                swipContainer.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Pull-up reads the stored page and adds one, so after page 2 the next request asks
            // for page 3. restorePage undoes the step if the request fails.
            Integer page = Integer.parseInt(params.get("page"));
            page++;
            params.put("page", String.valueOf(page));
        }

        params.put("status", paramStatus.toString());
        params.put("stage_name", nodeName);
        // A value of zero means no building or inner user was chosen, so that parameter is left
        // out.
        if (filterContent.getBuild_id() != 0) {
            params.put("build_id", filterContent.getBuild_id() + "");
        }
        if (filterContent.getInner_user_id() != 0) {
            params.put("inner_users", filterContent.getInner_user_id() + "");
        }

        for (String str : params.keySet()) {
            eventData.put(str, params.get(str));
        }
        GeneralServiceBiz.getInstance(this).getProjectList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
                swipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is stopped here too, because under the Rx Observer contract
                // onCompleted does not follow onError.
                swipContainer.setRefreshing(false);
                emptyView.setNetErrorView(e);
                restorePage(direction);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> data) {
                if (Constants.RESPONSE_OK.equals(data.getCode())) {
                    // The header shows the total reported by the server, not the number of rows
                    // loaded so far.
                    int total = data.getData().getTotal();
                    if (!TextUtils.isEmpty(String.valueOf(total))) {
                        tvTotal.setText(FilterSiteResultActivity.this.getResources().getString(R.string.total_site, total));
                        if (total == 0) {
                            siteListAdapter.removeHeaderView(listHeaderView);
                        } else {
                            siteListAdapter.setHeaderView(listHeaderView);
                        }
                    }

                    // A top refresh replaces the rows. A pull-up appends them and ends the
                    // adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        siteListAdapter.setNewData(data.getData().getList());
                    } else {
                        siteListAdapter.addData(data.getData().getList());
                        siteListAdapter.loadMoreComplete();
                    }

                    // When the loaded count equals the total, only pull-down stays enabled. With
                    // 24 of 30 loaded, BOTH keeps pull-up available for the next page.
                    if (siteListAdapter.getData().size() == data.getData().getTotal()) {
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // Only a successful empty result sets the empty image and subtitle. The error
                    // branches leave their own error view in place.
                    if (siteListAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(data.getCode())) {
                    // The server message is shown before the forced exit to login.
                    ToastView.showAutoDismiss(getApplicationContext(), data.getDescription());
                    LoginActivity.startActivityForceExit(FilterSiteResultActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(data.getCode())) {
                    emptyView.setApiErrorView(data.getDescription());
                    restorePage(direction);
                } else {
                    emptyView.setApiErrorView(data.getDescription());
                    restorePage(direction);
                }
            }
        });
    }

    // A failed load more steps the stored page back, so the next pull-up asks for the same page.
    private void restorePage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    // 修改分配工程师选择后，list数据及状态。
    private void updateListInfo(String projectId, int hasAdmin) {
        List<ProjectInfoBean> projectInfoBeanList = siteListAdapter.getData();
        for (ProjectInfoBean siteListBean : projectInfoBeanList) {
            if (projectId.equals(siteListBean.getId())) {
                siteListBean.setHas_admin(hasAdmin);
                siteListAdapter.notifyDataSetChanged();
            }
        }
    }

    // 分配工程师EventBus，修改工地list信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAssignState(UpdateSiteAssignEvent updateSiteAssignEvent) {
        updateListInfo(updateSiteAssignEvent.getSiteId(), updateSiteAssignEvent.getHasAdmin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
