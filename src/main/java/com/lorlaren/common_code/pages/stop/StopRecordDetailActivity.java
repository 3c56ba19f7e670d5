/*
 * Shows one stop-work record's details above a paged list of the users who have read it. On
 * creation it reads the record id from the intent, builds the title bar, list and header views,
 * reports a read event, and after 500 ms starts a top refresh. Each refresh first fetches the
 * record detail, and only when that succeeds does it fill the list header and request the reader
 * list. The reader list's page number lives in the shared params map. Pulling from the top reloads
 * page 1; pulling from the bottom appends the next page, and is enabled only while fewer readers
 * are loaded than the reported total.
 */
package com.lorlaren.common_code.pages.stop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.bean.StopInfoBean;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ChangeDetailAdapter;
import com.lorlaren.common_code.pages.adapter.StopFlowTagAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.CommonDateShow;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class StopRecordDetailActivity extends AppBaseActivity {
    private RecyclerView recyclerView;
    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private EmptyView emptyView;
    /**
     * Set from the detail response and used by the site row click. It stays null until a detail
     * request succeeds.
     */
    private String project_id;

    //header
    private LinearLayout layoutHead;
    private WJSingleRowView wjsrvSite;
    private CommonDateShow dateShow;
    private TextView tvStopDayNumb;
    private TextView tvNameDate;
    private TextView tv_des;
    private GridImageView gridImage;
    private FlowTagLayout flowTagLayout;

    private ChangeDetailAdapter adapter;
    private StopFlowTagAdapter flowTagAdapter;
    /**
     * Query map for the reader list, shared by initParams, getStopInfo and getReadListData. Its
     * page entry carries the paging state between requests.
     */
    private RequestParams params;
    /**
     * Read back from the "object_id" extra that startActivity stores. It is "" when that key is
     * absent and null when the intent has no extras at all.
     */
    private String object_id;  //id

    /**
     * Entry point for other screens. The extra key must match the one initParams reads.
     */
    public static void startActivity(Context context, String object_id) {
        Intent intent = new Intent(context, StopRecordDetailActivity.class);
        intent.putExtra("object_id", object_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_record_detail);
        // Parameters must be ready before initView, because initView reports a read event with
        // object_id.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            object_id = bundle.getString("object_id", "");
        }
        params = new RequestParams();
        // Starting values: page 1 with 24 readers per page. getReadListData overwrites page on
        // every request.
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getStopInfo(direction);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChangeDetailAdapter();
        recyclerView.setAdapter(adapter);
        // The handler is registered with an empty body, so taps on a reader row do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

        adapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                //跳转名片
                PersonnelCardActivity.startActivity(StopRecordDetailActivity.this, adapter.getItem(position).getUser_id(), 0);
            }
        });

        emptyView = new EmptyView(this);
        // The adapter shows this view when its list is empty. The request callbacks switch it
        // between network-error, API-error and no-readers content.
        adapter.setEmptyView(emptyView);
        initRecyclerHead();

        // The first load is posted 500 ms after setup rather than run inline, and it goes through
        // the same path as a user's pull from the top.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStopInfo(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        //上报已读
        Map<String, List<String>> items = new HashMap<>();
        List<String> objectIds = new ArrayList<>();
        objectIds.add(object_id);
        items.put("2", objectIds);
        new SendReadEvent(this, items, "DETAIL_PAGE", object_id);

    }


    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("停工详情");
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecyclerHead() {
        // Inflated with no parent, so the view is unattached until adapter.setHeaderView adds it.
        layoutHead = (LinearLayout) LinearLayout.inflate(this, R.layout.view_stop_record_head, null);

        wjsrvSite = (WJSingleRowView) layoutHead.findViewById(R.id.wj_single_row_site);
        dateShow = (CommonDateShow) layoutHead.findViewById(R.id.dateShow);
        tvStopDayNumb = (TextView) layoutHead.findViewById(R.id.tv_stop_day_numb);
        tvNameDate = (TextView) layoutHead.findViewById(R.id.tv_name_date);

        tv_des = (TextView) layoutHead.findViewById(R.id.tv_des);
        gridImage = (GridImageView) layoutHead.findViewById(R.id.gv_photos);
        flowTagLayout = (FlowTagLayout) layoutHead.findViewById(R.id.flowtaglayout);
        flowTagLayout.setTagCheckedMode(0);
        flowTagAdapter = new StopFlowTagAdapter(this);
        flowTagLayout.setAdapter(flowTagAdapter);

        wjsrvSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses project_id as it is at click time, which is only filled after a successful
                // detail response.
                SiteDetailActivity.startActivity(StopRecordDetailActivity.this, project_id);
            }
        });
    }

    private void initData4Head(StopInfoBean data) {
        wjsrvSite.setLeftText(data.getProject_name());
        dateShow.setShowDate(data.getBegin_date(), data.getEnd_date());
        // The extension line is shown only when the delay flag is 1 and the day count is nonzero;
        // for example, a count of 5 gives "整体工期延长5天". Otherwise the line is hidden.
        if (data.getIs_delay() == 1 && data.getDelay_time() != 0) {//是否延期
            tvStopDayNumb.setText("整体工期延长" + data.getDelay_time() + "天");
            tvStopDayNumb.setVisibility(View.VISIBLE);
        } else {
            tvStopDayNumb.setVisibility(View.GONE);
        }

        // Combines the submitter's name and the formatted submission time in one line, such as a
        // name followed by " | " and a time in yyyy-MM-dd HH:mm form.
        tvNameDate.setText(data.getUser_name() + " | " + DateUtils.getFormat(data.getAdd_date(), "yyyy-MM-dd HH:mm"));

        if (!TextUtils.isEmpty(data.getDescription())) {
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText(data.getDescription());
        } else {
            tv_des.setVisibility(View.GONE);
        }
        // A 30 dp offset is applied before the image list is set.
        gridImage.setOffset(DensityUtil.dp2px(this, 30));
        if (data.getImage().size() == 0) {
            gridImage.setVisibility(View.GONE);
        } else {
            gridImage.setVisibility(View.VISIBLE);
            gridImage.setUrlList(data.getImage());
        }
        // Tags are hidden when the list is null or empty. Otherwise the adapter's contents are
        // replaced rather than appended, so repeated refreshes do not duplicate tags.
        if (data.getType_name() == null || data.getType_name().size() <= 0) {
            flowTagLayout.setVisibility(View.GONE);
        } else {
            flowTagLayout.setVisibility(View.VISIBLE);
            flowTagAdapter.clearAndAddAll(data.getType_name());
        }
    }

    /**
     * 停工详情
     */
    private void getStopInfo(SwipyRefreshLayoutDirection direction) {
        // The detail request sends only the record id. The paging map is not sent here.
        RequestParams p = new RequestParams();
        p.put("id", object_id);
        //上报查询参数集合
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(getApplicationContext()).getStopInfo(p, new Observer<BaseResponse<StopInfoBean>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed detail load drops the header, so only the network-error empty view
                // remains visible.
                adapter.removeAllHeaderView();
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<StopInfoBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The reader list is requested before the header is filled. Both requests are
                    // asynchronous, so the order affects only when each response arrives.
                    getReadListData(direction);

                    project_id = baseResponse.getData().getProject_id();
                    // The header is attached again on each success; setHeaderAndEmpty(true) keeps
                    // it visible even when there are no readers.
                    adapter.setHeaderView(layoutHead);
                    adapter.setHeaderAndEmpty(true);
                    initData4Head(baseResponse.getData());

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // A relogin code shows the server's message and then hands control to the
                    // login screen's force-exit path.
                    LoginActivity.startActivityForceExit(StopRecordDetailActivity.this);
                } else {
                    // For any other code the header is removed, and the server's description is
                    // shown in the empty view.
                    adapter.removeHeaderView(layoutHead);
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 已读列表
     */
    private void getReadListData(SwipyRefreshLayoutDirection direction) {
        // These keys are written into the shared map on every call, so they persist for later
        // pages and for the parameter copy in getStopInfo.
        params.put("object_type", "2");
        params.put("object_id", object_id);
        // A top refresh shows the spinner if it is not already spinning and resets paging to page
        // 1. Any other direction parses the stored page and adds one, so page "1" becomes "2".
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            //刷新
            params.put("page", "1");
        } else {
            //加载
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }

        GeneralServiceBiz.getInstance(getApplicationContext()).getReadListData(params, new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped on completion and on error, whichever direction started
                // the request.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a load-more request moved the page forward, so only that case calls
                // previousPage on failure. A top refresh already sits on page 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setEmptyViewImageResource(R.mipmap.icon_net_error_view);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Reader>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {

                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top refresh replaces the whole list. Load-more appends the new page
                        // and then signals the adapter that loading has finished.
                        adapter.setNewData(baseResponse.getData().getList());
                    } else {
                        adapter.addData(baseResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }

                    // Bottom loading stays enabled only while loaded count and total differ. With
                    // a total of 30 and 24 per page, the first page leaves 24 loaded, so BOTH is
                    // set; after the next page 30 are loaded, so only TOP remains.
                    if (adapter.getData().size() == baseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // When no readers are loaded, the empty view shows its detail image with the
                    // "无已读人员" caption.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("无已读人员");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(StopRecordDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // A permission error and any other failure are handled the same way: a
                    // load-more rolls its page back, and the server's description is shown.
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 返回 pageId
     */
    @Override
    public String getPageId() {
        // Fixed identifier for this screen, overriding AppBaseActivity's getPageId.
        return "page_stop_detail";
    }

}
