/*
 * Shows a paged list of attendance records, filtered by the add_user_id argument and, when set
 * through the setters, by cmp_user_id and project_id. A load starts when the fragment becomes
 * visible with no data (after 500 ms), when the user pulls in either direction, or when
 * setRefreshData is called. getClockInListData moves the page counter in the shared params, adds
 * the optional filters, copies params into eventData and requests one page. On success it replaces
 * or appends the rows and compares them with the server total to decide whether a bottom pull is
 * allowed. Tapping a row or its building name opens the site detail for that record's project.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lorlaren.common_code.bean.ClockInItemBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.ClockInAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * 考勤记录
 */
public class ClockInRecordFragment extends AppBaseFragment {


    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private ClockInAdapter adapter;
    private RequestParams params;
    /**
     * Set only through setCmp_user_id; initParams reads add_user_id into a separate local variable
     * of the same name.
     */
    private String cmp_user_id;
    private User userInfo;
    private WJReplyDialogFragment bottomDialog;
    private EmptyView emptyView;
    private HeadView mHeadView;
    private String project_id;
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResume);
        // Reloads only when the list is empty, so returning to a tab that already holds rows keeps
        // them and their scroll position.
        if (isVisibleToUser) {

            if (adapter != null && adapter.getData() != null) {
                adapter.getData().size();
            }

            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                //重新加载数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed load runs on the looper of the thread that created the
                        // Handler, 500 ms after the fragment becomes visible.
                        getClockInListData(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View rootView) {
        initParams();
        mSwipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                //定义页面结束
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                // The page-end analytics call gets the previous request's eventData, which the
                // load then overwrites.
                getClockInListData(direction);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(manager);
        // Starts with no rows; data arrives only from getClockInListData.
        adapter = new ClockInAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the fragment's adapter field rather than the listener
                // argument, then opens the detail page for that record's project id.
                SiteDetailActivity.startActivity(mContext, ClockInRecordFragment.this.adapter.getData().get(position).getProject_id());
            }
        });

        adapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                SiteDetailActivity.startActivity(mContext, adapter.getItem(position).getProject_id());
            }
        });
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        // The inflated layout is added as the list header.
        LinearLayout addLayout = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        adapter.setHeaderView(addLayout);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll, in either direction, hides the soft keyboard.
                if (Math.abs(dy) > 0) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }

    /**
     * Must run before any load, because getClockInListData parses "page" as a number.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        userInfo = LoginUtil.getUserInfo(mContext);
        final Bundle args = getArguments();
        if(args!=null){
            String cmp_user_id = args.getString("add_user_id");
            // If the arguments lack add_user_id, the key is still put, with a null value.
            params.put("add_user_id",cmp_user_id);
        }
    }

    private void getClockInListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            params.put("page", "1");
        } else {
            int pageNum = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(pageNum + 1));
        }
        // Optional filters are added only when non-empty, and they are never removed: setting an
        // empty value later leaves the earlier filter in params.
        if (!TextUtils.isEmpty(cmp_user_id)) {
            params.put("cmp_user_id", cmp_user_id);
        }

        if (!TextUtils.isEmpty(project_id)) {
            params.put("project_id", project_id);
        }

        //补充eventData
        for (String key: params.keySet()) {
            eventData.put(key,params.get(key));
        }
        // Passes the application context to the service rather than the fragment's context.
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getClockInListData(params, new Observer<BaseResponse<BaseListResponseData<ClockInItemBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ClockInItemBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A refresh replaces the rows; a load-more appends them and then ends the
                        // adapter's load-more state.
                        adapter.setNewData(response.getData().getList());
                        getUserVisibleHint();


                    } else {
                        adapter.addData(response.getData().getList());
                        adapter.loadMoreComplete();

                    }


                    // For example, with a total of 50 and page_size 24, pages one and two give 48
                    // rows, so BOTH keeps the bottom pull; page three brings the count to 50 and
                    // only TOP remains.
                    if (adapter.getData().size() == response.getData().getTotal()) {

                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {

                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // Only the empty state's image and text are set here; this fragment never
                    // changes the list padding.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
                // An error code other than re-login during a load-more also calls previousPage, so
                // a later pull asks for the same page number again.
                if (!Constants.RESPONSE_OK.equals(response.getCode()) && !Constants.RESPONSE_RELOGIN.equals(response.getCode())
                        && direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }
        });
    }

    /**
     * Takes effect on the next load, since the value is copied into params only inside
     * getClockInListData.
     */
    public void setCmp_user_id(String cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    @Override
    public String getPageId() {
        return "page_clock_in_record";
    }

    /**
     * Reloads page one on request; it relies on initView having already created the refresh layout
     * and params.
     */
    public void setRefreshData(){
        getClockInListData(SwipyRefreshLayoutDirection.TOP);
    }
}
