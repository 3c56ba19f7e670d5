/*
 * Shows a paged list of project change records, either for one project or for all sites, with
 * pull-down refresh and pull-up load-more through SwipyRefreshLayout. onCreate reads the intent
 * extras into fields, then builds the header and the views. onResume reloads page 1, and fetchData
 * shares one requestParams page counter across all loads, stepping it back when a load-more fails.
 * An asynchronous site-status lookup fills projectBase, which then drives the permission-gated add
 * button and the add flow. After a first-page load or when scrolling stops, a configurable timer
 * plus 500 ms reports the visible unread items as read and flags them locally, and an EventBus
 * event flags every loaded item as read.
 */
package com.lorlaren.common_code.pages.workbench.change;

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
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.ProjectChangeAdapter;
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
 * 项目变更记录
 */
public class ProjectChangeListActivity extends AppBaseActivity {

    /**
     * Set as the adapter's empty view; fetchData restyles it as an empty, network-error or
     * API-error state.
     */
    private EmptyView emptyView;
    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds page_size, page and, when a project is given, project_id; fetchData changes page on
     * every load and previousPage undoes a failed step.
     */
    private RequestParams requestParams;
    RecyclerView rvWaterfallView;
    private Context mContext;
    private ProjectChangeAdapter changeAdapter;
    private WJBlueButton wjbbProjectChangeBtn;

