/*
 * Shows a site's construction plan nodes as a paged, filterable list and keeps that list in step
 * with later edits. onCreate registers for EventBus events, then initViews runs initParams (config
 * lookups, plus the shared request params keyed by the site id extra) before wiring the refresh
 * layout, adapter, filters and click handlers. getProjectNodeList sends the shared params with the
 * current page, type and status. It flattens the returned stages into one node list and either
 * replaces or appends the adapter data. At the same time GetSiteStatus delivers projectBase, after
 * which fetchData uses page button permissions to decide whether the add button shows and whether
 * node dates may be changed, while the EventBus handlers patch single nodes in place.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.StageNodeBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.OnUpdateNodeDateEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.ProjectNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectNodeActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceNodeDetailActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJNodePopWindow;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Reached through startActivity with a site id; the fields below are shared between the network
 * and config callbacks and the UI handlers.
 */
public class ProjectNodeActivity extends AppBaseActivity {
    /**
     * Status filter id sent as the "status" request param. It starts at 1, which
     * initStatueFilterView uses to preselect the matching entry, and the status filter confirm
     * sets it to 0 when nothing is picked.
     */
    private int status = 1;
    /**
     * Node type filter id sent as "type". It starts at -1, matching the plan filter entry that
     * initPlanFilterView checks by default, and becomes 0 when the type filter is confirmed with
     * no selection.
     */
    private int type = -1;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * One params object is reused for every list request; its "page" value is the paging cursor
     * that getProjectNodeList resets or advances.
     */
    private RequestParams params;
    private ProjectNodeAdapter projectPlanAdapter;
    private EmptyView emptyView;
    /**
     * Site id taken from the "site_id" extra; passed to every detail, remarks, date and add-node
     * screen opened from this list.
     */
    private String projectId;
    private FilterView projectStatusFilter, projectPlanFilter;
    /**
     * Status filter options; initStatueFilterView copies their items into nodeStatueList.
     */
    ClueConfig nodeStatueListClueConfig;
    /**
     * These three status configs are handed to the adapter constructor in initViews, which sees
     * whatever values the config callbacks had set by the time initParams returned.
     */
    private ClueConfig buildNodeStatus;
    private ClueConfig projectNodeStatus;
    private ClueConfig inspectNodeStatus;
    private FilterContentViewSingleSelect projectStatusView, projectPlanView;
    /**
     * Type filter options from the project_node_type_filter config, read once by
     * initPlanFilterView.
     */
    ClueConfig nodePlanItemsClueConfig;
    List<Item> nodePlanItems;
    private boolean isSetNode;//是否有设置节点权限
    private WJBlueButton wjAddNode; //添加节点
    /**
     * The site id stored here under "site_id" is what initParams reads back as projectId.
     */
    public static void startActivity(Context context, String siteId) {
        Intent intent = new Intent(context, ProjectNodeActivity.class);
        intent.putExtra("site_id", siteId);
        context.startActivity(intent);
    }
    /**
     * Made visible with the site name only after GetSiteStatus answers.
     */
    private WJSingleRowSite wjSiteName;
    /**
     * 筛选状态
     */
    List<Item> nodeStatueList;

