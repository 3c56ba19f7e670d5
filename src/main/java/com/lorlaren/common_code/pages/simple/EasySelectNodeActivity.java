/*
 * Lets the user pick a construction stage node for a project site and then hands the chosen node,
 * plus any photos passed in, to the next progress or acceptance page. On start, and on each
 * pull-to-refresh or node-filter toggle, it first loads the user's page permissions, and only then
 * loads the site's stage nodes. The permission flags are stored on the adapter and decide which
 * nodes survive filtering and which can be selected. A site change from the site picker arrives as
 * an EventBus event, which resets the selection, reloads nodes and rechecks the add-progress
 * permission.
 */
package com.lorlaren.common_code.pages.simple;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ArrowStatus;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.StageNodeBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.StageNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.workbench.SelectProjectActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStepActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.widget.MyExpandableListView;
import com.lorlaren.common_code.widget.ShowSelectSiteView;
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
 * Flow: a 500 ms delayed getPermButton sets the adapter's three permission flags, then calls
 * getProjectStageNodes, which filters nodes by those flags. A child click stores the node in
 * nodesBean, and the next-step button routes on it.
 */
public class EasySelectNodeActivity extends AppBaseActivity {

    /**
     * Intent extra keys; STATUS and TYPE are read in initParam, and startActivity writes only
     * STATUS.
     */
    public static final String STATUS = "status";
    public static final String NODE_ID = "nodeid";
    public static final String SELECT_IDS = "select_ids";
    public static final String TYPE = "type";
    private LinearLayout llBack;
    private TextView                   tvNextStep;
    private ShowSelectSiteView mViewShowSite;
    private SwipyRefreshLayout swipyContainer;
    private MyExpandableListView expandListView;
    private EmptyView            emptyView;
    /**
     * Sent as the "status" request parameter: -1 from a missing extra, then 1 or -1 after the
     * filter toggle.
     */
    private int                  status;
    /**
     * Sent as the "type" parameter; startActivity here sets no TYPE extra, so through it this
     * stays -1.
     */
    private int                  type;
    private String               projectId;
    private StageNodeAdapter     stageNodeAdapter;
    private String               csr_customer_id;
    /**
     * Tracks the filter toggle: false after the toggle means status 1 ("全部节点" shown), true means
     * status -1 ("隐藏已完成" shown).
     */
    private boolean isExpand = false;
    /**
     * Photo paths forwarded unchanged to the next page; they stay empty lists when the activity
     * has no extras.
     */
    private List<String>         photoPath = new ArrayList<>();
    private List<String>         waterphotoPath = new ArrayList<>();
    private static final String DEMO_SWITCH = "isDemoSwitch";

    /**
     * Passed to SelectProjectActivity as the requesting page tag.
     */
    private static final String PAGE_SELECT_NODE = "page_select_node";
    private TextView tv_node_all;
    /**
     * Node chosen in the list; null until a permitted child is clicked and reset to null on every
     * site change, which blocks the next-step button.
     */
    private ProjectNodeInfo nodesBean;
    private boolean isCanTakePhoto = true;//默认为true
    /**
     * Filled asynchronously by the ConfigUtils callback in initParam and handed to the
     * StageNodeAdapter constructor in initViews.
     */
    private ClueConfig buidNodeStatus;

