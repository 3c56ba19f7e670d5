/*
 * Shows a paged list of remarks for one project node and lets users with the right permission add
 * new ones. onCreate reads the node id, node name and project id from the launch intent, builds
 * the header and list, posts a first top fetch, and asks GetSiteStatus for the project, whose
 * customer id drives a PagePermButton lookup that can reveal the add button. fetchData keeps the
 * page number inside the shared params field, resetting it to 1 on a top pull and stepping it
 * forward on a bottom pull. A successful add refetches the first page and posts an
 * OnUpdateNodeDateEvent on EventBus.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.NodeRemark;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.callback.OnUpdateNodeDateEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.NodeRemarksAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class ProjectNodeRemarksActivity extends AppBaseActivity {

    private Context mContext;
    private EmptyView emptyView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Query parameters reused by every list fetch; they hold page_size, page and node_id, and the
     * page value is the paging cursor that fetchData changes.
     */
    private RequestParams params;
    /**
     * Read from the "NODE_IDS" extra and defaults to 0 when that extra is missing; it is sent with
     * both the list request and the add request.
     */
    private int node_id;
    private NodeRemarksAdapter completeAdapter;
    private WJBlueButton wjbbDetailBtn;
    private TextView tvNodeRemarkHeadTitle;
    private String nodeName;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_refresh_recycler_view_and_btn);
        // initParams must run before initHead and initView, because initView passes projectId to
        // GetSiteStatus and initRecyclerHead shows nodeName.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        params = new RequestParams();
        // The page size of 24 is also read back in onNext as the threshold for whether another
        // page may exist, so changing it here changes that check too.
        params.put("page_size", "24");
        params.put("page", "1");
        node_id = getIntent().getIntExtra("NODE_IDS", 0);
        nodeName = getIntent().getStringExtra("node_name");
        projectId = getIntent().getStringExtra("project_id");
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initHead() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("备注记录");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipyRefreshLayout.setRefreshing(true);
                // The direction decides whether fetchData resets to page 1 (TOP) or asks for the
                // next page (any other direction).
                fetchData(direction);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new NodeRemarksAdapter();
        recyclerView.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);
        completeAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        completeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the "more" view expand a row; the flag is stored on the NodeRemark
                // itself, so it survives redraws until a top refresh replaces the list with new
                // objects.
                if (view.getId() == R.id.ll_node_remarks_item_more) {
                    completeAdapter.getData().get(position).setShowMore(true);
                    completeAdapter.notifyDataSetChanged();
                }
            }
        });
        // The header must be set before the decoration is built, because getHeaderLayoutCount() is
        // read once in its constructor and would otherwise be 0 instead of counting the header
        // row.
        initRecyclerHead();
        final SimpleItemDecoration decoration = new SimpleItemDecoration(this, LinearLayoutManager.VERTICAL, 0, completeAdapter.getHeaderLayoutCount());
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(decoration);
        wjbbDetailBtn = findViewById(R.id.wjbb_detail_btn);
        wjbbDetailBtn.setText("添加备注");
        wjbbDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });

        // The add button starts hidden; it becomes visible only in fetchPerm, when the permission
        // list contains "project_diary_add".
        wjbbDetailBtn.setVisibility(View.GONE);
        // Posting to the refresh layout runs the first top fetch on the view's message queue after
        // setup, instead of directly inside onCreate.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // projectId + "" turns a missing extra into the string "null" rather than passing null; a
        // null project in the callback skips the permission check, so the button stays hidden.
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                if (projectBase != null) {
                    fetchPerm(projectBase.getCsr_customer_id());
                }
            }
        });
    }

    /**
     * 权限判断
     */
    private void fetchPerm(String localKey) {
        // Permissions are looked up for the "project_plan_list" page using the project's customer
        // id; identifiers other than "project_diary_add" are ignored, and a failure leaves the
        // button hidden.
        new PagePermButton(this, "project_plan_list", localKey, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                for (PageButtonBean.ButtonListBean pageButtonBean : list
                        ) {
                    String identifier = pageButtonBean.getIdentifier();
                    switch (identifier) {
                        case "project_diary_add":
                            wjbbDetailBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String message) {

            }
        });
    }

    private void initRecyclerHead() {

        // Inflated without a parent and handed to the adapter as its header row, above all remark
        // items.
        LinearLayout homeHoleHead = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_node_remarks_head, null);
        tvNodeRemarkHeadTitle = (TextView) homeHoleHead.findViewById(R.id.tv_node_remark_head_title);
        tvNodeRemarkHeadTitle.setText(nodeName);
        completeAdapter.setHeaderView(homeHoleHead);
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // Example: the first load uses page 1, two bottom pulls then request pages 2 and 3, and a
        // later top pull resets to 1 and replaces the list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing())
                mSwipyRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // The current page is parsed back from the string stored in params, so the cursor
            // lives only in that map.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        params.put("node_id", "" + node_id);
        GeneralServiceBiz.getInstance(this)
                .getNodeCommentList(params, new Observer<BaseResponse<BaseListResponseData<NodeRemark>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        // Only a bottom load moved the page forward, so only then is
                        // params.previousPage() called; a top load already sits at page 1.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        // Network errors are shown through the empty view whatever the list
                        // already holds.
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<NodeRemark>> baseListResponseDataBaseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseListResponseDataBaseResponse.getCode())) {
                            if (baseListResponseDataBaseResponse.getData() != null) {
                                if (direction == SwipyRefreshLayoutDirection.TOP) {
                                    // A top load replaces the whole list, while a bottom load
                                    // appends and then tells the adapter loading has finished.
                                    completeAdapter.setNewData(baseListResponseDataBaseResponse.getData().getList());
                                } else {
                                    completeAdapter.addData(baseListResponseDataBaseResponse.getData().getList());
                                    completeAdapter.loadMoreComplete();
                                }
                                // A full page allows pulling up for more; otherwise only TOP is left.
                                List<NodeRemark> loaded = baseListResponseDataBaseResponse.getData().getList();
                                // Example: with page_size 24, a page of 24 items enables BOTH so
                                // the user can pull up for page 2, while 10 items or a null list
                                // leave only TOP.
                                int pageSize = Integer.parseInt(params.get("page_size"));
                                mSwipyRefreshLayout.setDirection(loaded != null && loaded.size() >= pageSize
                                        ? SwipyRefreshLayoutDirection.BOTH : SwipyRefreshLayoutDirection.TOP);

                                // The empty message is set only when the adapter holds no items at
                                // all, which in practice means the first page came back empty.
                                if (completeAdapter.getData().size() == 0) {
                                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                    emptyView.setEmptyViewSubTitle("暂无相关内容");
                                }
                            } else {
                                // A response with no data clears the list to an empty one and
                                // shows the empty view directly.
                                completeAdapter.setNewData(new ArrayList<NodeRemark>());
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseListResponseDataBaseResponse.getCode())) {
                            // A relogin code sends the user to the login screen through
                            // LoginActivity's forced-exit entry point.
                            LoginActivity.startActivityForceExit(ProjectNodeRemarksActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseListResponseDataBaseResponse.getCode())) {
                            // The no-permission code and any other unknown code are handled the
                            // same way, showing the server's description in the empty view.
                            emptyView.setApiErrorView(baseListResponseDataBaseResponse.getDescription());
                        } else {
                            emptyView.setApiErrorView(baseListResponseDataBaseResponse.getDescription());
                        }
                    }
                });
    }


    /**
     * 点击添加备注
     */
    private void showInputDialog() {
        WJReplyDialogFragment wjReplyDialogFragment = new WJReplyDialogFragment();
        wjReplyDialogFragment.show(getSupportFragmentManager(),"bottom");
        // The callback is attached after show(); whatever text the dialog passes back is submitted
        // as a new remark.
        wjReplyDialogFragment.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitNodeCommentAdd(text);
            }
        });
    }

    /**
     * 添加备注
     */
    private void submitNodeCommentAdd(String value) {
        // A local params shadows the field, so adding a remark never touches the list's page
        // cursor.
        RequestParams params = new RequestParams();
        params.put("node_id", node_id + "");
        params.put("content", value);
        // The same spinner is shared with the list fetch, so both requests show one loading state.
        if (!mSwipyRefreshLayout.isRefreshing())
            mSwipyRefreshLayout.setRefreshing(true);
        GeneralServiceBiz.getInstance(this)
                .submitNodeCommentAdd(params, new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        ToastView.showAutoDismiss(getApplicationContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            // On success the first page is fetched again so the new remark
                            // appears, and an event with this node id and the value 1 is posted
                            // for other listeners.
                            fetchData(SwipyRefreshLayoutDirection.TOP);
                            EventBus.getDefault().post(new OnUpdateNodeDateEvent(node_id, 1));
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            // A relogin code shows the server message first and then forces the
                            // user back to login.
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            LoginActivity.startActivityForceExit(ProjectNodeRemarksActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            // For the no-permission code and any other code the server's
                            // description is only shown as a toast; the list is not refreshed.
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        } else {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                        }
                    }
                });
    }

    /**
     * Starts this screen with the extras initParams reads: the node id as an int under "NODE_IDS",
     * and the project id and node name as strings.
     */
    public static void startActivity(Context context, String project_id, int node_ids, String nodeName) {
        Intent intent = new Intent(context, ProjectNodeRemarksActivity.class);
        intent.putExtra("NODE_IDS", node_ids);
        intent.putExtra("project_id", project_id);
        intent.putExtra("node_name", nodeName);
        context.startActivity(intent);
    }
}