    /**
     * Set by the GetSiteStatus callback and null until then, so handlers that use it check for
     * null, and fetchData must not run before it is set.
     */
    private ProjectBase projectBase;
    /**
     * Site status used in the add-node permission check; stays 0 until projectBase arrives.
     */
    private int projectStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_plan);
        // Paired with the unregister in onDestroy; while registered, the two @Subscribe handlers
        // below receive node updates.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("施工计划");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initParams() {
        // Each lookup reports through ICallBack. The fields these callbacks set are read right
        // after initParams returns, by the adapter constructor and the two filter init methods, so
        // those see only values delivered by then.
        ConfigUtils.getInstance().getConfigByColumn(this, "build_node_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                buildNodeStatus = clueConfig;
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(this, "product_node_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                projectNodeStatus = clueConfig;
            }
        });

        ConfigUtils.getInstance().getConfigByColumn(this, "inspect_node_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                inspectNodeStatus = clueConfig;
            }
        });



        //筛选分类
        ConfigUtils.getInstance().getConfigByColumn(this, "project_node_type_filter", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                nodePlanItemsClueConfig = clueConfig;
            }
        });
        //筛选状态
        ConfigUtils.getInstance().getConfigByColumn(this, "project_plan_status_filter", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                nodeStatueListClueConfig = clueConfig;
            }
        });
        // Lists start at page 1 with 24 items per page; getProjectNodeList overwrites page, type
        // and status before each request.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Intent intent = getIntent();
        if (intent != null){
            projectId = intent.getStringExtra("site_id");
        }
        // A missing extra leaves projectId null, and the string concatenation then sends the text
        // "null" as project_id.
        params.put("project_id", projectId + "");
    }

    private void initViews() {
        initParams();
        initHeadView();
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A manual refresh also re-runs the page permission check once projectBase has been
                // set.
                getProjectNodeList(direction);
                if (projectBase != null) {
                    fetchData();
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setBackgroundResource(R.color.activitycolor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectPlanAdapter = new ProjectNodeAdapter(buildNodeStatus, projectNodeStatus,inspectNodeStatus);
        recyclerView.setAdapter(projectPlanAdapter);
        emptyView = new EmptyView(this);
        projectPlanAdapter.setEmptyView(emptyView);

        wjAddNode = findViewById(R.id.wj_add_node);
        wjSiteName = findViewById(R.id.wj_site_name);
        findViewById(R.id.layout_header);
        projectStatusFilter = (FilterView) findViewById(R.id.project_status_filter);
        projectPlanFilter = (FilterView) findViewById(R.id.project_plan_filter);
        // Both filter panels expand to the screen height minus 120 dp; on a 1920 px screen where
        // 120 dp is 360 px, that gives 1560.
        float height = AppUtils.getScreenHeight(this) - DensityUtil.dp2px(this, 120.0F);
        projectStatusFilter.setExpandedViewHeight((int) height);
        projectPlanFilter.setExpandedViewHeight((int) height);
        projectStatusView = new FilterContentViewSingleSelect(this);
        projectPlanView = new FilterContentViewSingleSelect(this);

        // The initial status of 1 is above 0, so the status filter starts highlighted, following
        // the same rule the confirm handler applies.
        projectStatusFilter.setSelected(true);
        projectStatusView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void confirm(List<Item> nodeTypes) {
                // Only the first selected item counts. An entry with id 0 or less clears the
                // highlight, and an empty confirm shows the unfinished label and sends status 0.
                // Either way the panel closes and the list reloads from page 1.
                if (nodeTypes != null && nodeTypes.size() > 0) {
                    projectStatusFilter.setTxtName(nodeTypes.get(0).getName());
                    status = nodeTypes.get(0).getId();
                    if (status > 0) {
                        projectStatusFilter.setSelected(true);
                    } else
                        projectStatusFilter.setSelected(false);
                } else {
                    projectStatusFilter.setTxtName("未完成");
                    status = 0;
                }
                projectStatusFilter.close();
                getProjectNodeList(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void select(List<Item> nodeTypes) {
            }

            @Override
            public void reset() {

            }
        });
        projectPlanView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void confirm(List<Item> nodeTypes) {
                // Same rule as the status filter: a positive id highlights the filter, otherwise
                // it is cleared, and an empty confirm shows the "all" label and sends type 0.
                if (nodeTypes != null && nodeTypes.size() > 0) {
                    projectPlanFilter.setTxtName(nodeTypes.get(0).getName());
                    type = nodeTypes.get(0).getId();
                    if (type > 0) {
                        projectPlanFilter.setSelected(true);
                    } else
                        projectPlanFilter.setSelected(false);
                } else {
                    projectPlanFilter.setTxtName("全部");
                    type = 0;
                }
                projectPlanFilter.close();
                getProjectNodeList(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void select(List<Item> nodeTypes) {
            }

            @Override
            public void reset() {
            }
        });

        projectStatusFilter.setExpandedView(projectStatusView);
        projectPlanFilter.setExpandedView(projectPlanView);

        // These two calls read the config fields and fill the expanded panels, so they need
        // setExpandedView and initParams to have run first.
        initStatueFilterView();
        initPlanFilterView();
        projectPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectNodeInfo item = projectPlanAdapter.getItem(position);
                // Type 3 nodes open the acceptance detail screen with the raw id; every other type
                // opens the general node detail screen with the id as a string.
                if (item.getType() == 3) {
                    AcceptanceNodeDetailActivity.startActivity(ProjectNodeActivity.this, projectId, item.getId());
                } else {
                    ProjectNodeDetailActivity.startActivity(ProjectNodeActivity.this, projectId, item.getId() + "");
                }
            }
        });

        projectPlanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The more button opens the pop menu for that row, and the remarks icon goes
                // straight to the remarks screen.
                if (view.getId() == R.id.iv_project_node_remarks_btn){
                    showMorePop(view,position);
                }else if (view.getId() == R.id.iv_node_remarks){
                    ProjectNodeInfo item1 = projectPlanAdapter.getData().get(position);
                    ProjectNodeRemarksActivity.startActivity(ProjectNodeActivity.this,projectId,item1.getId(),item1.getName());
                }
            }
        });

        //添加节点
        wjAddNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission code 1000 is checked against projectStatus, which stays 0 until the
                // site status arrives. While projectBase is null, the customer id falls back to an
                // empty string.
                if (PermSpUtil.checkPermPass(ProjectNodeActivity.this, 1000, projectStatus)) {
                    SelectNodeActivity.startActivity(ProjectNodeActivity.this, projectId, projectBase != null ? projectBase.getCsr_customer_id() : "",1);
                }
            }
        });

        // 获取项目详情,添加按钮权限check
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first list load waits 500 ms, but the site status request below starts right
                // away, so the two replies may arrive in either order.
                getProjectNodeList(SwipyRefreshLayoutDirection.TOP);
            }
        },500);
        // When the site arrives, it is stored, its status and name are shown, and the page button
        // permission check runs for the first time.
        new GetSiteStatus(this, "" + projectId, new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                ProjectNodeActivity.this.projectBase = projectBase;
                projectStatus = ProjectNodeActivity.this.projectBase.getStatus();
                wjSiteName.setVisibility(View.VISIBLE);
                wjSiteName.setText(ProjectNodeActivity.this.projectBase.getName());
                fetchData();
            }
        });
    }

    private void showMorePop(View view, int position) {
        WJNodePopWindow wjPopWindow = new WJNodePopWindow(ProjectNodeActivity.this);
        // The row is captured when the menu is built, so the menu acts on the tapped node; inside
        // the listener, position means the chosen menu option.
        ProjectNodeInfo item1 = projectPlanAdapter.getData().get(position);
        wjPopWindow.setOnClickMore(new WJNodePopWindow.OnClickMore() {
            @Override
            public void onClickItem(int position) {
                if (item1 != null){
                    // Option 0 adjusts dates. It needs projectBase and permission 1008, and it
                    // refuses nodes with status 2. It then needs isSetNode from fetchData before
                    // it opens the date picker with both the site and node plan ranges. The menu
                    // is dismissed whether or not the picker opens.
                    if (position == 0){
                        if (projectBase != null && PermSpUtil.checkPermPass(ProjectNodeActivity.this, 1008, projectBase.getStatus())) {
                            //  判断是否已完成
                            if (item1.getStatus() == 2){
                                ToastView.showAutoDismiss(getApplicationContext(),"节点已完成，不能调整时间");
                            }else {
                                if (isSetNode){
                                    NodeDateSelectActivity.startActivity(ProjectNodeActivity.this,projectId,item1.getId(),projectBase.getPlan_start_date(),projectBase.getPlan_end_date(),item1.getPlan_start_date(),item1.getPlan_end_date(),item1.getStatus());
                                }else {
                                    ToastView.showAutoDismiss(ProjectNodeActivity.this,"您没有修改权限");
                                }

                            }
                        }
                        wjPopWindow.dissmiss();
                    }else if (position == 1){
                        // 备注
                        ProjectNodeRemarksActivity.startActivity(ProjectNodeActivity.this,projectId,item1.getId(),item1.getName());
                        wjPopWindow.dissmiss();
                    }
                }
            }
        });
        wjPopWindow.init();
        wjPopWindow.show(view, 0, -15);
    }

    /**
     * 该页面权限check
     */
    private void fetchData(){
        // This call dereferences projectBase, so callers run fetchData only once GetSiteStatus has
        // set it.
        new PagePermButton(this, "project_plan_list", projectBase.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> bottonLis) {
                // A successful reply only turns features on: project_diary_add shows the add-node
                // button and app_set_node_date allows date changes. Only buttonFailed turns them
                // off, so a later successful reply without those buttons leaves earlier grants in
                // place.
                for (PageButtonBean.ButtonListBean bean : bottonLis) {
                    // 施工日志
                    switch (bean.getIdentifier()) {
                        case "project_diary_add":
                            wjAddNode.setVisibility(View.VISIBLE);
                            break;

                            case "app_set_node_date":
                                isSetNode = true;
                                break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                wjAddNode.setVisibility(View.GONE);
                isSetNode = false;
            }
        });
    }

    private void initPlanFilterView() {
        // When the config is present, the entry with id -1 is checked to match the initial type of
        // -1. The list reaches the panel only if it is non-empty.
        if (nodePlanItemsClueConfig != null) {
            nodePlanItems = nodePlanItemsClueConfig.getItems();
            for (Item item : nodePlanItems) {
                //初始化 全部 选中
                if (item.getId() == -1) {
                    item.setCheck(true);
                }
            }
        }

        if (nodePlanItems != null && nodePlanItems.size() > 0) {
            projectPlanView.setData(nodePlanItems);
        }
    }

    private void initStatueFilterView() {
        // Preselects the entry whose id equals the current status (1 at startup) and shows its
        // name on the filter; with no matching entry, nothing is preselected.
        if (nodeStatueListClueConfig != null) {
            nodeStatueList = nodeStatueListClueConfig.getItems();
        }
        if (nodeStatueList != null && nodeStatueList.size() > 0) {
            projectStatusView.setData(nodeStatueList);
            for (int i = 0; i < nodeStatueList.size(); i++) {
                if (status == nodeStatueList.get(i).getId()) {
                    projectStatusView.setDefaultCheck(i);
                    projectStatusFilter.setTxtName(nodeStatueList.get(i).getName());
                }
            }
        }
    }


    private void getProjectNodeList(SwipyRefreshLayoutDirection direction) {
        // A TOP load is a fresh load: the spinner is forced on and the page resets to 1. Any other
        // direction advances the page before the request, so a current page of "2" makes the next
        // load ask for "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            //刷新
            params.put("page", "1");
        } else {
            int siteLeaguePageIndex = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(siteLeaguePageIndex + 1));
        }
        //状态获取
        params.put("type", type + "");
        // The current filter values go into every request, load-more requests included.
        params.put("status", status + "");
        // The analytics page end is reported before this request's params are copied into
        // eventData.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for (String s : params.keySet()) {
            eventData.put(s, params.get(s));
        }
        // Completion and error both stop the refresh spinner; only onNext changes the list or the
        // empty view.
        GeneralServiceBiz.getInstance(this).getProjectStageNode(params, new Observer<BaseResponse<List<StageNodeBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<List<StageNodeBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if (baseResponse.getData() != null) {
                        // Stages whose node list is empty are removed through the iterator, which
                        // permits removal during iteration without a
                        // ConcurrentModificationException.
                        Iterator<StageNodeBean> iterator = baseResponse.getData().iterator ();
                        while(iterator.hasNext ()) {
                            StageNodeBean next = iterator.next();
                            if (next.getNodes().size() == 0) {
                                iterator.remove();
                            }
                        }

                        // Flattens the stages in order and stamps each node with its stage name
                        // first; stages A with two nodes and B with one give three nodes, the
                        // first two named A.
                        List<ProjectNodeInfo> projectNodeInfos = new ArrayList<>();
                        for (StageNodeBean stageNodeBean : baseResponse.getData()) {

                            for (ProjectNodeInfo projectNodeInfo : stageNodeBean.getNodes()) {
                                projectNodeInfo.setStage_name(stageNodeBean.getName());
                            }
                            projectNodeInfos.addAll(stageNodeBean.getNodes());
                        }
                        // A TOP load replaces the data, while a load-more appends and ends the
                        // adapter's loading state. Afterwards the layout direction is set back to
                        // TOP.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            projectPlanAdapter.setNewData(projectNodeInfos);

                        } else {
                            projectPlanAdapter.addData(projectNodeInfos);
                            projectPlanAdapter.loadMoreComplete();
                        }
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

                        // If the list is still empty after the update, the empty view gets its
                        // picture and subtitle.
                        if (projectPlanAdapter.getData().size() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            emptyView.setEmptyViewSubTitle("暂无相关内容");
                        }
                    } else {
                        // A null data body clears the list and explicitly shows the empty view.
                        projectPlanAdapter.setNewData(new ArrayList<ProjectNodeInfo>());
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals((baseResponse.getCode()))) {
                    // The relogin code shows the server message and forces the login screen.
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProjectNodeActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals((baseResponse.getCode()))) {
                    // A missing permission and any other code both show the server description as
                    // an API error in the empty view, and the list data stays as it was.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        boolean isCanOut = true;
        // Each open filter panel is closed first. Both can close on a single press, and the
        // activity exits only when neither panel was shown.
        if (projectPlanFilter != null && projectPlanView.isShown()) {
            projectPlanFilter.close();
            isCanOut = false;
        }
        if (projectStatusFilter != null && projectStatusView.isShown()) {
            projectStatusFilter.close();
            isCanOut = false;
        }
        if (isCanOut)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdateDiaryList(OnUpdateListEvent onUpdateListEvent){
        // Only type 2 events change node status. Every row whose id matches the event's node id is
        // updated, and the list is redrawn for each match.
        if (onUpdateListEvent.getType() == 2){
            for (int i = 0; i < projectPlanAdapter.getData().size(); i++) {
                if (onUpdateListEvent.getNodeId() == projectPlanAdapter.getData().get(i).getId()){
                    projectPlanAdapter.getData().get(i).setStatus(onUpdateListEvent.getStatus());
                    projectPlanAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Subscribe
    public void onNodeListEvent(OnUpdateNodeDateEvent onUpdateNodeDateEvent){
        // Rows are matched by node id as in the status event. The comment count is copied only
        // when it is above 0, so a zero count leaves the shown count unchanged.
        for (int i = 0; i < projectPlanAdapter.getData().size(); i++) {
            if (onUpdateNodeDateEvent.getNodeId() == projectPlanAdapter.getData().get(i).getId()){
                // Each date is replaced only when it is non-empty. It gets " 00:00:00"
                // appended to the day value.
                if (!TextUtils.isEmpty(onUpdateNodeDateEvent.getPlan_start_date())) {
                    projectPlanAdapter.getData().get(i).setPlan_start_date(onUpdateNodeDateEvent.getPlan_start_date()+" 00:00:00");
                }
                if (!TextUtils.isEmpty(onUpdateNodeDateEvent.getPlan_end_date())) {
                    projectPlanAdapter.getData().get(i).setPlan_end_date(onUpdateNodeDateEvent.getPlan_end_date()+" 00:00:00");
                }
                if (onUpdateNodeDateEvent.getComment_num() > 0)
                    projectPlanAdapter.getData().get(i).setComment_num(onUpdateNodeDateEvent.getComment_num());
                projectPlanAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getPageId() {
        // This page id is what getProjectNodeList passes to the analytics onPageEnd call.
        return "page_site_plan";
    }
}
