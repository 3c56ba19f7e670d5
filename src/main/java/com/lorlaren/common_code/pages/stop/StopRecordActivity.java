/*
 * Shows a paged list of stop-work records, either for every site or for the one site passed in the
 * launch intent. onCreate registers with EventBus, reads the intent extras into the shared request
 * params and site, then builds the header and the list. Every onResume reloads page 1. Pulling
 * down reloads page 1 and pulling up appends the next page. When the list stops scrolling, or a
 * first page arrives, a config-driven delay and then a further 500 ms pass before the unread
 * visible rows are reported and marked read. Page-permission and site-status lookups decide
 * whether the add button shows and whether a tap on it opens the add screen.
 */
package com.lorlaren.common_code.pages.stop;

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
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.StopRecordBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.StopRecordAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.SpaceTopView;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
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
 * Description：停工记录列表
 */
public class StopRecordActivity extends AppBaseActivity {
    private HeadView mHeadView;
    private RecyclerView recyclerView;
    /**
     * Request parameters reused by every load; the "page" entry holds the current page number as a
     * string and is raised or restored by getStopRecordListData.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private StopRecordAdapter adapter;
    private EmptyView emptyView;
    private WJSingleRowSite wjsrvWorkDetailSite;
    /**
     * Site filter for the list; null means all sites. It is set from the intent and can be
     * replaced by a SiteSelectEvent.
     */
    private ProjectInfoBean siteBean;
    /**
     * Site status stored by the GetSiteStatus callback and read by the add button's click handler.
     */
    private ProjectBase infoBean;
    private View submit_btn;
    private boolean isShowAdd;

