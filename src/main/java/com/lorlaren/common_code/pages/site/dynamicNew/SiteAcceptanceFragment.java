/*
 * Lists the inspection acceptance reports for one user in a pull-to-refresh list, and marks the
 * reports the user has looked at as read. fetchData pages through getProjectInspectList with the
 * shared requestParams, which holds the page number, and either replaces or appends the adapter
 * data. After a first-page load, on becoming visible, or when scrolling stops,
 * sendReadEventDataDelay reads a remote config and may start a timer. When the timer fires,
 * SendReadEventData collects the unread ids in the visible range. Separately, EventBus
 * SendReadListEvent posts flip single items to read, so register in onCreate and unregister in
 * onDestroy must stay paired.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Acceptance;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.AcceptanceReportAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.workbench.acceptance.AcceptanceDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Fragment for one tab of the site dynamics pager; the adapter is created in initView, so
 * visibility and event callbacks assume initView has already run.
 */
public class SiteAcceptanceFragment extends AppBaseFragment {

    private RecyclerView rvWaterfallView;
    /**
     * Query for the list endpoint; its "page" value is advanced and rolled back by fetchData and
     * restorePage, so it is the only record of which page is loaded.
     */
    private RequestParams requestParams;
    private EmptyView emptyView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private AcceptanceReportAdapter adapter;

