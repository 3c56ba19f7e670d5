/*
 * Shows a paged, pull-to-refresh list of material approach records and reports which unread rows
 * the user has actually seen. getMaterialApproachRecords rewrites the "page" entry in the shared
 * params, sends them to the service and feeds the results into the adapter. Scroll-idle, becoming
 * visible and a fresh top load each call sendReadEventDataDelay, which checks a config flag and
 * then schedules SendReadEventData to collect the visible rows and mark them read once
 * SendReadEvent reports back. An EventBus subscription, registered between onCreate and onDestroy,
 * also marks rows read by id.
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
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.MaterialApproachBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.MaterialApproachRecordAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.site.material.MaterialApproachDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 资料
 */

public class SiteMaterialFragment extends AppBaseFragment {

    /**
     * Its direction is switched between TOP and BOTH after each successful load, so pulling up to
     * load more is offered only while records remain.
     */
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private EmptyView emptyView;

    /**
     * Shared query state: "page" is reset to 1 on a top refresh, incremented on a bottom load and
     * rolled back with previousPage when a bottom load fails.
     */
    private RequestParams params;

    private MaterialApproachRecordAdapter materialAdapter;

    private RecyclerView rvMaterialList;

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            if (materialAdapter != null && materialAdapter.getData() != null && materialAdapter.getData().size() > 0) {
                sendReadEventDataDelay();
            }
            if (materialAdapter == null || materialAdapter.getData() == null || materialAdapter.getData().size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMaterialApproachRecords(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }
        } else {
            // Hiding the page calls RxTimer.cancel(), the same timer class sendReadEventDataDelay
            // schedules through.
            RxTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View rootView) {
        // Must run before any load, because getMaterialApproachRecords reads and writes params.
        initParams();
        mSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container);

        rvMaterialList = (RecyclerView) rootView.findViewById(R.id.rv_list);

