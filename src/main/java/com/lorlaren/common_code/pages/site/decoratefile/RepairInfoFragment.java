/*
 * Shows a paged list of warranty records for the project whose id, site name and customer id
 * arrive in the fragment arguments. initView builds the shared request params and the widgets,
 * then schedules the first page-one load. getWarrantList moves the page counter in params, copies
 * params into eventData and requests one page. On success it replaces or appends the adapter data
 * and uses the server total to decide whether a bottom pull stays enabled. Every call to
 * getWarrantList also queries page permissions, and the add button is made visible when the add
 * identifier comes back. EventBus events reload page one or update the site name used by the add
 * screen.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectWarrantBean;
import com.lorlaren.common_code.callback.OnSiteNameEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.RepairInfoAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.AddRepairInfoActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 项目-保修信息
 */
public class RepairInfoFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView rvList;
    private RepairInfoAdapter repairInfoAdapter;
    /**
     * Request state shared by every load; its "page" value is the pagination cursor, set to "1" on
     * refresh, incremented on load-more and passed to previousPage when a load-more fails.
     */
    private RequestParams params;
    WJBlueButton wjAddRepairInfo;
    private String projectId, siteName, csr_customer_id;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repair_info;
    }

    /**
     * Must run before any load, because getWarrantList reads and changes params and expects "page"
     * to hold a number.
     */
    private void initParams() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            projectId = mBundle.getString("site_id");
            siteName = mBundle.getString("site_name");
            csr_customer_id = mBundle.getString("csr_customer_id");


        }
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // String concatenation means a missing site_id argument is sent as the text "null", not
        // omitted.
        params.put("project_id", projectId + "");
    }

    @Override
    protected void initView(View rootView) {

        initParams();
        mSwipyRefreshLayout = rootView.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // The direction the user pulled decides the load: TOP reloads page one, any other
                // direction fetches the next page.
                getWarrantList(swipyRefreshLayoutDirection);
            }
        });
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rvList.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f4f4));
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        repairInfoAdapter = new RepairInfoAdapter();
        rvList.setAdapter(repairInfoAdapter);
        emptyView = new EmptyView(mContext);
        // The adapter shows this view when it has no rows; onNext and onError later fill it with
        // empty-state or error content.
        repairInfoAdapter.setEmptyView(emptyView);
        wjAddRepairInfo = (WJBlueButton) rootView.findViewById(R.id.wj_add_repair_info);
        wjAddRepairInfo.setText("添加");
        wjAddRepairInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // siteName may have been replaced by an OnSiteNameEvent since the arguments were
                // read.
                AddRepairInfoActivity.startActivity(mContext, projectId, siteName, csr_customer_id);
            }
        });
        // The first load is posted to the refresh layout and runs 500 ms later rather than inside
        // initView.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWarrantList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

    }

    private void getWarrantList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Skips setRefreshing when a pull gesture has already started the spinner.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // For example, "page" holding "2" becomes "3"; the value was set by initParams, so it
            // parses as a number.
            int pageNum = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(pageNum + 1));
        }
        // Overwrites the inherited eventData entries with the parameters of this request, so they
        // reflect the latest page asked for.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getProjectWarrantList(params, new Observer<BaseResponse<BaseListResponseData<ProjectWarrantBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // Only load-more advanced the page counter, so only then is previousPage called.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectWarrantBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A refresh replaces the rows; a load-more appends and then ends the
                        // adapter's load-more state.
                        repairInfoAdapter.setNewData(response.getData().getList());
                    } else {
                        repairInfoAdapter.addData(response.getData().getList());
                        repairInfoAdapter.loadMoreComplete();
                    }
                    // With a total of 30 and page_size 24, the first page leaves 24 of 30 loaded,
                    // so BOTH keeps the bottom pull; after the second page 30 equals 30 and only
                    // TOP stays. An empty list with a total of 0 also gives TOP.
                    if (repairInfoAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // A 10 dp top gap is added only when rows exist; the padding is cleared when
                    // the empty view is shown.
                    if (repairInfoAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("没有保修信息");
                        rvList.setPadding(0, 0, 0, 0);
                    } else {
                        int dp10 = DensityUtil.dp2px(mContext, 10f);
                        rvList.setPadding(0, dp10, 0, 0);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A re-login code shows the server message, then forces the user back to the
                    // login screen.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });

        // Asks for this customer's buttons on the "guaranteed_info" page; this code only ever
        // makes the add button visible, never hides it again.
        new PagePermButton(mContext, "guaranteed_info", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void buttonFailed(String errorMessage) {

            }

            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonLists) {
                for (PageButtonBean.ButtonListBean mButton :
                        buttonLists) {
                    switch (mButton.getIdentifier()) {
                        case "project_guarantee_fix_add":
                            wjAddRepairInfo.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public String getPageId() {
        return "page_archives_fix";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this fragment only between those
        // two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Types 1 and 0 both reload page one; any other type is ignored.
     */
    @Subscribe
    public void onUpdateProjectInfo(OnUpdateListEvent event) {
        if (event.getType() == 1) {
            getWarrantList(SwipyRefreshLayoutDirection.TOP);
        }
        if (event.getType() == 0) {
            getWarrantList(SwipyRefreshLayoutDirection.TOP);
        }
    }

    /**
     * Only stores the new name; it is used the next time the add button is tapped.
     */
    @Subscribe
    public void onSiteName(OnSiteNameEvent event) {
        siteName = event.getSiteName();

    }
}