    /**
     * Both come from the intent; an empty or zero projectId puts the page in all-sites mode, and
     * projectId is compared numerically in several places.
     */
    private String projectId, projectName;
    /**
     * isShowAll adds the "所有记录" header action; isShowAdd is one of three conditions for showing
     * the add button.
     */
    private boolean isShowAll;
    private boolean isShowAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two @Subscribe methods receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_project_change);
        // initParams must run first because initHead reads isShowAll and initView reads projectId
        // and projectName.
        initParams();
        initHead();
        initView();
    }

    @Override
    public String getPageId() {
        // This id is the page key passed to AnalyzeAgent.onPageEnd in fetchData.
        return "page_project_change_list";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private void initParams() {
        requestParams = new RequestParams();
        // Pages hold 24 records and numbering starts at 1; fetchData resets page to "1" on each
        // top refresh.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("project_id");
            projectName = intent.getStringExtra("site_name");
            // A missing extra leaves both flags false, so neither the header action nor the add
            // button appears.
            isShowAll = intent.getBooleanExtra(Constants.IS_SHOW_ALL, false);
            isShowAdd = intent.getBooleanExtra(Constants.IS_SHOW_ADD, false);
        }

    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("工程变更记录");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens another copy of this page in all-sites mode (empty id and name); isShowAll is
        // passed as false, so that copy does not show this action again.
        if (isShowAll)
            mHeadView.setRightTextNoBg("所有记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ProjectChangeListActivity.this, "", "", false, true);
                }
            });

    }

    private void initView() {
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshLayout.setRefreshing(true);
                // TOP reloads page 1; BOTTOM requests the next page.
                fetchData(direction);
            }
        });

        rvWaterfallView = (RecyclerView) findViewById(R.id.recycler_view);
        rvWaterfallView.setNestedScrollingEnabled(false);
        rvWaterfallView.setHasFixedSize(true);
        rvWaterfallView.setLayoutManager(new LinearLayoutManager(mContext));
        changeAdapter = new ProjectChangeAdapter();
        rvWaterfallView.setAdapter(changeAdapter);
        emptyView = new EmptyView(mContext);
        // The adapter shows emptyView whenever its data list is empty.
        changeAdapter.setEmptyView(emptyView);
        changeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ProjectChange projectChange = changeAdapter.getData().get(position);
                ChangeDetailActivity.startActivity(mContext, projectChange.getId());
            }
        });
        changeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectChange projectChange = changeAdapter.getData().get(position);

                // Tapping the project name opens this page filtered to that record's project, with
                // adding allowed.
                if (view.getId() == R.id.tv_item_project_change_name) {
                    startActivity(ProjectChangeListActivity.this, projectChange.getProject_id(), projectChange.getProject_name(), false, true);
                }

            }
        });


        wjbbProjectChangeBtn = (WJBlueButton) findViewById(R.id.wjbb_project_change_btn);
        wjbbProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // projectBase stays null until the GetSiteStatus callback fires, so an early tap
                // only shows the toast.
                if (projectBase != null) {
                    // The add screen opens only when permission 1005 passes for the project's
                    // status; it gets a ProjectInfoBean built from projectBase's id, name and
                    // status.
                    if (PermSpUtil.checkPermPass(ProjectChangeListActivity.this, 1005, projectBase.getStatus())) {
                        ProjectInfoBean projectInfoBean = new ProjectInfoBean();
                        projectInfoBean.setId(projectBase.getId());
                        projectInfoBean.setName(projectBase.getName());
                        projectInfoBean.setStatus(projectBase.getStatus());
                        AddChangeActivity.startActivity(mContext, projectInfoBean, false);
                    }

                } else {
                    ToastView.showAutoDismiss(ProjectChangeListActivity.this, "无工地信息");
                }

            }
        });


        // This header occupies adapter positions, which is why SendReadEventData subtracts the
        // header count when it maps visible positions to data indices.
        LinearLayout header = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        changeAdapter.setHeaderView(header);


        WJSingleRowSite wjSingleRowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        // A valid project shows the site row and puts the adapter in single-site mode; for
        // example, an id of "" or "0" hides the row and calls setAllSite(true).
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0) {
            wjSingleRowSite.setVisibility(View.VISIBLE);
            wjSingleRowSite.setText(projectName);
            changeAdapter.setAllSite(false);

        } else {
            wjSingleRowSite.setVisibility(View.GONE);
            changeAdapter.setAllSite(true);

        }

        // getButtonList runs only from this callback, after projectBase has been assigned.
        new GetSiteStatus(this, "" + projectId, new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase bean) {
                projectBase = bean;
                getButtonList();
            }
        });


        rvWaterfallView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read reporting is triggered only when scrolling settles to idle; dragging does
                // nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        sendReadEventDataDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void getButtonList() {
        // Loads the permitted buttons for page "project_change_record_list", scoped by the
        // project's csr customer id.
        new PagePermButton(this, "project_change_record_list", projectBase.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> bottonList) {
                for (PageButtonBean.ButtonListBean bean : bottonList) {
                    switch (bean.getIdentifier()) {
                        case "project_change_add":
                            // The add button shows only if the permission list contains
                            // project_change_add, the project id is non-zero and isShowAdd is set;
                            // for example, the all-sites page opened from "所有记录" hides it even
                            // with the permission.
                            if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0 && isShowAdd)
                                wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            else
                                wjbbProjectChangeBtn.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            // On failure the button's visibility is left as it was.
            @Override
            public void buttonFailed(String error) {

            }
        });
    }

    private void sendReadEventDataDelay() {
        // Reads the "self_config" config; only when page_time_in_open is true does it start an
        // RxTimer of page_time_in, and SendReadEventData then waits a further 500 ms.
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

    private void SendReadEventData() {
        //设置延时
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Turns the first visible adapter position into a data index by subtracting
                    // the header count, clamped at 0; for example, with one header and position 0
                    // visible, max(0, 0 - 1) gives 0.
                    int firstItem = Math.max(0, ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findFirstVisibleItemPosition() -
                            changeAdapter.getHeaderLayoutCount());
                    // Exclusive end index: the last visible position minus the header and footer
                    // counts, plus one; for example, with one header, no footer and last position
                    // 5, the end is 5 - 1 + 1 = 5, so indices 0 to 4 are scanned.
                    int lastItem = ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findLastVisibleItemPosition() -
                            (changeAdapter.getHeaderLayoutCount() + changeAdapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> likes = new HashMap<>();
                    List<String> lstId = new ArrayList<>();
                    // The success callback below marks the items captured by this run.
                    final List<ProjectChange> visibleItems = new ArrayList<>();
                    // Every item in range is captured for the local update, but only unread ones
                    // contribute ids to the request.
                    for (int i = firstItem; i < lastItem; i++) {
                        visibleItems.add(changeAdapter.getData().get(i));
                        if (!changeAdapter.getData().get(i).getIs_read()) {
                            lstId.add("" + changeAdapter.getData().get(i).getId());
                        }
                    }
                    // The unread id list is sent under the key "3" of the map passed to
                    // SendReadEvent.
                    likes.put("3", lstId);
                    new SendReadEvent(ProjectChangeListActivity.this, likes).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            for (ProjectChange item : visibleItems) {
                                item.setIs_read(1);
                            }
                            // Redraws the rows so the newly read items show their read state.
                            changeAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {

                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the page returns to the foreground, including right
        // after onCreate and on return from the detail or add screens.
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Site details from GetSiteStatus; null until its callback runs. The add button and
     * getButtonList read it.
     */
    ProjectBase projectBase;


    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            // A top refresh resets to page 1; otherwise the page is incremented, for example from
            // "2" to "3".
            requestParams.put("page", "1");
        } else {
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }

        // project_id is sent only for a positive id, so all-sites mode requests records without
        // it.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0) {
            requestParams.put("project_id", String.valueOf(projectId));
        }

        // Ends the analytics page record with the previous eventData, then copies the current
        // request parameters into eventData for the next report.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(this).getProjectChangeList(requestParams, new Observer<BaseResponse<BaseListResponseData<ProjectChange>>>() {

            @Override
            public void onCompleted() {
                // Both completion and error stop the refresh spinner.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls back the increment made for this load-more, so the next pull retries the
                // same page.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectChange>> commonResponse) {
                if (Constants.RESPONSE_OK.equals(commonResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // Replaces the list and schedules a read report for the first screen of
                        // items.
                        changeAdapter.setNewData(commonResponse.getData().getList());
                        sendReadEventDataDelay();

                    } else {

                        changeAdapter.addData(commonResponse.getData().getList());
                        changeAdapter.loadMoreComplete();

                    }
                    // Once the loaded count equals the server total, only pull-down stays enabled;
                    // for example, with a total of 30, page 1 gives 24 (BOTH) and page 2 brings it
                    // to 30 (TOP).
                    if (changeAdapter.getData().size() == commonResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // Styles emptyView for a successful load that returned no records.
                    if (changeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(commonResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), commonResponse.getDescription());
                    // A relogin code shows the server message and sends the user to the login
                    // screen.
                    LoginActivity.startActivityForceExit(ProjectChangeListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(commonResponse.getCode())) {
                    // A no-permission code and any other unknown code are handled the same way:
                    // roll back the load-more page and show the server description.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(commonResponse.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(commonResponse.getDescription());

                }

            }
        });

    }

    /**
     * 跳转到本页面
     *
     * @param context
     */
    public static void startActivity(Context context, String ProjectId, String siteName, boolean isShowAll, boolean isShowAdd) {
        // These extras are read back by initParams when the new page is created.
        Intent intent = new Intent(context, ProjectChangeListActivity.class);
        intent.putExtra("project_id", ProjectId);
        intent.putExtra("site_name", siteName);
        intent.putExtra(Constants.IS_SHOW_ALL, isShowAll);
        intent.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        context.startActivity(intent);
    }


    /**
     * 已读成功返回执行
     *
     * @param sendeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendeEvent) {
        // Runs on the main thread and marks every loaded item read, not only the visible ones.
        for (int i = 0; i < changeAdapter.getData().size(); i++) {
            changeAdapter.getData().get(i).setIs_read(1);
        }
        changeAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent siteEvent) {


    }
}