    /**
     * The extras are added only when siteBean is non-null, so a null site opens the all-sites list
     * with both flags read as false whatever was passed.
     */
    public static void startActivity(Context context, ProjectInfoBean siteBean, boolean isShowAll, boolean isShowAdd) {
        Intent intent = new Intent(context, StopRecordActivity.class);
        if (siteBean != null) {
            intent.putExtra("project_info", siteBean);
            intent.putExtra(Constants.IS_SHOW_ALL, isShowAll);
            intent.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            siteBean = event.getSiteBean();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            StopRecordBean bean = adapter.getData().get(i);
            if (String.valueOf(bean.getId()).equals(event.getDynamicId())) {
                bean.setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParams must run first because initHead and initView both read siteBean, isShowAll
        // and isShowAdd.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_record_list);
        EventBus.getDefault().register(this);
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    private void initParams() {
        params = new RequestParams();
        // Paging starts at page 1 with 24 rows per page.
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_info");
            // Missing extras leave both flags false.
            isShowAll = bundle.getBoolean(Constants.IS_SHOW_ALL, false);
            isShowAdd = bundle.getBoolean(Constants.IS_SHOW_ADD, false);
        }
    }

    boolean isShowAll = false;

    private void initView() {
        wjsrvWorkDetailSite = (WJSingleRowSite) findViewById(R.id.row_site);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The direction tells a pull-down reload (TOP) apart from a pull-up load of the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getStopRecordListData(direction);
            }
        });
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoBean is filled by the GetSiteStatus callback; until then a tap does nothing.
                // Status 90 blocks adding with the site_finish toast.
                if (infoBean != null && PermSpUtil.checkPermPass(StopRecordActivity.this, 1004, infoBean.getStatus())) {
                    if (90 == infoBean.getStatus()) {
                        ToastView.showAutoDismiss(StopRecordActivity.this, getResources().getString(R.string.site_finish));
                        return;
                    }
                    AddStopRecordActivity.startActivity(StopRecordActivity.this, siteBean, false);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StopRecordAdapter();
        //设置适配器 & 事件
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped record, passing its id as a string.
                StopRecordDetailActivity.startActivity(StopRecordActivity.this, "" + StopRecordActivity.this.adapter.getData().get(position).getId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a site name opens a new instance of this list filtered to that site,
                // with add allowed and the "all records" button hidden.
                if (view.getId() == R.id.tv_site_name) {
                    ProjectInfoBean siteBean = new ProjectInfoBean();
                    StopRecordBean bean = StopRecordActivity.this.adapter.getData().get(position);
                    siteBean.setId(bean.getProject_id());
                    siteBean.setName(bean.getProject_name());
                    StopRecordActivity.startActivity(StopRecordActivity.this, siteBean, false, true);
                } else if (view.getId() == R.id.flowtaglayout) {
                    StopRecordDetailActivity.startActivity(StopRecordActivity.this, "" + StopRecordActivity.this.adapter.getData().get(position).getId());
                }
            }
        });
        // setHeaderAndEmpty(true) keeps the spacer header shown above the empty view.
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.addHeaderView(new SpaceTopView(this));
        adapter.setHeaderAndEmpty(true);
        // With a site filter the site row shows its name; otherwise the row is hidden and the
        // adapter is switched to all-site mode.
        if (null != siteBean) {
            wjsrvWorkDetailSite.setVisibility(View.VISIBLE);
            wjsrvWorkDetailSite.setText(siteBean.getName());
            adapter.setAllSite(false);
        } else {
            wjsrvWorkDetailSite.setVisibility(View.GONE);
            adapter.setAllSite(true);
        }
        // Asks for this page's permitted buttons, keyed by the page identifier and the site's
        // customer id, or an empty string when no site is set.
        new PagePermButton(StopRecordActivity.this, "stop_work_record_list", siteBean == null ? "" : "" + siteBean.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void buttonFailed(String description) {

            }

            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                for (PageButtonBean.ButtonListBean bean : buttonList) {
                    // Only the add identifier is handled. The add button shows only when a site is
                    // set and isShowAdd is true; if the identifier is not returned, the button
                    // keeps its layout visibility.
                    switch (bean.getIdentifier()) {
                        case "project_stop_record_add":
                            if (null != siteBean && isShowAdd) {
                                submit_btn.setVisibility(View.VISIBLE);
                            } else {
                                submit_btn.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        });
        // Looks up the status of the current site, with an empty id when none is set.
        new GetSiteStatus(StopRecordActivity.this, siteBean == null ? "" : "" + siteBean.getId(), new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase infoBean) {
                StopRecordActivity.this.infoBean = infoBean;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling settles, the visible rows are reported as read after the
                // delays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendReadEventDataDelay();
                }
            }
        });
    }

    /**
     * 延时上报
     */
    private void sendReadEventDataDelay() {
        // Reads the "self_config" column. Reporting is scheduled only when the dict is present and
        // page_time_in_open is true, in which case page_time_in is passed to RxTimer before
        // SendReadEventData runs; otherwise nothing is reported.
        ConfigUtils.getInstance().getConfigByColumn(StopRecordActivity.this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    if (clueConfig.getDict() != null) {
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
            }
        });
    }

    /**
     * 上报已读
     */
    private void SendReadEventData() {
        // Waits another 500 ms on a Handler, giving the list time to lay out before the visible
        // positions are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // lastPosition is an exclusive end: the last visible adapter position minus
                    // header and footer count, plus one. With one header, no footer and last
                    // visible position 5, the loop stops before data index 5. firstPosition has
                    // the header count taken off and is not below zero.
                    int firstPosition = Math.max(0, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                            - adapter.getHeaderLayoutCount());
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                            - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> map = new HashMap<>();
                    List<String> list = new ArrayList<>();
                    final List<StopRecordBean> shown = new ArrayList<>();
                    for (int i = firstPosition; i < lastPosition; i++) {
                        // Every visible row goes into shown, but only unread rows add their id to
                        // the report list.
                        shown.add(adapter.getData().get(i));
                        if (!adapter.getData().get(i).getIs_read()) {
                            list.add("" + adapter.getData().get(i).getId());
                        }
                    }
                    // The ids are sent under the key "2", even when the list is empty.
                    map.put("2", list);
                    new SendReadEvent(StopRecordActivity.this, map).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // This marks read the rows collected by this run.
                            for (StopRecordBean bean : shown) {
                                bean.setIs_read(1);
                            }
                            adapter.notifyDataSetChanged();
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
        // Reloading on each resume shows rows added or read on screens opened from here.
        getStopRecordListData(SwipyRefreshLayoutDirection.TOP);
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("停工记录");
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                StopRecordActivity.this.finish();
            }
        });
        // "所有记录" appears only when a site is set and isShowAll is true; it opens the list with no
        // site filter.
        if (siteBean != null && isShowAll) {
            mHeadView.setRightTextNoBg("所有记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    StopRecordActivity.startActivity(StopRecordActivity.this, null, false, true);
                }
            });
        }

    }


    private void initRecyclerHead() {
        // Builds a site-selection header whose tap shows a toast, placing it at header index 1 and
        // a spacer at index 2.
        View headerView = LinearLayout.inflate(StopRecordActivity.this, R.layout.layout_site_inspection_head, null);
        WJSingleRowView wjsrvSite = headerView.findViewById(R.id.wjsrv_site);
        wjsrvSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastView.showAutoDismiss(getApplicationContext(), "选择工地");
            }
        });
        adapter.setHeaderView(headerView, 1);
        adapter.setHeaderView(new SpaceTopView(StopRecordActivity.this), 2);
        adapter.setHeaderAndEmpty(true);
    }

    /**
     * TOP always resets to page 1. Any other direction advances the stored page before the
     * request; a failed request puts it back.
     */
    private void getStopRecordListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A pull gesture has already started the spinner; only a programmatic reload, such as
            // the one in onResume, needs it turned on here.
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // Moves to the next page; for example, a stored "1" becomes "2" before the request is
            // sent.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        // project_id is set only when a site is chosen; with no site it is never put here.
        if (siteBean != null && !TextUtils.isEmpty("" + siteBean.getId())) {
            params.put("project_id", "" + siteBean.getId());
        }
        // The page-end report is sent with eventData as it stands, and eventData then receives
        // every current param, so the next report carries this request's values.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for(String key : params.keySet()){
            eventData.put(key,params.get(key));
        }
        GeneralServiceBiz.getInstance(getApplicationContext()).getStopRecordListData(params, new Observer<BaseResponse<BaseListResponseData<StopRecordBean>>>() {
            @Override
            public void onCompleted() {
                // Stops the spinner once the stream finishes normally.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls back the page raised for a failed load-more, so the next pull-up asks for
                // the same page again.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<StopRecordBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // A TOP load replaces the rows and schedules read reporting for the new first
                    // screen; a load-more appends rows and ends the adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        adapter.setNewData(baseResponse.getData().getList());
                        sendReadEventDataDelay();
                    } else {
                        adapter.addData(baseResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // Pull-up is turned off once every record is loaded. With a total of 30, page
                    // 1 gives 24 rows, so BOTH is kept; page 2 brings the count to 30, so only TOP
                    // is left.
                    if (adapter.getData().size() == baseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

                    }
                    // An empty result switches the empty view to its no-content image and
                    // subtitle.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");

                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A re-login code shows the server message and forces a return to the login
                    // screen.
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(StopRecordActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // A permission error rolls back a load-more page and shows the server message
                    // in the empty view.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    // Any other error code is handled the same way as a permission error.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        // Identifier passed to the analytics page-end report in getStopRecordListData.
        return "page_stop_list";
    }
}
