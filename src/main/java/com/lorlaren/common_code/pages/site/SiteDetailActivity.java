/*
 * Loads and shows one site, chosen by the id passed in the intent, in four parts: header details,
 * a horizontal row of plan nodes, a grid of permitted action buttons, and the first page of five
 * dynamics. refresh fires the info, node and dynamic requests side by side. The button list is
 * fetched only after info arrives, because it needs the site's customer id, and info is also the
 * object handed to every jump. The status text needs both info and the project_status config,
 * which can arrive in either order, so showInfo is called from both paths. Status changes post an
 * update event that this page also receives, so it reloads.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.IndexNodeInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SiteDynamicAdapter;
import com.lorlaren.common_code.pages.adapter.SiteIndexNodeAdapter;
import com.lorlaren.common_code.pages.adapter.WorkbenchAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * A site's home screen: its information (getProjectInfo), the nodes of its plan
 * (getProjectIndexNode), the site jobs the user may start ("project_index" buttons, opened through
 * {@link PermSpUtil#jump} like the workbench does; finishing, reopening and restarting the site are
 * done here) and its latest dynamics.
 */
public class SiteDetailActivity extends AppBaseActivity {

    /** How many of the latest dynamics the page shows. */
    private static final int DYNAMIC_NUM = 5;

    /**
     * Site id from the "site_id" extra; it is sent as "id" to the info and status calls and as
     * "project_id" to the node and dynamic calls.
     */
    private String projectId;
    /**
     * Last successfully loaded site: null until the first getProjectInfo success, then replaced on
     * each later success. Both the plan jump and the button jumps pass it as it stands at the
     * moment of the tap.
     */
    private ProjectInfoBean info;
    /**
     * Turns info's status into a name and a text colour; null until the config callback runs, and
     * until then showInfo leaves the status view untouched.
     */
    private ClueConfig projectStatus;
    private HeadView headView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ImageView ivCover;
    private TextView tvSiteName, tvSiteStatus, tvSiteInfo, tvSiteAddress, tvContractDate;
    /**
     * Section containers that are hidden whenever their request fails or brings back nothing.
     */
    private View llNode, llDynamic;
    private SiteIndexNodeAdapter nodeAdapter;
    private WorkbenchAdapter buttonAdapter;
    private SiteDynamicAdapter dynamicAdapter;

    /**
     * The id travels under "site_id", the same key onCreate reads back, so the two must stay
     * equal.
     */
    public static void startActivity(Context context, String projectId) {
        Intent intent = new Intent(context, SiteDetailActivity.class);
        intent.putExtra("site_id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_detail);
        projectId = getIntent().getStringExtra("site_id");
        // Registered before any request starts and unregistered in onDestroy. Both subscribers run
        // on the main thread because refresh leads to view updates.
        EventBus.getDefault().register(this);
        // The config callback and the info response can come back in either order, and whichever
        // arrives second renders the status. info stays null until a load succeeds, so a callback
        // that comes first only stores the config.
        ConfigUtils.getInstance().getConfigByColumn(this, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                projectStatus = config;
                if (info != null) {
                    showInfo();
                }
            }
        });
        // initViews must run before refresh, because the response handlers write to the views and
        // adapters it assigns.
        initViews();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A site changed elsewhere (team, owner, status): reload. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSiteDetail(OnUpdateSiteDetailEvent event) {
        refresh();
    }