        rvMaterialList.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; rows arrive through setNewData or addData in
        // getMaterialApproachRecords.
        materialAdapter = new MaterialApproachRecordAdapter(null);
        rvMaterialList.setAdapter(materialAdapter);
        rvMaterialList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        emptyView = new EmptyView(mContext);
        materialAdapter.setEmptyView(emptyView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getMaterialApproachRecords(direction);
            }
        });

        materialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The numeric id is turned into a string with + "" for the detail screen.
                MaterialApproachDetailActivity.startActivity(mContext, materialAdapter.getItem(position).getId() + "");
            }
        });

        materialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cover image opens the attachment viewer at index 0, while the info text
                // opens the site detail for the row's project_id.
                if (view.getId() == R.id.iv_cover) {
                    PhotoPageActivity.startActivity(mContext, materialAdapter.getItem(position).getAttachment(), 0, false);
                }
                if (view.getId() == R.id.tv_info) {
                    SiteDetailActivity.startActivity(mContext,materialAdapter.getItem(position).getProject_id());
                }
            }
        });

        LinearLayout topLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        // This header shifts every layout position by one, which is why SendReadEventData
        // subtracts getHeaderLayoutCount from positions.
        materialAdapter.setHeaderView(topLayout);
        rvMaterialList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so reading is reported only once
                // scrolling stops.
                if(newState == 0){
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement hides the soft keyboard.
                if (Math.abs(dy) > 0) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }

    private void sendReadEventDataDelay(){
        // Reads the "self_config" column through a callback; a missing config or dict ends
        // quietly, and only when page_time_in_open is true is SendReadEventData scheduled with
        // page_time_in as the timer value.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {

            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig == null || clueConfig.getDict() == null) {
                    return;
                }
                ClueConfig.DictBean dict = clueConfig.getDict();
                if (dict.getPage_time_in_open()) {
                    RxTimer.timer(dict.getPage_time_in() , new RxTimer.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            SendReadEventData();
                        }
                    });
                }

            }
        });
    }

    private void SendReadEventData() {
        // After a further 500 ms, layout positions are turned into data indices. With one header
        // and no footer, visible positions 1 to 5 give first = max(0, 1 - 1) = 0 and last = 5 - 1
        // + 1 = 5, so indices 0 to 4 are read. A visible header at position 0 still clamps first
        // to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final int firstVisibleItem = Math.max(0, ((LinearLayoutManager) rvMaterialList.getLayoutManager()).findFirstVisibleItemPosition() - materialAdapter.getHeaderLayoutCount());
                    final int lastVisibleItem = ((LinearLayoutManager) rvMaterialList.getLayoutManager()).findLastVisibleItemPosition() - (materialAdapter.getHeaderLayoutCount() + materialAdapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> item = new HashMap<>();
                    List<String> data = new ArrayList<>();
                    final List<MaterialApproachBean> shown = new ArrayList<>();
                    // last is exclusive; every row in range goes into shown, but only unread ids
                    // are sent under the key "1".
                    for (int x = firstVisibleItem; x < lastVisibleItem; x++) {
                        shown.add(materialAdapter.getData().get(x));
                        if (!materialAdapter.getData().get(x).getIs_read()) {
                            data.add(materialAdapter.getData().get(x).getId() + "");
                        }
                    }
                    item.put("1", data);
                    new SendReadEvent(mContext, item).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            for (MaterialApproachBean bean : shown) {
                                // On success every shown row is marked read, including rows that
                                // already were, and the whole list is redrawn.
                                bean.setIs_read(1);
                            }
                            materialAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }, 500);
    }

    private void initParams() {
        params = new RequestParams();
        // Loads start at page 1 with 24 records per page; add_user_id is sent only when the
        // fragment was given arguments.
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle args = getArguments();
        if (args != null) {
            String addUserId = args.getString("add_user_id");
            params.put("add_user_id", addUserId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getMaterialApproachRecords(final SwipyRefreshLayoutDirection direction) {
        // A top refresh shows the spinner if it is not already showing and goes back to page 1.
        // Any other direction parses the current page and increments it, so "3" becomes "4" before
        // the request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(++page));
        }

        //页面结束
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        // The cast needs RequestParams to be an AbstractMap subtype so that keySet is available.
        Set<String> keys = ((AbstractMap) params).keySet();
        for (String key : keys) {
            String value = params.get(key);
            eventData.put(key, value);
        }

        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getMaterialRecordList(params, new Observer<BaseResponse<BaseListResponseData<MaterialApproachBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A failed bottom load rolls the page back, so the next pull asks for the same
                // page again.
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<MaterialApproachBean>> listResponse) {
                if (Constants.RESPONSE_OK.equals(listResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top load replaces all rows and reports reading only if the fragment is
                        // visible; a bottom load appends and ends the adapter's load-more state.
                        materialAdapter.setNewData(listResponse.getData().getList());
                        if (getUserVisibleHint()) {
                            sendReadEventDataDelay();
                        }
                    } else {
                        //上拉加载更多
                        materialAdapter.addData(listResponse.getData().getList());
                        materialAdapter.loadMoreComplete();
                    }
                    // With total 30, page 1 leaves 24 rows, so BOTH directions stay open; page 2
                    // brings the count to 30, so only TOP remains. The check is exact equality
                    // against total.
                    if (materialAdapter.getData().size() == listResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // With no rows, the empty view gets a detail icon and a "no related content"
                    // subtitle in place of any error.
                    if (materialAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(listResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), listResponse.getDescription());
                    // Shows the server message and forces a return to login.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listResponse.getCode())) {
                    emptyView.setApiErrorView(listResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(listResponse.getDescription());
                }
                // Rolls back the page for failed bottom loads except relogin, because that case
                // leaves for the login screen.
                if (!Constants.RESPONSE_OK.equals(listResponse.getCode()) && !Constants.RESPONSE_RELOGIN.equals(listResponse.getCode())
                        && direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriber live across view
        // visibility changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        for (int i = 0; i < materialAdapter.getData().size(); i++) {
            MaterialApproachBean dynamic = materialAdapter.getData().get(i);
            if (String.valueOf(dynamic.getId()).equals(event.getDynamicId())) {
                dynamic.setIs_read(1);
            }
        }
        materialAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        // Page id used by AnalyzeAgent.onPageEnd in getMaterialApproachRecords.
        return "page_message_list";
    }
}
