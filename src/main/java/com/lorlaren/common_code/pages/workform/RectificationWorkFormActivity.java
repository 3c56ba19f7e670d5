/*
 * Shows a paged, pull-to-refresh list of rectification work forms for one project, sent to the
 * server as task_type 2, with an optional button to create a new one. The shared requestParams
 * keeps the current page. A pull from the top resets to page 1 and replaces the list, while a pull
 * from the bottom increments the page and appends. The list reloads on first layout, on every
 * WorkFormTurnEvent, and one second after any child returns result code 66. Tapping an item opens
 * its detail page.
 */
package com.lorlaren.common_code.pages.workform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.callback.WorkFormTurnEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.CompleteAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Description:整改工单
 * <p>
 */
public class RectificationWorkFormActivity extends AppBaseActivity {
    private Context mContext;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CompleteAdapter completeAdapter;
    private HeadView mHeadView;
    /**
     * Kept across fetches; its page value is the paging cursor. initParams stores "1" so the
     * parseInt in fetchData always has a number to read.
     */
    private RequestParams requestParams;
    private EmptyView emptyView;
    private WJBlueButton wjbbProjectChangeBtn;
    private String projectId;
    private String projectName;
    /**
     * Decides whether the create button is visible.
     */
    private boolean isShowAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so eventEdit can reload the list; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_project_change);

        // Must precede initView, which reads isShowAdd and projectName and triggers the first
        // fetch.
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {

        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe layout reports which edge was pulled, and fetchData uses that
                // direction to choose between reloading and appending.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycler_view);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(layoutManager);
        completeAdapter = new CompleteAdapter();
        recycleView.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);
        // The adapter only gets a login user id when a stored user exists.
        User logUser = LoginUtil.getUserInfo(this);
        if (logUser != null) {
            completeAdapter.setLoginUserId(logUser.getBus_user_id());
        }

        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Workform item = completeAdapter.getData().get(position);
                WorkFormDetailActivity.startActivity(mContext, item.getId());
            }
        });

        wjbbProjectChangeBtn = (WJBlueButton) findViewById(R.id.wjbb_project_change_btn);
        wjbbProjectChangeBtn.setText("创建工单");
        if (isShowAdd) {
            wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
        } else {
            wjbbProjectChangeBtn.setVisibility(View.GONE);
        }
        wjbbProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateWorkFormActivity.startActivity(RectificationWorkFormActivity.this,
                        projectId, projectName, "", false);
            }
        });

        WJSingleRowSite rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        rowSite.setText(projectName);

        // Posting the first fetch to the layout delays it until the layout is attached, so the
        // refresh indicator can show.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        // A header row is added above the list items.
        LinearLayout header = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        completeAdapter.setHeaderView(header);
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("project_id");
            projectName = intent.getStringExtra("site_name");
            isShowAdd = intent.getBooleanExtra(Constants.IS_SHOW_ADD, false);
        }
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("整改工单");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventEdit(WorkFormTurnEvent event) {
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code qualifies; the reload waits 1000 ms before running.
        if (resultCode == 66) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                }
            }, 1000);
        }
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // TOP resets page to "1"; any other direction parses the stored page and adds one, so "2"
        // becomes "3".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Skipped when the swipe listener has already turned the indicator on.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }
        requestParams.put("task_type", "2");
        requestParams.put("project_id", String.valueOf(projectId));

        // Each request parameter is copied into the inherited eventData map.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }

        GeneralServiceBiz.getInstance(mContext)
                .getAppTaskList(requestParams, new Observer<BaseResponse<BaseListResponseData<Workform>>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted stops the indicator; onError stops it too.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // previousPage is called only after a failed append; a TOP refresh needs
                        // no rollback because it always restarts at page 1.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            requestParams.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<Workform>> projectListResponseData) {
                        // Same rollback when an append gets any code other than OK or relogin.
                        if (direction != SwipyRefreshLayoutDirection.TOP
                                && !Constants.RESPONSE_OK.equals(projectListResponseData.getCode())
                                && !Constants.RESPONSE_RELOGIN.equals(projectListResponseData.getCode())) {
                            requestParams.previousPage();
                        }
                        if (Constants.RESPONSE_OK.equals(projectListResponseData.getCode())) {
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                completeAdapter.setNewData(projectListResponseData.getData().getList());
                            } else {
                                completeAdapter.addData(projectListResponseData.getData().getList());
                                completeAdapter.loadMoreComplete();
                            }

                            // Load-more stays on until every item is loaded: with a total of 30,
                            // page 1 brings 24 items, so the direction is BOTH; page 2 adds 6, the
                            // count reaches 30, and only TOP remains.
                            if (completeAdapter.getData().size() == projectListResponseData.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            // An empty result shows the empty-list image and subtitle.
                            if (completeAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }

                        } else if (Constants.RESPONSE_RELOGIN.equals(projectListResponseData.getCode())) {
                            ToastView.showAutoDismiss(mContext, projectListResponseData.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(projectListResponseData.getCode())) {
                            emptyView.setApiErrorView(projectListResponseData.getDescription());
                        } else {
                            emptyView.setApiErrorView(projectListResponseData.getDescription());
                        }
                    }
                });
    }

    /**
     * isShowAdd controls whether the create button appears.
     */
    public static void startActivity(Context context, String projectId, String projectName, boolean isShowAdd) {
        Intent intent = new Intent(context, RectificationWorkFormActivity.class);
        intent.putExtra("project_id", projectId);
        intent.putExtra("site_name", projectName);
        intent.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "page_sheet_rectify";
    }
}