    /**
     * Also posted by submitStatusChange on this page, so a status change made here reloads this
     * page too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(OnUpdateListEvent event) {
        refresh();
    }

    private void initViews() {
        headView = findViewById(R.id.head_view);
        // Placeholder title; showInfo replaces it with the site name once info loads.
        headView.setTitle("工地详情");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Pull works from the top only. The spinner is turned off only by getProjectInfo's
        // completion or error, never by the node or dynamic requests.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                refresh();
            }
        });
        ivCover = findViewById(R.id.iv_cover);
        tvSiteName = findViewById(R.id.tv_site_name);
        tvSiteStatus = findViewById(R.id.tv_site_status);
        tvSiteInfo = findViewById(R.id.tv_site_info);
        tvSiteAddress = findViewById(R.id.tv_site_address);
        tvContractDate = findViewById(R.id.tv_contract_date);
        llNode = findViewById(R.id.ll_node);
        llDynamic = findViewById(R.id.ll_dynamic);

        RecyclerView rvNode = findViewById(R.id.rv_node);
        rvNode.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        nodeAdapter = new SiteIndexNodeAdapter();
        rvNode.setAdapter(nodeAdapter);
        // Both tv_node_more and every node row open the site's plan list. The tapped position is
        // ignored.
        View.OnClickListener toPlan = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermSpUtil.jump(SiteDetailActivity.this, Constants.BUTTON.PROJECT_PLAN_LIST, info, PermSpUtil.JUMP_FROM_SITE_DETAIL);
            }
        };
        findViewById(R.id.tv_node_more).setOnClickListener(toPlan);
        nodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toPlan.onClick(view);
            }
        });

        RecyclerView rvButton = findViewById(R.id.rv_button);
        rvButton.setNestedScrollingEnabled(false);
        // Four buttons per row, so six permitted jobs give a row of four and a row of two.
        rvButton.setLayoutManager(new GridLayoutManager(this, 4));
        buttonAdapter = new WorkbenchAdapter();
        rvButton.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onButtonClick(buttonAdapter.getItem(position));
            }
        });

        RecyclerView rvDynamic = findViewById(R.id.rv_dynamic);
        rvDynamic.setNestedScrollingEnabled(false);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this));
        dynamicAdapter = new SiteDynamicAdapter();
        rvDynamic.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the progress detail for the tapped row. It passes the event's id and type
                // from getEventDataPm, the customer id and the event action, with the first three
                // turned to strings by concatenation.
                DynamicBean item = dynamicAdapter.getItem(position);
                ProgressDetailActivity.startActivity(SiteDetailActivity.this, item.getEventDataPm().getId() + "",
                        item.getEventDataPm().getType() + "", item.getCsr_customer_id() + "", item.getEvent_action());
            }
        });
        // a row's 评论, 点赞, sheet link, comments, photos and avatar, as in the site feed
        SiteDynamicListActivity.setRowActions(this, dynamicAdapter);
    }

    /**
     * The three requests are independent, and nothing orders their responses. This runs from
     * onCreate, from pull-to-refresh and from both event subscribers.
     */
    private void refresh() {
        getProjectInfo();
        getIndexNode();
        getDynamicList();
    }

