/*
 * Shows a paged list of stop records for a site in a RecyclerView inside a SwipyRefreshLayout,
 * where a top pull reloads page one and a bottom pull fetches the next page through
 * GeneralServiceBiz. The first load runs 500 ms after the fragment becomes visible with an empty
 * list. When scrolling stops, on becoming visible with data, or after a visible reload, a read
 * report is scheduled after a configured delay; the records on screen are then reported, and all
 * shown records are marked read once the report listener fires. Read marks for single records also
 * arrive through an EventBus subscription, which is registered in onCreate and removed in
 * onDestroy.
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
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.StopRecordBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.StopRecordAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.stop.StopRecordDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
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

public class SiteStopFragment extends AppBaseFragment {

    private RecyclerView recyclerView;
    private StopRecordAdapter adapter;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private EmptyView emptyView;
    private HeadView mHeadView;

    /**
     * Shared query for every list request; the page value is raised for bottom loads, reset for
     * top loads and rolled back when a bottom load fails.
     */
    private RequestParams params;

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                sendReadEventDataDelay();
            }
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStopRecordListData(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }
        } else {
            RxTimer.cancel();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {

        // Params must exist before any refresh or visibility callback calls getStopRecordListData,
        // which reads and writes the page value.
        initParams();
        mSwipeRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The pull direction is passed through unchanged: TOP reloads from page one, and any other
        // direction loads the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getStopRecordListData(direction);
            }
        });
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StopRecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StopRecordDetailActivity.startActivity(mContext, SiteStopFragment.this.adapter.getData().get(position).getId() + "");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adap, View view, int position) {
                // Tapping the site name opens the site detail by project id, and tapping the tag
                // layout opens the same record detail as a row tap.
                if (view.getId() == R.id.tv_site_name) {
                    SiteDetailActivity.startActivity(mContext, adapter.getItem(position).getProject_id());
                } else if (view.getId() == R.id.flowtaglayout) {
                    StopRecordDetailActivity.startActivity(mContext, adapter.getData().get(position).getId() + "");
                }
            }
        });
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        //空白占位view
        LinearLayout mLl_space_header = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        adapter.setHeaderView(mLl_space_header);

        // Keeps the spacer header shown together with the empty view when the list has no records.
        adapter.setHeaderAndEmpty(true);
        adapter.setAllSite(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止的时候开始上传埋点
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
     * 延时发送已读事件
     */
    private void sendReadEventDataDelay() {
        // Reads the "self_config" column asynchronously. A read report is scheduled only if the
        // config and its dict are present and page_time_in_open is true, in which case RxTimer
        // waits page_time_in before sending.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null && config.getDict() != null) {
                    ClueConfig.DictBean dictBean = config.getDict();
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
     * 发送已读事件
     */
    private void SendReadEventData() {
        // Waits a further 500 ms, then maps the visible adapter positions to data indexes by
        // removing the header count. For example, with one header, no footer, and positions 0 to 5
        // on screen: first = max(0, 0 - 1) = 0 and last = 5 - 1 + 1 = 5, so data items 0 to 4 are
        // handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final int firstVisibleItem = Math.max(0, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                            - adapter.getHeaderLayoutCount());
                    final int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                            - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> map = new HashMap<>();
                    List<String> listId = new ArrayList<>();
                    final List<StopRecordBean> shown = new ArrayList<>();
                    //可视范围内未读的记录,发送已读事件
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        List<StopRecordBean> contentList = adapter.getData();
                        shown.add(contentList.get(i));
                        if (!contentList.get(i).getIs_read()) {
                            listId.add(contentList.get(i).getId() + "");
                        }
                    }
                    // The unread ids are stored under the key "2", and that map is handed to
                    // SendReadEvent.
                    map.put("2", listId);
                    SendReadEvent sendReadEvent = new SendReadEvent(mContext, map);
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        // Once the read report succeeds, every record that was on screen is marked
                        // read, including ones that were already read, and the whole list is
                        // redrawn.
                        @Override
                        public void sendRead() {
                            //将已读事件上报的数据的已读属性设置为已读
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


    /**
     * Starts at page 1 with 24 records per page. When the arguments carry add_user_id, the list is
     * filtered by that user.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("add_user_id");
            params.put("add_user_id", id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getStopRecordListData(final SwipyRefreshLayoutDirection direction) {
        // A top load shows the spinner if it is not already running and resets to page 1. Other
        // loads raise the page, for example from "2" to "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        // Ends the analytics page with the previous event data, then copies the current request
        // params into the inherited eventData map.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getStopRecordListData(params, new Observer<BaseResponse<BaseListResponseData<StopRecordBean>>>() {

            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                // On a network failure the spinner stops, and a bottom load steps the page back,
                // so the next pull asks for the same page again.
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                ToastView.showNetWorkExceptionAutoDissmiss(mContext.getApplicationContext(), throwable);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<StopRecordBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top load replaces all data and schedules a read report only while the
                        // fragment is visible to the user.
                        adapter.setNewData(response.getData().getList());
                        if (getUserVisibleHint()) {
                            sendReadEventDataDelay();
                        }
                    } else {
                        adapter.addData(response.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // Bottom pulls are allowed only while fewer records are loaded than the total.
                    // With a total of 50 and 24 per page, the counts go 24 then 48 (both
                    // directions), then 50 (top only).
                    if (adapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // An empty successful result shows the empty image with the subtitle meaning
                    // "no related content".
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server message and forces a jump to the login
                    // screen.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {//其他情况
                    emptyView.setApiErrorView(response.getDescription());
                }
                // Non-OK codes other than relogin also roll back the page for bottom loads,
                // matching the onError path.
                if (!Constants.RESPONSE_OK.equals(response.getCode()) && !Constants.RESPONSE_RELOGIN.equals(response.getCode())
                        && direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in initView keeps the subscription alive for the fragment's
        // whole lifetime, until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            StopRecordBean stopRecordBean = this.adapter.getData().get(i);
            String dynamicId = String.valueOf(stopRecordBean.getId());
            if (dynamicId.equals(event.getDynamicId())) {//选取id与事件id一致的item
                stopRecordBean.setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        return "page_stop_list";
    }
}
