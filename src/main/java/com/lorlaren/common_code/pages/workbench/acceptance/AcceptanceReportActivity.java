/*
 * Shows a paged list of acceptance report records, either for one project or for all projects, and
 * keeps each record's read flag in step with what the user has seen. onCreate registers with
 * EventBus and reads the intent extras into fields, then builds the header and list. The first
 * page is fetched from a posted runnable, and later pull gestures call fetchData, which moves the
 * page value in the shared requestParams. When scrolling stops or page one loads, a config lookup
 * may start a timer that reports the visible unread ids and marks them read on success. A
 * site-status lookup fills projectBase, which both the button-permission query and the add
 * button's click depend on.
 */
package com.lorlaren.common_code.pages.workbench.acceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Acceptance;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.AcceptanceReportAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 验收记录
 */
public class AcceptanceReportActivity extends AppBaseActivity {

    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    RecyclerView rvWaterfallView;
    private Context mContext;
    /**
     * Shared query sent with every list request; its page entry is the pagination cursor that
     * fetchData resets, advances and steps back.
     */
    private RequestParams requestParams;

    /**
     * An empty or zero projectId means the list covers all projects; a nonzero id enables the
     * header link and site row checks, and only a positive id is sent as project_id.
     */
    private String projectId;
    private String projectName;
    /**
     * Both flags come from intent extras: isShowAll enables the "all records" header link, and
     * isShowAdd is one condition for showing the add button.
     */
    private boolean isShowAll;
    private boolean isShowAdd;

    private AcceptanceReportAdapter adapter;
    private EmptyView emptyView;
    WJBlueButton wjbbProjectChangeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so the bus stops
        // delivering read events to a destroyed activity.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_project_change);
        // initParams must run before initHead and initView, because both read projectId and the
        // flags it sets.
        initParams();
        initHead();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新已读状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        // Matches by comparing each item's id, as a string, with the event's dynamic id; every
        // match is flagged read, then the list is redrawn once.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Acceptance acceptance = adapter.getData().get(i);
            if (String.valueOf(acceptance.getId()).equals(event.getDynamicId())) {
                acceptance.setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }


    private void initParams() {
        requestParams = new RequestParams();
        // Starts at page one with 24 records per page; fetchData rewrites page on each call.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");

        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("project_id");
            projectName = getIntent().getStringExtra("site_name");
            // A missing extra falls back to false, so the link and the add button stay hidden by
            // default.
            isShowAll = getIntent().getExtras().getBoolean(Constants.IS_SHOW_ALL, false);
            isShowAdd = getIntent().getExtras().getBoolean(Constants.IS_SHOW_ADD, false);
        }
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("验收提报记录");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The link appears only for a nonzero project with isShowAll set. It opens a new instance
        // with an empty id and name, so that instance lists every project; isShowAll is false
        // there, so it offers no further link.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0 && isShowAll) {
            mHeadView.setRightTextNoBg("所有记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceReportActivity.startActivity(AcceptanceReportActivity.this, "", "", false, true);
                }
            });
        }
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Reports the page end to analytics using eventData as the previous fetch filled
                // it, before fetchData overwrites it with the new parameters.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });


        rvWaterfallView = (RecyclerView) findViewById(R.id.recycler_view);
        rvWaterfallView.setNestedScrollingEnabled(false);
        rvWaterfallView.setHasFixedSize(true);
        rvWaterfallView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter also receives projectId, so rows can be drawn differently for a single
        // project and for the all-projects list.
        adapter = new AcceptanceReportAdapter(projectId);
        rvWaterfallView.setAdapter(adapter);

        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped record from the activity's adapter field, not from the callback
                // parameter, and opens its detail screen by id.
                Acceptance acceptance = AcceptanceReportActivity.this.adapter.getData().get(position);
                AcceptanceDetailActivity.startActivity(AcceptanceReportActivity.this.mContext, acceptance.getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_item_acceptance_report_site:
                        Acceptance acceptance = AcceptanceReportActivity.this.adapter.getData().get(position);
                        // Tapping a row's site label opens this screen filtered to that record's
                        // project, with isShowAll false and isShowAdd true.
                        AcceptanceReportActivity.startActivity(AcceptanceReportActivity.this, acceptance.getProject_id(), acceptance.getProject_name(), false, true);
                        break;
                    default:
                        break;
                }
            }
        });

        wjbbProjectChangeBtn = (WJBlueButton) findViewById(R.id.wjbb_project_change_btn);
        wjbbProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the site-status callback has set projectBase, and then
                // proceeds only when PermSpUtil approves code 1002 for the project's status.
                if (projectBase != null && PermSpUtil.checkPermPass(AcceptanceReportActivity.this
                        , 1002, projectBase.getStatus())) {
                    AddAcceptanceActivity.startActivity(AcceptanceReportActivity.this
                            , projectBase.getId(), projectBase.getName(), false);
                }
            }
        });

        // The first load is queued on the refresh layout rather than run inline, so it starts
        // after onCreate has finished setting up the views.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // This header row shifts every adapter position by one, which is why SendReadEventData
        // subtracts the header count.
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        adapter.setHeaderView(linearLayout);

        WJSingleRowSite rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        // The site row shows the project name only for a nonzero project id; in the all-projects
        // list it is hidden.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0) {
            rowSite.setVisibility(View.VISIBLE);
            rowSite.setText(projectName);
        } else {
            rowSite.setVisibility(View.GONE);
        }

        // 用来获取按钮权限
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                // Stores the project for the add button's click. The button-permission query must
                // wait until now because it needs the project's customer id.
                AcceptanceReportActivity.this.projectBase = projectBase;
                getButtonList();
            }
        });

        // Each time scrolling settles, a delayed read report covers whatever rows are on screen at
        // that moment.
        rvWaterfallView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//当屏幕停止滚动时
                    // 发送已读事件
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the superclass behaviour runs here; per-pixel scrolling does not send read
                // reports.
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Set asynchronously by the site-status callback and null until then, which is why the add
     * button's click checks it first.
     */
    ProjectBase projectBase;

    private void getButtonList() {
        // Of the returned buttons only "inspect_report_notice" is handled. When it is present, the
        // add button is shown for a nonzero project with isShowAdd set and hidden otherwise; if it
        // is absent, the button keeps its layout visibility.
        new PagePermButton(this, "inspect_report_list", projectBase.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                for (PageButtonBean.ButtonListBean b : buttonListBeans) {
                    switch (b.getIdentifier()) {
                        case "inspect_report_notice":
                            if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0 && isShowAdd) {
                                wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            } else {
                                wjbbProjectChangeBtn.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });

    }

    /** 延时发送已读事件*/
    private void sendReadEventDataDelay() {
        // Looks up the "self_config" column. Only when a dict is present and page_time_in_open is
        // true does it wait page_time_in through RxTimer and then report; otherwise nothing is
        // sent.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean dictBean = clueConfig.getDict();
                    if (dictBean.getPage_time_in_open()) {
                        RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long number) {
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 滚动监听发送已读事件
     */
    private void SendReadEventData() {
        // A further 500 ms Handler delay runs the report on the main thread after the list has
        // settled. Any exception thrown inside run is caught and ignored, so in that case no
        // report is made.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Adapter positions include the header row, so subtracting the header count
                    // turns them into data indexes. Math.max keeps the header itself from giving
                    // -1. With an empty list, findFirst returns -1, so first is 0 and last is -1 -
                    // 1 + 1 = -1, and the loop never runs.
                    int first = Math.max(0, ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findFirstVisibleItemPosition()
                            - adapter.getHeaderLayoutCount());
                    // The last index subtracts the header and footer counts, then adds one so it
                    // can serve as an exclusive loop bound. For example, with one header, no
                    // footer and last visible position 5, last = 5 - 1 + 1 = 5, so the loop runs i
                    // = first..4. first is shifted by the header count and kept at 0 or above.
                    int last = ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findLastVisibleItemPosition()
                            - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> map = new HashMap<>();
                    List<String> stringList = new ArrayList<>();
                    // The items in range are kept so the sendRead callback marks the same items
                    // that were reported, even if the list scrolls or reloads before the server
                    // answers.
                    final List<Acceptance> visibleItems = new ArrayList<>();
                    // Every item in range is kept for the callback, but only ids of unread items
                    // go into the request list.
                    for (int i = first; i < last; i++) {
                        visibleItems.add(adapter.getData().get(i));
                        if (!adapter.getData().get(i).getIs_read()) {
                            stringList.add(adapter.getData().get(i).getId() + "");
                        }
                    }
                    // The ids are sent under the key "6"; the list is empty when every visible
                    // item is already read.
                    map.put("6", stringList);
                    SendReadEvent sendReadEvent = new SendReadEvent(mContext, map);
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Every item kept in range is flagged read, including those that were
                            // already read, and then the list redraws once.
                            for (Acceptance item : visibleItems) {
                                item.setIs_read(1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 500);
    }


    /**
     * A TOP load resets page to 1, while a bottom load increments it; for example, page "2"
     * becomes "3". Any failure of a non-TOP load calls previousPage, and TOP loads stay on page 1.
     */
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int upPage = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(upPage + 1));
        }

        // project_id is added only for a positive id; for the all-projects list the key is never
        // set.
        if ((!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0)) {
            requestParams.put("project_id", projectId + "");
        }

        // Copies every request parameter into eventData, which the next refresh reports to
        // analytics.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(this).getProjectInspectList(requestParams, new Observer<BaseResponse<BaseListResponseData<Acceptance>>>() {
            @Override
            public void onCompleted() {
                // The spinner is also stopped in onError, so the gesture never stays stuck
                // whichever way the request ends.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Acceptance>> workBeanListResponse) {
                if (Constants.RESPONSE_OK.equals(workBeanListResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A fresh page replaces the data and schedules a read report directly,
                        // since loading alone fires no scroll-idle event.
                        adapter.setNewData(workBeanListResponse.getData().getList());
                        sendReadEventDataDelay();
                    } else {
                        adapter.addData(workBeanListResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // When the loaded count equals the server total, only pull-from-top is
                    // allowed; otherwise BOTH also enables loading from the bottom. With a total
                    // of 30, page one gives 24, so the direction is BOTH; page two brings the
                    // count to 30, so it becomes TOP.
                    if (adapter.getData().size() == workBeanListResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty-state image and text are set only when no records were loaded; the
                    // adapter shows emptyView when its data is empty.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(workBeanListResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), workBeanListResponse.getDescription());
                    // A re-login response shows the server message and then leaves through
                    // LoginActivity's forced-exit path.
                    LoginActivity.startActivityForceExit(AcceptanceReportActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(workBeanListResponse.getCode())) {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(workBeanListResponse.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(workBeanListResponse.getDescription());
                }
            }
        });
    }

    /**
     * 跳转过来传递的参数：  projectId：若为所有记录，则projectId为空
     *
     * @param context
     * @param projectId
     * @param projectName
     * @param isShowAll
     * @param isShowAdd
     */
    public static void startActivity(Context context, String projectId, String projectName, boolean isShowAll, boolean isShowAdd) {
        // The extra keys must match those read in initParams. An empty projectId here opens the
        // all-projects list.
        Intent intent = new Intent(context, AcceptanceReportActivity.class);
        intent.putExtra("project_id", projectId);
        intent.putExtra("site_name", projectName);
        intent.putExtra(Constants.IS_SHOW_ALL, isShowAll);
        intent.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {

    }

    @Override
    public String getPageId() {
        // Fixed id under which analytics records this screen, used by the onPageEnd call in the
        // refresh listener.
        return "page_inspect_report_list";
    }
}