    /**
     * On an OK code it stores and shows the info, then asks for the buttons. A relogin code shows
     * the message and forces the user back to login. Any other code only shows its description.
     */
    private void getProjectInfo() {
        RequestParams params = new RequestParams();
        params.put("id", projectId);
        GeneralServiceBiz.getInstance(this).getProjectInfo(params, new Observer<BaseResponse<ProjectInfoBean>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // A network error stops the spinner and shows a generic toast; the page keeps
                // whatever it showed before.
                ToastView.showAutoDismiss(getApplicationContext(), "网络异常，请稍后重试");
            }

            @Override
            public void onNext(BaseResponse<ProjectInfoBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    info = response.getData();
                    showInfo();
                    // The buttons depend on info's customer id, so they are requested only after a
                    // successful load, and again after every later one.
                    getButtonList();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Writes info into the header and the title. The status name and colour need projectStatus;
     * without it the status view keeps its previous text.
     */
    private void showInfo() {
        headView.setTitle(info.getName());
        tvSiteName.setText(info.getName());
        if (projectStatus != null) {
            tvSiteStatus.setText(projectStatus.getNameById(info.getStatus()));
            tvSiteStatus.setTextColor(projectStatus.getTextColorForStatus(this, info.getStatus()));
        }
        // Owner | building | house number, the empty parts left out (as in the site list).
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{info.getNickname(), info.getBuild_name(), info.getHouse_number()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        // Example: nickname "A", build name empty and house number "3-101" give "A | 3-101". If
        // all three are empty, the text is empty.
        tvSiteInfo.setText(TextUtils.join(" | ", parts));
        tvSiteAddress.setText(info.getAddress());
        // With no start date the line is blank. Otherwise it reads 合同工期：start ~ end, and the end
        // part is printed even when it is empty.
        tvContractDate.setText(TextUtils.isEmpty(info.getContract_start_date()) ? ""
                : "合同工期：" + info.getContract_start_date() + " ~ " + info.getContract_end_date());
        // The cover view is set to GONE when there is no cover, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(info.getCover())) {
            ivCover.setVisibility(View.VISIBLE);
            ImageManager.getInstance().showImageCorner(this, info.getCover(), ivCover);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }

    /** The site jobs allowed for this site's customer; the entry to this page itself is left out. */
    private void getButtonList() {
        // Asks for the buttons of the project_index page for this site's customer. The listener
        // refills the grid on success and on failure.
        new PagePermButton(this, PagePermButton.PAGE_ID_PROJECT_INDEX, info.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                List<PageButtonBean.ButtonListBean> buttons = new ArrayList<>();
                for (PageButtonBean.ButtonListBean bean : list) {
                    // The remaining buttons keep the order in which they were received.
                    if (!Constants.BUTTON.PROJECT_INDEX.equals(bean.getIdentifier())) {
                        buttons.add(bean);
                    }
                }
                buttonAdapter.setNewData(buttons);
            }

            @Override
            public void buttonFailed(String msg) {
                // On failure the grid is emptied, so buttons from an earlier load are not left
                // showing.
                buttonAdapter.setNewData(new ArrayList<PageButtonBean.ButtonListBean>());
            }
        });
    }

    /**
     * Each of the three status identifiers goes through a confirmation with its own question. Any
     * other identifier is passed to PermSpUtil.jump with the current info, marked as coming from
     * this page.
     */
    private void onButtonClick(PageButtonBean.ButtonListBean button) {
        switch (button.getIdentifier()) {
            case Constants.BUTTON.PROJECT_FINISH:
                confirmStatusChange("确定该工地已完工吗？", Constants.BUTTON.PROJECT_FINISH);
                break;
            case Constants.BUTTON.PROJECT_RECOVER:
                confirmStatusChange("确定恢复该工地为施工中吗？", Constants.BUTTON.PROJECT_RECOVER);
                break;
            case Constants.BUTTON.PROJECT_RESTART:
                confirmStatusChange("确定该工地恢复施工吗？", Constants.BUTTON.PROJECT_RESTART);
                break;
            default:
                PermSpUtil.jump(this, button.getIdentifier(), info, PermSpUtil.JUMP_FROM_SITE_DETAIL);
                break;
        }
    }

    /**
     * Shows a cancel/confirm dialog. Only 确定 submits, passing on the same identifier; 取消 does
     * nothing here.
     */
    private void confirmStatusChange(String content, final String identifier) {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent(content)
                .setLeftBtnStr("取消")
                .setRightBtnStr("确定")
                .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {
                    }

                    @Override
                    public void onRightButtonClickListener() {
                        submitStatusChange(identifier);
                    }
                });
    }

    /** Finishes the site, reopens a finished one, or restarts a stopped one; then reloads. */
    private void submitStatusChange(String identifier) {
        // The loading dialog stays up until the observer's completion or error dismisses it.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("id", projectId);
        // Each request parameter is also copied into eventData.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // A network error only dismisses the dialog and shows no message. The response codes are
        // handled as in getProjectInfo.
        Observer<BaseResponse> observer = new Observer<BaseResponse>() {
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
                    ToastView.showAutoDismiss(getApplicationContext(), "操作成功");
                    // The lists showing this site reload, and so does this page (it listens too).
                    EventBus.getDefault().post(new OnUpdateListEvent(0));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        };
        // The identifier picks the endpoint: finish, recover, or else the stop-restore call. When
        // called from onButtonClick, that last case can only be PROJECT_RESTART.
        if (Constants.BUTTON.PROJECT_FINISH.equals(identifier)) {
            GeneralServiceBiz.getInstance(this).submitSiteFinish(params, observer);
        } else if (Constants.BUTTON.PROJECT_RECOVER.equals(identifier)) {
            GeneralServiceBiz.getInstance(this).submitSiteFinishRecovery(params, observer);
        } else {
            GeneralServiceBiz.getInstance(this).projectStopPageRestore(params, observer);
        }
    }

    /**
     * The node section shows only for an OK response with a non-empty list. An error, another
     * code, or a null or empty list hides it.
     */
    private void getIndexNode() {
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        GeneralServiceBiz.getInstance(this).getProjectIndexNode(params, new Observer<BaseResponse<BaseListResponseData<IndexNodeInfo>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                llNode.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<IndexNodeInfo>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData().getList() != null
                        && response.getData().getList().size() > 0) {
                    llNode.setVisibility(View.VISIBLE);
                    nodeAdapter.setNewData(response.getData().getList());
                } else {
                    llNode.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getDynamicList() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // One page of DYNAMIC_NUM, so at most five rows, with no start time and limited to the
        // five pm event actions listed below.
        params.put("page_size", "" + DYNAMIC_NUM);
        params.put("start_time", "");
        params.put("project_id", projectId);
        params.put("pm_event_actions", "pm_construct,pm_product,pm_inspect,pm_patrol,pm_form");
        DynamicManager.getInstance().getAppEventList(this, "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                llDynamic.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null && response.getData().size() > 0) {
                    // The response goes through handlerEventDataPm before the rows are shown; the
                    // row click later reads getEventDataPm from these same items.
                    DynamicManager.getInstance().handlerEventDataPm(response);
                    llDynamic.setVisibility(View.VISIBLE);
                    dynamicAdapter.setNewData(response.getData());
                } else {
                    // An error, another code or an empty list hides the whole dynamics section
                    // instead of showing an empty list.
                    llDynamic.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fixed page identifier, overriding AppBaseActivity's getPageId.
     */
    @Override
    public String getPageId() {
        return "page_site_detail";
    }
}