    /**
     * Serializes both path lists to JSON strings, because they travel as string extras; onCreate
     * parses them back with JsonConverter.
     */
    public static void startActivity(Context fragment, String projectId, String cus_id, int status,
                                     List<String> filePaths, List<String> waterFilePaths) {
        Intent intent = new Intent(fragment, EasySelectNodeActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("csr_customer_id", cus_id);
        intent.putExtra(STATUS, status);
        intent.putExtra("photo_path", JsonConverter.toJsonString(filePaths));
        intent.putExtra("photo_water_path", JsonConverter.toJsonString(waterFilePaths));
        fragment.startActivity(intent);
    }

    /**
     * Runs on the main thread because it updates views. It reselects the site, clears the chosen
     * node, reloads nodes with the current permission flags, and refetches the add-progress
     * permission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            projectId = event.getSiteBean().getId();
            nodesBean = null;
            mViewShowSite.setSite(event.getSiteBean(), event.isFitst());
            getProjectStageNodes();
            fetchButtonList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_node_easy);
        this.setStatusBar(R.color.color_EFF3F6);
        // Paired with the unregister in onDestroy; without it eventSelectSite never receives site
        // picks.
        EventBus.getDefault().register(this);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            this.photoPath = JsonConverter.parseListFromJsonString(intent.getString("photo_path"), String.class);
            this.waterphotoPath = JsonConverter.parseListFromJsonString(intent.getString("photo_water_path"), String.class);
        }
        // initParam must run before initViews so projectId, status and csr_customer_id are set
        // before the delayed first load.
        initParam();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initParam() {
        // The config arrives through a callback, so buidNodeStatus may still be null when
        // initViews builds the adapter.
        ConfigUtils.getInstance().getConfigByColumn(this, "build_node_status",
                new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig config) {
                        buidNodeStatus = config;
                    }
                });

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            csr_customer_id = intent.getStringExtra("csr_customer_id");
            status = intent.getIntExtra(STATUS, -1);
            type = intent.getIntExtra(TYPE, -1);
        }
    }

    private void initViews() {
        llBack = findViewById(R.id.ll_back);
        tvNextStep = findViewById(R.id.tv_next_step);
        tv_node_all = findViewById(R.id.tv_node_all);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Guards run in order: a node must be chosen, add-progress permission must be held, and
        // the site status must not be 1 or 100. Only then does it route by node type and finish
        // this page.
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodesBean == null) {
                    ToastView.showAutoDismiss(EasySelectNodeActivity.this, "请选择节点");
                    return;
                }

                // isCanTakePhoto starts true and becomes false only while fetchButtonList is
                // waiting for a response or when that response lacks "project_diary". Before any
                // site change, the button is therefore not permission-gated.
                if(isCanTakePhoto){
                    if (1 == mViewShowSite.getSiteBean().getStatus()) {
                        ToastView.showAutoDismiss(EasySelectNodeActivity.this,
                                getResources().getString(R.string.site_unstart));

                        return;
                    } else if (100 == mViewShowSite.getSiteBean().getStatus()) {
                        ToastView.showAutoDismiss(EasySelectNodeActivity.this,
                                getResources().getString(R.string.site_finish));

                        return;
                    }
                    // photo_type 3 sends empty photo lists instead of photoPath and
                    // waterphotoPath; in both branches, node type 3 goes to AcceptanceStepActivity
                    // and the other types go to EasyAddBuildProgressActivity.
                    boolean isOnlyPhoto = nodesBean.getPhoto_type() == 3;

                    if (isOnlyPhoto) {//仅仅拍照 不会传到图片页面
                        if (nodesBean.getType() == 3) {//验收节点
                            AcceptanceStepActivity
                                    .startActivity(EasySelectNodeActivity.this, nodesBean,
                                            new ArrayList<>(), new ArrayList<>());
                        } else {
                            // The project id is turned into a string by concatenation, and the
                            // node is passed as JSON.
                            EasyAddBuildProgressActivity
                                    .startActivity(EasySelectNodeActivity.this,
                                            nodesBean.getProject_id() + "",
                                            JsonConverter.toJsonString(nodesBean),
                                            new ArrayList<>(), new ArrayList<>(), isOnlyPhoto);
                        }
                    } else {
                        if (nodesBean.getType() == 3) {//传到图片页面
                            AcceptanceStepActivity
                                    .startActivity(EasySelectNodeActivity.this, nodesBean,
                                            photoPath, waterphotoPath);

                        } else {

                            EasyAddBuildProgressActivity
                                    .startActivity(EasySelectNodeActivity.this,
                                            nodesBean.getProject_id() + "",
                                            JsonConverter.toJsonString(nodesBean),
                                            photoPath, waterphotoPath, isOnlyPhoto);

                        }
                    }

                    // Closes the picker only after a successful hand-off; the early returns keep
                    // it open.
                    finish();
                }else {
                    ToastView.showAutoDismiss(EasySelectNodeActivity.this,"您没有添加进展权限！");
                }

            }
        });
        // Flips between status 1 and -1, then reloads through getPermButton, so permissions are
        // refreshed before the node list is fetched.
        tv_node_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand) {
                    status = 1;
                    isExpand = false;
                    tv_node_all.setText("全部节点");
                } else {
                    status = -1;
                    isExpand = true;
                    tv_node_all.setText("隐藏已完成");
                }
                getPermButton();
            }
        });
        mViewShowSite = findViewById(R.id.view_show_site);
        swipyContainer = findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Pull-to-refresh also goes through getPermButton, keeping the order: permissions first,
        // then nodes.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPermButton();
            }
        });
        expandListView = findViewById(R.id.expand_listView);
        emptyView = findViewById(R.id.empty_view);
        // The adapter is built here but is attached to the list only after the first non-empty
        // node response.
        stageNodeAdapter = new StageNodeAdapter(buidNodeStatus);
        expandListView.setSelector(new ColorDrawable(0));

        // Toggles the group by hand and returns true so the list's own expand handling does not
        // run a second time.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                ImageView imvState = v.findViewById(R.id.iv_arrow);

                if (expandListView.isGroupExpanded(groupPosition)) {
                    expandListView.collapseGroup(groupPosition);
                    changeArrowState(imvState, ArrowStatus.DOWN);
                } else {
                    expandListView.expandGroup(groupPosition);
                    changeArrowState(imvState, ArrowStatus.UP);
                }

                return true;
            }
        });

        // The local nodesBean shadows the field. A node is selected only if the adapter flag for
        // its type is set, so types 1, 2 and 3 depend on the construction, product and inspect
        // flags. Other types are ignored. Returning true consumes the click.
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ProjectNodeInfo nodesBean = stageNodeAdapter.getGroup(groupPosition).getNodes().get(childPosition);
                switch (nodesBean.getType()) {
                    case 1:
                        //施工
                        if (stageNodeAdapter.isConstruction()) {
                            nodesBean.setSelect(true);
                            EasySelectNodeActivity.this.nodesBean = nodesBean;
                            stageNodeAdapter.setSelectChildNode(nodesBean.getId());
                        }
                        break;
                    case 2:
                        //开料
                        if (stageNodeAdapter.isProduct()) {
                            nodesBean.setSelect(true);
                            EasySelectNodeActivity.this.nodesBean = nodesBean;
                            stageNodeAdapter.setSelectChildNode(nodesBean.getId());
                        }
                        break;
                    case 3:
                        //验收
                        if (stageNodeAdapter.isInspect()) {
                            nodesBean.setSelect(true);
                            EasySelectNodeActivity.this.nodesBean = nodesBean;
                            stageNodeAdapter.setSelectChildNode(nodesBean.getId());
                        }
                        break;
                }

                return true;
            }
        });

        // The first load is delayed by 500 ms after the views are set up.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermButton();

            }
        }, 500);

        // Shows the site saved in AppInfoSPUtil; projectId still comes from the intent until a
        // SiteSelectEvent arrives.
        mViewShowSite.setSite(AppInfoSPUtil.getSelectSiteInfo(this), false);

        mViewShowSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // siteId stays null when no site is shown, and SelectProjectActivity is opened
                // with null in that case.
                String siteId = null;
                if (mViewShowSite.getSiteBean() != null) {
                    siteId = mViewShowSite.getSiteBean().getId() + "";
                }

                SelectProjectActivity.startActivity(EasySelectNodeActivity.this, siteId, PAGE_SELECT_NODE);
            }
        });

    }

    /**
     * Requests the "app_stage_node" button permissions for csr_customer_id. All three adapter
     * flags are cleared first, so any identifier missing from the response leaves its node type
     * hidden.
     */
    private void getPermButton() {
        new PagePermButton(this, "app_stage_node",
                csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttons) {
                stageNodeAdapter.setInspect(false);
                stageNodeAdapter.setConstruction(false);
                stageNodeAdapter.setProduct(false);


                for (PageButtonBean.ButtonListBean bean : buttons) {
                    switch (bean.getIdentifier()) {
                        case "construction_diary_add":
                            stageNodeAdapter.setConstruction(true);
                            break;
                        case "inspect_diary_add":
                            stageNodeAdapter.setInspect(true);
                            break;
                        case "product_diary_add":
                            stageNodeAdapter.setProduct(true);
                            break;
                    }
                }

                // Nodes are loaded only after the flags are set, because onNext filters on them;
                // on failure no node load happens.
                getProjectStageNodes();
            }

            @Override
            public void buttonFailed(String errmsg) {
                // On failure every flag stays false and only a toast is shown; the list keeps its
                // previous content.
                stageNodeAdapter.setInspect(false);
                stageNodeAdapter.setConstruction(false);
                stageNodeAdapter.setProduct(false);
                ToastView.showAutoDismiss(EasySelectNodeActivity.this, "获取权限失败");
            }
        });


    }

    /**
     * Shows the refresh indicator unless a swipe already started it, then posts project_id, status
     * and type. Every number is sent as its string form, e.g. status -1 becomes "-1".
     */
    private void getProjectStageNodes() {
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("project_id", projectId + "");
        requestParams.put("status", status + "");
        requestParams.put("type", type + "");

        GeneralServiceBiz
                .getInstance(EasySelectNodeActivity.this).getProjectStageNode(requestParams, new
                Observer<BaseResponse<List<StageNodeBean>>>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        expandListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<StageNodeBean>> response) {
                        // On success, nodes whose type flag is off are removed in place, then
                        // stages left with no nodes are removed. For example, with only inspect
                        // granted, a stage holding types 1 and 2 vanishes entirely.
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            if (response.getData() != null) {//按权限过滤掉不可操作的节点
                                for (StageNodeBean bean : response.getData()) {
                                    Iterator<ProjectNodeInfo> iterator
                                            = bean.getNodes().iterator();

                                    while (iterator.hasNext()) {
                                        switch (iterator.next().getType()) {
                                            case 1:
                                                if (!stageNodeAdapter.isConstruction()) {
                                                    iterator.remove();
                                                }

                                                break;
                                            case 2:
                                                if (!stageNodeAdapter.isProduct()) {
                                                    iterator.remove();
                                                }
                                                break;
                                            case 3:
                                                if (!stageNodeAdapter.isInspect()) {
                                                    iterator.remove();
                                                }
                                                break;
                                        }
                                    }
                                }

                                // Stage pruning must follow node filtering, since a stage only
                                // becomes empty after its nodes are removed.
                                Iterator<StageNodeBean> iterator = response.getData().iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getNodes().size() == 0) {
                                        iterator.remove();
                                    }
                                }
                                if (response.getData().size() > 0) {
                                    expandListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    stageNodeAdapter.setData(response.getData());
                                    // The adapter is set again on every load, then every group is
                                    // expanded so all nodes are visible at once.
                                    expandListView.setAdapter(stageNodeAdapter);

                                    for (int i = 0; i < stageNodeAdapter.getGroupCount(); ++i) {
                                        expandListView.expandGroup(i);
                                    }

                                } else {
                                    expandListView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);

                                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                    emptyView.setEmptyViewSubTitle("暂无相关内容");
                                }

                            } else {
                                expandListView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);

                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {

                            // On the relogin code, the server description is shown and
                            // LoginActivity force-exits to login.
                            ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                            LoginActivity.startActivityForceExit(EasySelectNodeActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    /**
     * Sets the arrow rotation to 0 degrees for UP and 180 for DOWN, using a 400 ms ObjectAnimator
     * whose start and end values are the same.
     */
    private void changeArrowState(
            ImageView imvState,
            ArrowStatus status) {

        if (status == ArrowStatus.UP) {
            ObjectAnimator imageAnim = ObjectAnimator
                    .ofFloat(imvState, "rotation", 0F, 0F);

            imageAnim.setDuration(400).start();
        } else if (status == ArrowStatus.DOWN) {
            ObjectAnimator imageAnim = ObjectAnimator
                    .ofFloat(imvState, "rotation", 180F, 180F);

            imageAnim.setDuration(400).start();
        }
    }

    /**
     * 查询是否有添加进展的权限
     */
    private void fetchButtonList() {
        // Cleared before the request, so the next-step button refuses until the "workman_index_up"
        // response holds "project_diary". On failure it stays false.
        isCanTakePhoto = false;//默认是没有权限的
        new PagePermButton(this, "workman_index_up",
                csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttons) {
                for (PageButtonBean.ButtonListBean bean : buttons) {
                    if ("project_diary".equals(bean.getIdentifier())) {
                        isCanTakePhoto = true;
                        break;
                    }
                }
            }

            @Override
            public void buttonFailed(String errmsg) {

            }
        });
    }

    @Override
    public String getPageId() {
        // Page id reported to AppBaseActivity.
        return "page_easy_ui_select_node";
    }
}