    /**
     * On becoming visible, either reports what is already shown or, when nothing is loaded,
     * fetches page one after 500 ms; on hiding it cancels any pending read timer.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                sendReadEventDataDelay();
            }
            // The 500 ms delay posts the first load after the visibility change instead of running
            // it inside that callback.
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData(SwipyRefreshLayoutDirection.TOP);
                    }
                },500);
            }
        } else {
            // RxTimer.cancel is static here, so hiding this tab stops whatever read timer RxTimer
            // is holding.
            RxTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View v) {
        initParams();

        mSwipeRefreshLayout = (SwipyRefreshLayout) v.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Both pull directions go through fetchData: TOP reloads page one and BOTTOM asks for the
        // next page; the page-end analytics call closes the current page record before reloading.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        rvWaterfallView = (RecyclerView) v.findViewById(R.id.rv_list);
        rvWaterfallView.setNestedScrollingEnabled(false);
        rvWaterfallView.setHasFixedSize(true);
        rvWaterfallView.setLayoutManager(new LinearLayoutManager(mContext));
        rvWaterfallView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        // The one header view added below shifts adapter positions by one, so item clicks index
        // getData() directly while read tracking subtracts getHeaderLayoutCount.
        adapter = new AcceptanceReportAdapter("0");
        rvWaterfallView.setAdapter(adapter);
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Acceptance acceptance = SiteAcceptanceFragment.this.adapter.getData().get(position);
                AcceptanceDetailActivity.startActivity(mContext, acceptance.getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_acceptance_report_site) {
                    // getItem is used instead of getData().get for the site link; it opens the
                    // site detail page for the report's project_id.
                    Acceptance acceptance = SiteAcceptanceFragment.this.adapter.getItem(position);
                    SiteDetailActivity.startActivity(mContext,acceptance.getProject_id());
                }
            }
        });
        LinearLayout headLL = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        adapter.setHeaderView(headLL);
        //滚动停止时发送已读事件，滚动时隐藏键盘
        rvWaterfallView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    sendReadEventDataDelay();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement, in either direction, hides the soft keyboard.
                if (Math.abs(dy) > 0) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }

    /**
     * 动态发送已读事件
     */
    private void sendReadEventDataDelay() {
        // Read reporting is gated by the "self_config" config: only when the dict has
        // page_time_in_open set does it wait page_time_in via RxTimer and then report. A null
        // config or null dict does nothing.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean dictBean = clueConfig.getDict();
                    if (dictBean.getPage_time_in_open()) {
                        RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long delay) {
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reports the reports currently on screen as read, 500 ms after the call, using the visible
     * range of the layout manager.
     */
    private void SendReadEventData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts adapter positions to data indices: with one header and no footer,
                    // visible positions 0..5 give firstItem max(0, 0-1)=0 and lastItem 5-1+1=5, so
                    // data items 0..4 are scanned.
                    final int firstItem = Math.max(0, ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findFirstVisibleItemPosition()
                            - adapter.getHeaderLayoutCount());
                    final int lastItem = ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findLastVisibleItemPosition()
                            - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;

                    Map<String, List<String>> map = new HashMap<>();
                    List<String> safeIds = new ArrayList<>();
                    final List<Acceptance> shown = new ArrayList<>();
                    // Every visible item is kept in shown, but only items that are null or not yet
                    // read add their id to safeIds.
                    for (int i = firstItem; i < lastItem; i++) {
                        Acceptance acceptance = adapter.getData().get(i);
                        shown.add(acceptance);
                        // A null entry passes this check, and the next line then calls getId on
                        // it; the surrounding catch ends the run when any step throws.
                        if (acceptance == null || !acceptance.getIs_read()) {
                            safeIds.add("" + adapter.getData().get(i).getId());
                        }
                    }
                    // The ids are sent in a map under the key "6", together with the context,
                    // through SendReadEvent.
                    map.put("6", safeIds);
                    SendReadEvent sendReadEvent = new SendReadEvent(mContext, map);
                    // When SendReadEvent reports success, every item that was visible is set to
                    // read, including items that were already read, and the whole list is redrawn.
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            for (Acceptance acceptance : shown) {
                                acceptance.setIs_read(1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception pEx) {
                }
            }
        },500);
    }

    /**
     * Builds the starting query: 24 items per page, page 1, plus add_user_id from the arguments
     * when a bundle is present; it runs before any fetch.
     */
    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Bundle bundle = getArguments();
        if (bundle != null){
            String add_user_id = bundle.getString("add_user_id");
            requestParams.put("add_user_id", add_user_id);
        }
    }

    /**
     * 请求接口数据
     *
     * @param direction 刷新方向，用于区分上下拉，刷新 or 加载
     */
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // TOP always restarts at page 1; any other direction parses the current page and adds one,
        // so page "2" becomes "3" before the request is sent.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }
        // Each request parameter is copied into the inherited eventData, so the analytics call in
        // onRefresh carries the query that was last sent.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getProjectInspectList(requestParams, new Observer<BaseResponse<BaseListResponseData<Acceptance>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable pE) {
                // On a network error the spinner stops, a load-more request gets its page number
                // rolled back, and the empty view shows the error.
                mSwipeRefreshLayout.setRefreshing(false);
                restorePage(direction);
                emptyView.setNetErrorView(pE);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Acceptance>> mResponse) {
                // Only a RESPONSE_OK code changes list data; a relogin code forces the login
                // screen, and every other code rolls back the page and shows the description.
                if (Constants.RESPONSE_OK.equals(mResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        adapter.setNewData(mResponse.getData().getList());
                        if (getUserVisibleHint()) {
                            // Read reporting after a reload runs only while the fragment is the
                            // visible tab.
                            sendReadEventDataDelay();
                        }
                    } else {
                        adapter.addData(mResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }

                    // Bottom paging stays on until all rows are loaded: with total 30 and page
                    // size 24, the first page leaves 24≠30 (BOTH) and the second brings 30 (TOP
                    // only).
                    if (adapter.getData().size() == mResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty view's image and subtitle are replaced only when the loaded list
                    // ends up empty.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(mResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), mResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(mResponse.getCode())) {
                    restorePage(direction);
                    emptyView.setApiErrorView(mResponse.getDescription());
                } else {
                    restorePage(direction);
                    emptyView.setApiErrorView(mResponse.getDescription());
                }
            }
        });
    }

    /**
     * Undoes the increment made by fetchData for a failed load-more through
     * requestParams.previousPage; a failed TOP load keeps page 1 as is.
     */
    private void restorePage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            requestParams.previousPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each SendReadListEvent; every item whose id, as a string, equals
     * the event's dynamic id is marked read, and the list is redrawn once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            Acceptance acceptance = adapter.getData().get(i);
            if (String.valueOf(acceptance.getId()).equals(event.getDynamicId())) {
                acceptance.setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Page id used by the analytics calls of the base fragment.
     */
    @Override
    public String getPageId() {
        return "page_inspect_report_list";
    }
}
