/*
 * Shows one project change record and the list of users who have read it, in a pull-to-refresh
 * list whose header holds the change details. The change id comes from the launching intent. Every
 * pull runs fetchData for the details, and only a successful detail response goes on to
 * fetchReaderList, which pages through readers using the shared requestParams field. A detail-page
 * read event is sent once during setup. When another screen returns a node selection,
 * onActivityResult collects node ids and a delay and submitData posts them as an adjustment plan.
 */
package com.lorlaren.common_code.pages.workbench.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ChangeDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 变更详情
 */
public class ChangeDetailActivity extends AppBaseActivity {
    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private ChangeDetailAdapter changeDetailAdapter;
    private EmptyView emptyView;
    private Context mContext;
    private WJSingleRowView wjsrvChangeDetailSite;
    private TextView tvChangeDetailContent, tvChangeDetailDate, tvChangeDetailMoney,
            tvChangeDetailPeriod, tvChangeDetailNodeName;
    private LinearLayout layoutHead;
    /**
     * Paging parameters for the reader list, kept across pulls so the page counter survives;
     * initParams starts them at page "1" with page_size "24". fetchData builds its own local map
     * instead.
     */
    private RequestParams requestParams;
    private GridImageView gridImage;
    /**
     * Last change returned by a successful detail response; null until then, and read by the site
     * row's click handler.
     */
    private ProjectChange data;
    private int projectChangeId; //变更Id
    /**
     * Node ids from the latest selection result, cleared before each result is read.
     */
    private List<String> nodeIds = new ArrayList<>();
    /**
     * Delay in days as the raw string from the selection result; submitData checks it before
     * sending.
     */
    private String delayDay;

    @Override
    public String getPageId() {
        return "page_project_change_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must contain head_view, swipy_container and recycler_view, which the init
        // methods look up.
        setContentView(R.layout.layout_refresh_recycler_view);
        // initParams must run before initView, because initView's read event and first fetch use
        // projectChangeId and requestParams.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        Intent intent = getIntent();
        // The change id travels under the key "project_id", matching startActivity below; it is 0
        // when the extra is absent.
        projectChangeId = intent.getIntExtra("project_id", 0);
    }

