/*
 * Shows the check items of one node on one site, loaded in full by a single request that
 * getInspectItemList makes. The request runs once after the view is created, again on each
 * pull-down, and again whenever an AcceptanceNodeEvent arrives. The fragment stays registered on
 * EventBus from onCreate until onDestroy, longer than its views exist. That is why the event
 * handler first checks that initView has run. The host can switch pull-to-refresh on and off
 * through setSwipeRefreshLayoutEnable.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.AcceptanceNodeEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.AcceptanceNodeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 验收: the check items of a node acceptance with their result (passed, failed, not checked yet)
 * and photos. Reloaded when an acceptance step is saved.
 */
public class AcceptanceFragment extends AppBaseFragment {
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private AcceptanceNodeAdapter adapter;
    private EmptyView emptyView;
    private String projectId;
    /**
     * Read from the "NODE_IDS" argument. It is 0 if the fragment gets no arguments, and projectId
     * then stays null.
     */
    private int projectNodeId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view_no_head;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("project_id");
            projectNodeId = bundle.getInt("NODE_IDS");
        }
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // Pull-down only: the list has no paging, and each load replaces it completely.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getInspectItemList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AcceptanceNodeAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter numbers the items from the position after this header.
        adapter.setHeaderView((LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null));
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        // Posted so that the first load, and its spinner, start after the view is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getInspectItemList();
            }
        });
    }

    private void getInspectItemList() {
        // A pull gesture has already turned the spinner on; this covers loads started by code.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("project_id", String.valueOf(projectId));
        params.put("node_id", String.valueOf(projectNodeId));
        params.put("type", "1");
        GeneralServiceBiz.getInstance(mContext).getProjectInspectItemList(params, new Observer<BaseResponse<List<AcceptanceNode>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<AcceptanceNode>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The whole list is replaced, so a reload after a saved step shows the
                    // server's current results and no stale rows.
                    adapter.setNewData(response.getData());
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    // Login is opened from the fragment's context. The fragment itself stays as it
                    // is.
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    // The server's description goes into the empty view, which shows only while
                    // the list has no rows.
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Pull-to-refresh only while the node's header is fully shown; before initView it does
     * nothing.
     */
    public void setSwipeRefreshLayoutEnable(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptanceNodeSuccess(AcceptanceNodeEvent event) {
        // The event can come after onCreate but before initView, because registration happens in
        // onCreate. A load then would touch views that are still null.
        if (adapter != null) {
            getInspectItemList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are also received while the
        // fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
