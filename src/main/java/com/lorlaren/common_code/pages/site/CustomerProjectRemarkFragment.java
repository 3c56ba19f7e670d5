/*
 * Fragment that lists a project's remarks page by page, with pull-to-refresh at the top and
 * load-more at the bottom. The project id comes from the argument key bundle, and initParam puts
 * it into params at the start of initView, before any request. getProjectRemarkList keeps the page
 * counter in params across calls: a refresh resets it to 1, a load-more advances it, and
 * rollBackPage steps it back after a failed load-more. Tapping a remark's avatar opens the
 * reviewer's personnel card.
 */
package com.lorlaren.common_code.pages.site;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectRemarkBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ProjectRemarkAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

public class CustomerProjectRemarkFragment extends AppBaseFragment {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RequestParams params;
    private ProjectRemarkAdapter remarkAdapter;
    private String projectId;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {
        // Must run first, because the refresh listener and the delayed first load both read
        // params.
        initParam();

        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectRemarkList(direction);
            }
        });

        RecyclerView rvRemark = (RecyclerView) view.findViewById(R.id.rv_list);
        rvRemark.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f4f4));
        rvRemark.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, 0);
        rvRemark.setLayoutManager(new LinearLayoutManager(mContext));
        remarkAdapter = new ProjectRemarkAdapter();
        rvRemark.setAdapter(remarkAdapter);
        emptyView = new EmptyView(mContext);
        remarkAdapter.setEmptyView(emptyView);

        remarkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar child reacts. A remark with no reviews_list is ignored, since
                // the user id is read from that object.
                if (view.getId() == R.id.iv_remark_avater) {
                    ProjectRemarkBean projectRemarkBean = remarkAdapter.getData().get(position);
                    if (projectRemarkBean.getReviews_list() != null) {
                        PersonnelCardActivity.startActivity(mContext,
                                projectRemarkBean.getReviews_list().getCmp_user_id(), 1);

                    }
                }
            }
        });
        // 延迟后加载第一页数据
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectRemarkList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

    }

    private void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one CustomerRemarkActivity puts in the arguments.
            projectId = bundle.getString("bundle");
        }
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        // The project id is set once here, so every page request targets the same project.
        params.put("project_id", projectId + "");
    }


    /**
     * @param direction 方向为TOP时刷新第一页，否则加载下一页数据
     */
    private void getProjectRemarkList(final SwipyRefreshLayoutDirection direction) {
        // 刷新加载第一页（加载更多不用写 params.put("page", "1");）
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Skips re-triggering the spinner when the user's own pull has already started it.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // A load-more advances the page before the request, so "3" becomes "4".
            int i = Integer.parseInt(params.get("page"));
            i += 1;
            params.put("page", String.valueOf(i));
        }
        GeneralServiceBiz.getInstance(mContext).getProjectReviewsList(params, new Observer<BaseResponse<BaseListResponseData<ProjectRemarkBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                rollBackPage(direction);
                emptyView.setNetErrorView(e);

            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectRemarkBean>> response) {

                // Any non-OK code undoes a load-more advance up front, so none of the error
                // branches below needs to.
                if (!Constants.RESPONSE_OK.equals(response.getCode())) {
                    rollBackPage(direction);
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A refresh replaces the rows, while a load-more appends to them.
                        remarkAdapter.setNewData(response.getData().getList());
                    } else {
                        remarkAdapter.addData(response.getData().getList());
                        remarkAdapter.loadMoreComplete();
                    }

                    // When the row count matches the server total, bottom pulls are turned off and
                    // only refresh remains. With a total of 10, a single page of 10 rows already
                    // reaches this.
                    if (remarkAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    if (remarkAdapter.getData().size() == 0) {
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
            }
        });
    }

    private void rollBackPage(SwipyRefreshLayoutDirection direction) {
        // Only a load-more moved the page forward; a TOP request reset it to 1.
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    @Override
    public String getPageId() {
        return "page_evaluation_project";
    }
}
