/*
 * Shows a paged list of customer service reviews for one project, whose id comes from the fragment
 * arguments under "bundle". A single shared RequestParams object holds the current page number. A
 * pull from the top resets it to page 1 and replaces the list. A pull from the bottom advances it
 * and appends the results. Any load that fails or returns a non-OK code steps the page back. A
 * separately fetched "return_visit_score" config tells the adapter how to show scores. Tapping a
 * reviewer's header image opens that person's card.
 */
package com.lorlaren.common_code.pages.site;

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
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ServiceRemarkBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ServiceRemarkAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

/**
 * 客户评价
 */
public class CustomerServiceRemarkFragment extends AppBaseFragment {

    private ServiceRemarkAdapter remarkAdapter;
    private User userInfo;
    private String projectId;
    /**
     * Kept across loads so the page counter carries over from one bottom pull to the next.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EmptyView emptyView;
    /**
     * Filled asynchronously by the config callback and otherwise only handed to the adapter.
     */
    private ClueConfig return_visit_score;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {
        initParam();
        mSwipyRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The layout reports which edge was pulled, and that direction decides between reloading
        // from page 1 and loading the next page.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getServiceRemarkList(direction);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f4f4));
        recyclerView.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        remarkAdapter = new ServiceRemarkAdapter();
        recyclerView.setAdapter(remarkAdapter);

        // The config arrives through a callback, possibly after the first list load, so the
        // adapter's score type is applied only when a config is actually returned.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "return_visit_score", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                return_visit_score = config;
                if (return_visit_score != null) {
                    remarkAdapter.setScoreType(return_visit_score);
                }
            }
        });

        emptyView = new EmptyView(mContext);
        remarkAdapter.setEmptyView(emptyView);

        remarkAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // The position indexes the adapter's current data, so it matches whatever rows the
                // latest load produced.
                ServiceRemarkBean remarkBean = remarkAdapter.getData().get(position);
                if (remarkBean.getRefer_user_info() != null) {
                    PersonnelCardActivity.startActivity(mContext, remarkBean.getRefer_user_info().getCmp_user_id(), 0);
                }
            }
        });

        // Starts the first load half a second after the views are set up, as a top refresh, so it
        // shows the spinner and requests page 1.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getServiceRemarkList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    private void initParam() {
        userInfo = LoginUtil.getUserInfo(mContext);
        Bundle extras = getArguments();
        if (extras != null) {
            projectId = extras.getString("bundle");
        }
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // Concatenating with an empty string sends whatever projectId holds as text, including
        // when no arguments were supplied.
        params.put("project_id", "" + projectId);
    }

    private void getServiceRemarkList(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Reads back the page stored by the previous load and adds one, so "2" becomes "3";
            // rollBackPage undoes this if the load fails.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        GeneralServiceBiz.getInstance(mContext).getServiceReviewsList(params, new Observer<BaseResponse<BaseListResponseData<ServiceRemarkBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
                rollBackPage(direction);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ServiceRemarkBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The same direction captured at request time decides whether the results
                    // replace the list or are appended after the existing rows.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        remarkAdapter.setNewData(response.getData().getList());
                    } else {
                        remarkAdapter.addData(response.getData().getList());
                        remarkAdapter.loadMoreComplete();
                    }
                    // Once the loaded count equals the server total, bottom pulls are turned off;
                    // with a total of 30 and pages of 24, the first load leaves 24 and allows both
                    // directions, while the second adds 6, reaches 30 and allows only the top.
                    if (remarkAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty placeholder image and subtitle are set only when the list is empty
                    // after a successful load; error paths use the error views instead.
                    if (remarkAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    // A relogin code shows the server message and sends the user to the login
                    // screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
                // Every non-OK code undoes the page advance, so a later bottom pull asks for the
                // same page again.
                if (!Constants.RESPONSE_OK.equals(response.getCode())) {
                    rollBackPage(direction);
                }
            }
        });
    }

    /**
     * Steps the stored page back by one after a load-more that did not deliver its page.
     */
    private void rollBackPage(SwipyRefreshLayoutDirection direction) {
        // A top load always resets to page 1, so only load-more requests have an advanced page to
        // undo.
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    @Override
    public String getPageId() {
        // Fixed identifier returned for this screen.
        return "page_evaluation_service";
    }

}
