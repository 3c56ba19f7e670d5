/*
 * Shows a pull-to-refresh list of owner message notices for one project, loaded page by page; the
 * project arrives at launch as a ProjectInfoBean. The params field carries page, page_size and
 * project_id between requests. A top pull resets page to 1 and replaces the list, a bottom pull
 * moves to the next page and appends, and a failed bottom load puts the earlier page back. After
 * each good reply, the swipe is limited to top-only once the adapter holds the server's total.
 * Tapping a row hands its MessageBean to ModularJumpUtil.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.OwnerMsgNoticeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import rx.Observer;

public class OwnerMsgNoticeActivity extends AppBaseActivity {

    private RecyclerView rvMsgNoticeList;
    private SwipyRefreshLayout swipContainer;
    private EmptyView emptyView;
    private OwnerMsgNoticeAdapter ownerMsgNoticeAdapter;
    /**
     * Kept across requests; page holds the last page asked for, stored as a string and parsed back
     * to advance it.
     */
    private RequestParams params;
    private ProjectInfoBean siteBean;

    /**
     * The bean travels as a Serializable extra under "project_info", which initParam reads back.
     */
    public static void startActivity(Context context,ProjectInfoBean bean) {
        Intent intent = new Intent(context, OwnerMsgNoticeActivity.class);
        intent.putExtra("project_info", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner_msg_notice);

        initParam();
        initViews();
    }

    // 初始化参数
    private void initParam() {
        params = new RequestParams();
        params.put("page", "1");
        // 24 items per request; the end-of-list check compares the loaded count with the server
        // total, not with this size.
        params.put("page_size", "24");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null without extras; then no project_id is sent and the site name row is left
            // unset.
            siteBean = (ProjectInfoBean) bundle
                    .getSerializable("project_info");
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("业主消息通知");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        WJSingleRowSite wjSingleRow = (WJSingleRowSite) findViewById(R.id.wj_site_info);
        swipContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        rvMsgNoticeList = (RecyclerView) findViewById(R.id.rv_msg_notice_list);

        swipContainer.setColorSchemeResources(R.color.color_theme,R.color.color_theme);
        swipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOwnerMsgNoticeList(direction);
            }
        });
        // The first load runs 500 ms later as a top refresh, which sets page to 1 and starts the
        // spinner itself; by then the adapter and empty view below are attached.
        swipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOwnerMsgNoticeList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        rvMsgNoticeList.setLayoutManager(new LinearLayoutManager(this));
        ownerMsgNoticeAdapter = new OwnerMsgNoticeAdapter();
        rvMsgNoticeList.setAdapter(ownerMsgNoticeAdapter);

        emptyView = new EmptyView(OwnerMsgNoticeActivity.this);
        ownerMsgNoticeAdapter.setEmptyView(emptyView);

        ownerMsgNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's data, which holds every page loaded so far.
                ModularJumpUtil.toJumpPage(OwnerMsgNoticeActivity.this, ownerMsgNoticeAdapter.getData().get(position), "msg_list");

            }
        });

        if (siteBean != null) {
            wjSingleRow.setText(siteBean.getName());
        }
    }

    private void getOwnerMsgNoticeList(final SwipyRefreshLayoutDirection direction) {
        // Saved before page changes so that a failed bottom load can restore it; a failed top
        // refresh leaves page at 1.
        final String previousPage = params.get("page");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipContainer.isRefreshing()) {
                swipContainer.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // For example, once page 2 has loaded, a bottom pull asks for page 3; if that fails,
            // page goes back to 2 and the next pull asks for page 3 again.
            int currentPage = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(currentPage + 1));
        }

        if (siteBean != null)
            params.put("project_id", "" + siteBean.getId());

        GeneralServiceBiz.getInstance(this).getOwnerMsgNoticeList(params, new Observer<BaseResponse<BaseListResponseData<MessageBean>>>() {
            @Override
            public void onCompleted() {
                // Both onCompleted and onError stop the spinner, so it is cleared however the
                // request ends.
                swipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipContainer.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP)
                    params.put("page", previousPage);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<MessageBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        ownerMsgNoticeAdapter
                                .setNewData(response.getData().getList());
                    } else {
                        ownerMsgNoticeAdapter.addData(response.getData().getList());
                        ownerMsgNoticeAdapter.loadMoreComplete();
                    }

                    // For example, with a total of 30 the first page brings 24, so both directions
                    // stay open; the next bottom pull adds 6, the count reaches 30 and only a top
                    // refresh remains.
                    if (ownerMsgNoticeAdapter.getData().size() == response.getData().getTotal()) {
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // The empty image and subtitle are set only when nothing has loaded; the
                    // adapter shows the empty view through setEmptyView.
                    if (ownerMsgNoticeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // On relogin the page number is not restored, and the user is sent to login.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(OwnerMsgNoticeActivity.this);
                } else if(Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())){
                    if (direction != SwipyRefreshLayoutDirection.TOP)
                        params.put("page", previousPage);
                    // A permissions reply is handled like any other failed code: the page is
                    // restored for bottom loads and the server message fills the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                }else {
                    if (direction != SwipyRefreshLayoutDirection.TOP)
                        params.put("page", previousPage);
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }
}