    /**
     * 初始化toolbar
     */
    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("变更详情");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right text stays hidden; a successful submitData hides it again.
        mHeadView.setRightTextGone();
    }


    private void initView() {
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The pull direction is passed on, but fetchData always reloads the details first
                // and only then passes the direction to fetchReaderList.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        changeDetailAdapter = new ChangeDetailAdapter();
        recyclerView.setAdapter(changeDetailAdapter);

        emptyView = new EmptyView(mContext);
        changeDetailAdapter.setEmptyView(emptyView);
        // Ties the adapter's load-more state to the recycler, so the adapter itself does not page;
        // paging is driven by pulls in fetchReaderList.
        changeDetailAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        changeDetailAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // Looks up the adapter item at the clicked position and opens the personnel card
                // for that reader's user id.
                PersonnelCardActivity.startActivity(ChangeDetailActivity.this, changeDetailAdapter.getItem(position).getUser_id(), 0);
            }
        });
        // The header must be inflated before the first fetch, because a successful fetchData
        // attaches layoutHead to the adapter.
        initRecyclerHead();
        // Posting queues the first load on the layout's message queue, so it runs after this setup
        // finishes.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        //详情埋点
        Map<String, List<String>> objecList = new HashMap<>();
        // Object type "3" with the change id marks this detail view; fetchReaderList uses the same
        // "3" as object_type, which pairs the event with the reader list.
        List<String> objectIds = new ArrayList<>();
        objectIds.add(projectChangeId + "");
        objecList.put("3", objectIds);
        new SendReadEvent(mContext, objecList, "DETAIL_PAGE", projectChangeId + "");
    }

    private void initRecyclerHead() {
        // Inflated with no parent; it is attached to the list only when fetchData succeeds.
        layoutHead = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_project_change_detail_head, null);
        wjsrvChangeDetailSite = (WJSingleRowView) layoutHead.findViewById(R.id.wj_single_row_site);
        tvChangeDetailContent = (TextView) layoutHead.findViewById(R.id.tv_change_detail_content);
        tvChangeDetailDate = (TextView) layoutHead.findViewById(R.id.tv_change_detail_date);
        tvChangeDetailMoney = (TextView) layoutHead.findViewById(R.id.tv_change_detail_money);
        tvChangeDetailPeriod = (TextView) layoutHead.findViewById(R.id.tv_change_detail_period);
        tvChangeDetailNodeName = (TextView) layoutHead.findViewById(R.id.tv_change_detail_node_name);
        gridImage = layoutHead.findViewById(R.id.grid_image);
        // The grid offset is 40dp converted to pixels for the current screen density.
        gridImage.setOffset(DensityUtil.dp2px(this, 40));
        wjsrvChangeDetailSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the site only when details are loaded and the project id parses to a
                // positive int, e.g. "12" opens it and "0" does nothing.
                if (data != null && !TextUtils.isEmpty(data.getProject_id()) && (Integer.parseInt(data.getProject_id()) > 0)) {
                    SiteDetailActivity.startActivity(ChangeDetailActivity.this, data.getProject_id());
                }
            }
        });
    }


    /**
     * 获取数据
     */
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // A local map shadows the field, so the detail request carries only "id" and leaves the
        // reader paging state untouched.
        final RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(projectChangeId));
        for (String s : requestParams.keySet()) {
            // Copies each request key and value into eventData.
            eventData.put(s, requestParams.get(s));
        }
        GeneralServiceBiz.getInstance(this).getProjectChangeInfo(requestParams, new Observer<BaseResponse<ProjectChange>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On failure the header is removed, so only the network error view shows.
                changeDetailAdapter.removeAllHeaderView();
                emptyView.setNetErrorView(e);

            }

            @Override
            public void onNext(BaseResponse<ProjectChange> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The reader list is requested before the header is filled in; the pull
                    // direction decides whether it reloads page 1 or appends the next page.
                    fetchReaderList(direction);
                    changeDetailAdapter.setHeaderView(layoutHead);
                    // Lets the header and the empty view show together, so an empty reader list
                    // still shows the details above it.
                    changeDetailAdapter.setHeaderAndEmpty(true);
                    data = response.getData();
                    if (data != null) {
                        wjsrvChangeDetailSite.setLeftText(data.getProject_name());
                        tvChangeDetailContent.setText(data.getDescription());
                        List<String> strings = new ArrayList<>();
                        if (data.getUser_info() != null)
                            strings.add(data.getUser_info().getNickname());
                        // The date line joins the parts with " | ", e.g. "nickname | date 创建";
                        // without user info it holds only the date part.
                        strings.add(DateUtils.getFormat(data.getAdd_date()) + " 创建");
                        tvChangeDetailDate.setText(TextUtils.join(" | ", strings));
                        // Cost shows only when it is non-empty and not the exact string "0"; a
                        // value such as "0.00" would still show.
                        if (!TextUtils.isEmpty(data.getCost()) && !"0".equals(data.getCost())) {
                            tvChangeDetailMoney.setVisibility(View.VISIBLE);
                            // E.g. cost "500" becomes "费用¥500".
                            tvChangeDetailMoney.setText(String.format("费用¥%1$s", data.getCost()));
                        } else {
                            tvChangeDetailMoney.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getDelay_time()) && !"0".equals(data.getDelay_time())) {
                            tvChangeDetailPeriod.setVisibility(View.VISIBLE);
                            // E.g. delay_time "3" becomes "工期3天".
                            tvChangeDetailPeriod.setText(String.format("工期%1$s天", data.getDelay_time()));
                        } else {
                            tvChangeDetailPeriod.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(data.getNode_name())) {
                            tvChangeDetailNodeName.setVisibility(View.GONE);
                        } else {
                            tvChangeDetailNodeName.setVisibility(View.VISIBLE);
                            tvChangeDetailNodeName.setText(data.getNode_name());
                        }
                    }
                    // Called with null when data is missing, so the image grid is hidden instead
                    // of keeping old images.
                    initBanner(data != null ? data.getImage() : null);

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // A relogin code shows the server message and sends the user to login through
                    // startActivityForceExit.
                    LoginActivity.startActivityForceExit(ChangeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) { // 接口错误
                    // The no-permission code and any other code are handled the same way: the
                    // header is removed and the server message goes to the error view.
                    changeDetailAdapter.removeAllHeaderView();
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    changeDetailAdapter.removeAllHeaderView();
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    private void fetchReaderList(final SwipyRefreshLayoutDirection direction) {
        // A TOP pull resets the page to "1"; any other direction moves the stored page on by one,
        // e.g. "1" becomes "2".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("page", "1");
        } else {
            int nextPage = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(nextPage + 1));
        }
        // The object type and id limit the reader list to readers of this change.
        requestParams.put("object_type", "3");
        requestParams.put("object_id", String.valueOf(projectChangeId));
        GeneralServiceBiz.getInstance(this).getReadListData(requestParams, new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only non-TOP loads moved the page counter forward above, so only they call
                // previousPage on failure.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Reader>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A TOP pull replaces the list; any other direction appends the new page
                        // and ends the load-more state.
                        changeDetailAdapter.setNewData(response.getData().getList());
                    } else {
                        changeDetailAdapter.addData(response.getData().getList());
                        changeDetailAdapter.loadMoreComplete();
                    }
                    // When the loaded count reaches the total, only pull-down is allowed;
                    // otherwise pull-up is enabled too. E.g. with a total of 30 and pages of 24,
                    // page 1 leaves 24 of 30 loaded (BOTH), and page 2 brings it to 30 (TOP).
                    if (changeDetailAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // An empty reader list gets the detail empty image and a "no readers yet"
                    // subtitle.
                    if (changeDetailAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无已读人员");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(ChangeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) { // 接口错误
                    // As in onError, only an advanced page counter calls previousPage before the
                    // error view is shown.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }

                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        requestParams.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Hides the image grid for a null or empty list; otherwise shows it and hands the whole list
     * to the grid for display.
     */
    public void initBanner(List<PhotoQualityBean> pics) {
        if(pics == null || pics.size() == 0){
            gridImage.setVisibility(View.GONE);
            return;
        }
        gridImage.setVisibility(View.VISIBLE);
        if (pics.size() == 0) {
            gridImage.setVisibility(View.GONE);
        } else {
            gridImage.setVisibility(View.VISIBLE);
            //图片处理成九宫
            gridImage.setUrlList(pics);
        }
    }

    /**
     * Stores the change id under "project_id", the key initParams reads back.
     */
    public static void startActivity(Context context, int project_change_id) {
        Intent intent = new Intent(context, ChangeDetailActivity.class);
        intent.putExtra("project_id", project_change_id);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the node-selection result code is handled; node ids are cleared first so an earlier
        // selection is not resent, and nothing is submitted when no intent comes back.
        if (resultCode == Constants.RESULT_SELECT_NODE) {
            nodeIds.clear();
            if (data != null) {
                String json = data.getStringExtra("NODE_IDS");
                delayDay = data.getStringExtra("delay_day");
                // The NODE_IDS extra is a JSON list of nodes; only each node's id is kept, as a
                // string.
                List<ProjectNodeInfo> nodeInfos = JsonConverter.parseListFromJsonString(json, ProjectNodeInfo.class);
                for (ProjectNodeInfo nodeInfo : nodeInfos) {
                    nodeIds.add(String.valueOf(nodeInfo.getId()));
                }
                submitData();
            }
        }
    }


    private void submitData() {
        // The ids are serialized to check for emptiness, so an empty list gives "[]" and is
        // rejected.
        if (TextUtils.isEmpty(JsonConverter.toJsonString(nodeIds)) || "[]".equals(JsonConverter.toJsonString(nodeIds))) {
            ToastView.showAutoDismiss(this, "请选择受影响的节点");
            return;
        }
        // The delay must be present and parse to a positive int, e.g. "5" passes while "0" or "-2"
        // are rejected.
        if (TextUtils.isEmpty(delayDay)) {
            ToastView.showAutoDismiss(this, "请输入延长天数");
            return;
        } else if (!TextUtils.isEmpty(delayDay) && Integer.parseInt(delayDay) <= 0) {
            ToastView.showAutoDismiss(this, "请输入正确的延长时间");
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("change_id", projectChangeId + "");
        // Nodes are sent as a JSON array string of ids, e.g. ["5","9"].
        requestParams.put("nodes", JsonConverter.toJsonString(nodeIds));
        requestParams.put("delay_time", delayDay);
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the request ends normally or fails.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).submitProjectChangeAdjustplan(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), "提交失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Every response code shows the server's description; a success also hides the
                // right header text, and a relogin code also forces a new login.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    mHeadView.setRightTextGone();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(ChangeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });

    }
}
