/*
 * Lets the user pick one project node from stage groups fetched from the server, showing only node
 * kinds the current customer may add entries for. After a 500 ms delay, and on every
 * pull-to-refresh or filter toggle, permission buttons are fetched first; their identifiers set
 * three flags on the shared adapter. The node request then runs, and its result is pruned by those
 * same flags before display. The chosen node is kept in nodesBean. Submitting either returns it as
 * JSON to a caller that passed a node, or opens the next screen for that node.
 */
package com.lorlaren.common_code.pages.select;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ArrowStatus;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.StageNodeBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.StageNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.AddBuildProgressActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStepActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.MyExpandableListView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Iterator;
import java.util.List;

import rx.Observer;

/****************************************
 * 功能说明: 选择节点
 ****************************************/
public class SelectNodeActivity extends AppBaseActivity {
    private String projectId;
    /**
     * Passed to the permission lookup as the customer whose buttons decide which node types are
     * shown and selectable.
     */
    private String csr_customer_id;
    private EmptyView emptyView;
    private SwipyRefreshLayout swipyContainer;
    /**
     * Both default to -1 when the extra is absent; the plain startActivity entry never sets TYPE,
     * so its requests send type -1.
     */
    private int status, type;
    private MyExpandableListView expandListView;
    private StageNodeAdapter stageNodeAdapter;
    /**
     * Raw JSON of a preselected node; non-null only for the result-returning entry point, and that
     * fact alone picks the submit branch.
     */
    private String stringExtra;
    /**
     * Currently chosen node; null until a node arrives by intent or a permitted child is tapped,
     * and submit refuses to proceed while null.
     */
    private ProjectNodeInfo nodesBean;
    /**
     * Tracks which label the header's right text shows, so each tap flips both the label and the
     * status sent to the server.
     */
    private boolean isExpand = false;

    public static final String SELECT_IDS = "select_ids";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String NODE_ID = "nodeid";

    public static void startActivity(Context context, String projectId, String customerId, int status) {
        Intent intent = new Intent(context, SelectNodeActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("csr_customer_id", customerId);
        intent.putExtra(SelectNodeActivity.STATUS, status);
        context.startActivity(intent);
    }

    /**
     * Request code is always 0; the caller gets the chosen node in extra "NODE" with result code
     * Constants.RESULT_SELECT_NODE_ID.
     */
    public static void startActivityForResult(Activity activity, String projectId, String customerId, int status, int type, String nodes) {
        Intent intent = new Intent(activity, SelectNodeActivity.class);
        intent.putExtra("projectNodeInfo", nodes);
        intent.putExtra("site_id", projectId);
        intent.putExtra("csr_customer_id", customerId);
        intent.putExtra(SelectNodeActivity.STATUS, status);
        intent.putExtra(SelectNodeActivity.TYPE, type);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Filled asynchronously by ConfigUtils, then handed to the adapter constructor in initViews.
     */
    private ClueConfig buidNodeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_node);
        // initParam must run before initViews, because the adapter and the first delayed load read
        // the fields it fills.
        initParam();
        initViews();
    }

    /**
     * Id of the node to highlight after each load; stays 0 when no node was passed in.
     */
    private int nodeId;

    private void initParam() {
        // The callback only stores the config; initViews does not wait for it, so the adapter gets
        // whatever value is present at that moment.
        ConfigUtils.getInstance().getConfigByColumn(this, "build_node_status", new ICallBack() {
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
            stringExtra = intent.getStringExtra("projectNodeInfo");
            if (stringExtra != null) {
                // Parsing the passed node makes it the default selection, so submit works even if
                // the user taps nothing.
                nodesBean = JsonConverter.parseObjectFromJsonString(stringExtra, ProjectNodeInfo.class);
                nodeId = nodesBean.getId();
            }
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择节点");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final TextView textView = headView.getRightOneTextView();
        textView.setText("全部节点");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap sends status -1 and shows the second label; the next tap sends status
                // 1 and restores the first label. Every tap reloads permissions and nodes.
                if (isExpand) {
                    status = 1;
                    isExpand = false;
                    textView.setText("全部节点");
                } else {
                    status = -1;
                    isExpand = true;
                    textView.setText("隐藏已完成");
                }
                getPermButton();
            }
        });
    }

    private void initViews() {
        initHeadView();
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme,
                R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPermButton();
            }
        });
        expandListView = (MyExpandableListView) findViewById(R.id.expand_listView);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        stageNodeAdapter = new StageNodeAdapter(buidNodeStatus);
        expandListView.setSelector(new ColorDrawable(0));
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group's arrow view is looked up from the clicked row so it can be turned to
                // match the new expand state.
                ImageView inflater = (ImageView) v.findViewById(R.id.iv_arrow);
                if (expandListView.isGroupExpanded(groupPosition)) {
                    expandListView.collapseGroup(groupPosition);
                    changeArrowState(inflater, ArrowStatus.DOWN);
                } else {
                    expandListView.expandGroup(groupPosition);
                    changeArrowState(inflater, ArrowStatus.UP);
                }

                // Returning true consumes the click, so only the manual expand or collapse above
                // runs.
                return true;
            }
        });
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
                    childPosition, long id) {
                // Reads the child straight from the adapter's group data, which is the list pruned
                // in getProjectStageNodes.
                ProjectNodeInfo projectNodeInfo = stageNodeAdapter.getGroup(groupPosition).getNodes()
                        .get(childPosition);
                // Types 1, 2 and 3 are selectable only with the construction, product and inspect
                // flag respectively. Any other type leaves the selection unchanged.
                switch (projectNodeInfo.getType()) {
                    case 1:
                        if (stageNodeAdapter.isConstruction()) {
                            projectNodeInfo.setSelect(true);
                            nodesBean = projectNodeInfo;
                            // The adapter gets the chosen id so it can redraw which child is
                            // marked as selected.
                            stageNodeAdapter.setSelectChildNode(projectNodeInfo.getId());
                        }
                        break;
                    case 2:
                        if (stageNodeAdapter.isProduct()) {
                            projectNodeInfo.setSelect(true);
                            nodesBean = projectNodeInfo;
                            stageNodeAdapter.setSelectChildNode(projectNodeInfo.getId());
                        }
                        break;
                    case 3:
                        if (stageNodeAdapter.isInspect()) {
                            projectNodeInfo.setSelect(true);
                            nodesBean = projectNodeInfo;
                            stageNodeAdapter.setSelectChildNode(projectNodeInfo.getId());
                        }
                        break;
                }
                return true;
            }
        });
        WJBlueButton wjSubmit = (WJBlueButton) findViewById(R.id.wj_submit);
        wjSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodesBean == null) {
                    ToastView.showAutoDismiss(SelectNodeActivity.this, "请选择节点");
                    return;
                }
                // A node passed in means the caller started this screen for a result, so the
                // choice goes back as JSON and no new screen opens.
                if (stringExtra != null) {
                    Intent intent = new Intent();
                    intent.putExtra("NODE",
                            JsonConverter.<ProjectNodeInfo>toJsonString(nodesBean));
                    setResult(Constants.RESULT_SELECT_NODE_ID, intent);
                } else {
                    // type 3: acceptance node
                    if (nodesBean.getType() == 3) {
                        AcceptanceStepActivity.startActivity(SelectNodeActivity.this, nodesBean);
                    } else {
                        // The project id is turned into a string by concatenation; the full node
                        // also travels as JSON.
                        AddBuildProgressActivity.startActivity(SelectNodeActivity.this, nodesBean.getProject_id() + "", JsonConverter.<ProjectNodeInfo>toJsonString(nodesBean));
                    }
                }
                // Runs on both branches, so this screen closes after returning a result or after
                // starting the next screen.
                finish();
            }
        });
        // The first load runs 500 ms after the views are set up, instead of directly inside
        // onCreate.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermButton();
            }
        }, 500);
    }

    private void getPermButton() {
        new PagePermButton(this, "app_stage_node", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> listBeen) {
                // All three flags are cleared before the loop, so a permission missing from this
                // response cannot stay true from an earlier load. For example, a list holding only
                // "construction_diary_add" leaves only the construction flag true.
                stageNodeAdapter.setInspect(false);
                stageNodeAdapter.setConstruction(false);
                stageNodeAdapter.setProduct(false);
                for (PageButtonBean.ButtonListBean buttonBean : listBeen) {
                    switch (buttonBean.getIdentifier()) {
                        case "inspect_diary_add":
                            stageNodeAdapter.setInspect(true);
                            break;
                        case "construction_diary_add":
                            stageNodeAdapter.setConstruction(true);
                            break;
                        case "product_diary_add":
                            stageNodeAdapter.setProduct(true);
                            break;
                    }
                }
                // Nodes load only after the flags are set, because the node response is filtered
                // by them.
                getProjectStageNodes();
            }

            @Override
            public void buttonFailed(String message) {
                // On failure every node type becomes hidden and unselectable, and no node request
                // is made.
                stageNodeAdapter.setInspect(false);
                stageNodeAdapter.setConstruction(false);
                stageNodeAdapter.setProduct(false);
                ToastView.showAutoDismiss(SelectNodeActivity.this, "获取权限失败");
            }
        });
    }

    private void getProjectStageNodes() {
        // The spinner is turned on here for loads not started by a pull gesture, such as the
        // delayed first load or a header tap.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        // All three values are sent as strings; a null projectId becomes the text "null" through
        // concatenation.
        params.put("project_id", projectId + "");
        params.put("status", status + "");
        params.put("type", type + "");
        GeneralServiceBiz.getInstance(this).getProjectStageNode(params, new Observer<BaseResponse<
                List<StageNodeBean>>>() {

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
            public void onNext(BaseResponse<List<StageNodeBean>> listBaseResponse) {
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    if (listBaseResponse.getData() != null) {
                        for (StageNodeBean stageNode : listBaseResponse.getData()) {
                            // An Iterator is used so nodes can be removed during the walk without
                            // a ConcurrentModificationException.
                            Iterator<ProjectNodeInfo> iterator = stageNode.getNodes().iterator();
                            while (iterator.hasNext()) {
                                ProjectNodeInfo node = iterator.next();
                                // Keeps a node only if its type's flag is set. With only the
                                // construction flag, a stage holding types 1 and 3 keeps just its
                                // type 1 node. Types outside 1 to 3 are never removed here.
                                switch (node.getType()) {
                                    case 3:
                                        if (!stageNodeAdapter.isInspect()) {
                                            iterator.remove();
                                        }
                                        break;
                                    case 2:
                                        if (!stageNodeAdapter.isProduct()) {
                                            iterator.remove();
                                        }
                                        break;
                                    case 1:
                                        if (!stageNodeAdapter.isConstruction()) {
                                            iterator.remove();
                                        }
                                        break;
                                }
                            }
                        }
                        // This pass must follow the node pruning, since pruning can empty a stage.
                        // In the example above, a stage holding only a type 3 node ends with zero
                        // nodes and is dropped.
                        Iterator<StageNodeBean> iterator = listBaseResponse.getData().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getNodes().size() == 0) {
                                iterator.remove();
                            }
                        }
                        if (listBaseResponse.getData().size() > 0) {
                            expandListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // New data is set and the adapter reattached on every successful load,
                            // then the node given at start is marked again.
                            stageNodeAdapter.setData(listBaseResponse.getData());
                            expandListView.setAdapter(stageNodeAdapter);
                            stageNodeAdapter.setSelectChildNode(nodeId);
                            // All remaining groups are expanded, so every permitted node shows
                            // without tapping a header.
                            for (int i = 0; i < stageNodeAdapter.getGroupCount(); i++) {
                                expandListView.expandGroup(i);
                            }
                        } else {
                            // Shown when every stage was pruned away, and also when data is null
                            // in the next branch.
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
                } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                    // The toast uses the application context because the next call leaves this
                    // screen for the login page.
                    ToastView.showAutoDismiss(SelectNodeActivity.this.getApplicationContext(), listBaseResponse
                            .getDescription());
                    // 退出到登录页面
                    LoginActivity.startActivityForceExit(SelectNodeActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
                    // 后台服务器错误
                    emptyView.setApiErrorView(listBaseResponse.getDescription());
                } else {
                    // 其他错误
                    emptyView.setApiErrorView(listBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * UP uses angle 0 and DOWN uses 180, each as both start and end value of a 400 ms animation on
     * the view's rotation.
     */
    private void changeArrowState(final ImageView iv, ArrowStatus arrowStatus) {
        if (arrowStatus == ArrowStatus.UP) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(
                    iv, "rotation", new float[]{0.0f, 0.0f});
            anim.setDuration(400).start();
        } else if (arrowStatus == ArrowStatus.DOWN) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(
                    iv, "rotation", new float[]{180.0f, 180.0f});
            anim.setDuration(400).start();
        }
    }

    @Override
    public String getPageId() {
        // Fixed page identifier supplied to the AppBaseActivity base class.
        return "page_select_node";
    }
}
