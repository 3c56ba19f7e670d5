/*
 * Shows one acceptance report, fetched by an int id taken from the launching intent, as a header
 * card followed by a list of invited users. onCreate reads the id, then sets up the title bar and
 * the list, which starts the first load and sends a read event. fetchData fills the header widgets
 * and stores the result in the data field, which the share button and the site row read later. The
 * bottom join/decline button posts the user's choice through submitAppSetReader and then reloads,
 * so the button reflects the server's has_join value.
 */
package com.lorlaren.common_code.pages.workbench.acceptance;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AcceptanceInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.AcceptanceDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WxShareProgram;
import com.lorlaren.common_code.widget.CommonDatePeriodShow;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 验收提报详情
 */
public class AcceptanceDetailActivity extends AppBaseActivity {
    private HeadView mHeadView;
    private Context mContext;
    private RequestParams requestParams;

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private AcceptanceDetailAdapter adapter;
    private EmptyView emptyView;

    private WJBlueButton wjbbDetailBtn;
    private TextView rigthBottomBtn;

    /**
     * Report id from the "project_id" extra, or 0 when the extra is missing; it is sent as "id" by
     * both requests and tags the read event.
     */
    private int projectChangeId;
    /**
     * recyclerHead
     */
    private LinearLayout layoutHead;

    private WJSingleRowView wjsrvAcceptanceDetailSite;
    private TextView tvAcceptanceDetailContent;
    private CommonDatePeriodShow cdeAcceptanceDetail;
    private WJSingleRowView wjsrvAcceptanceDetailNode;
    private TextView tv_add_user;

    /**
     * Payload of the last fetch that returned RESPONSE_OK; null until then, and null again if a
     * later OK response carries no data. shareWx and the site row do nothing while it is null.
     */
    private AcceptanceInfo data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_refresh_recycler_view_and_btn);
        // initParams must run before initView, because initView sends the read event with
        // projectChangeId right away.
        initParams();
        initHead();
        initView();
    }

    @Override
    public String getPageId() {
        return "page_inspect_report_detail";
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        if (getIntent() != null) {
            // startActivity at the bottom of the class writes the id under this same key.
            projectChangeId = getIntent().getIntExtra("project_id", 0);
        }
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("验收提报详情");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setRightOneBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                shareWx();
            }
        });
    }

    /**
     * 微信分享
     */
    private void shareWx() {
        // From API 23 storage permissions are granted at runtime; if either one is missing, both
        // are requested and this tap returns without sharing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            int permission = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName());
            int readPermission = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", getPackageName());
            if (permission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                return;
            }
        }

        // Shares name as title, content as description and xcx_url as the target; before the first
        // successful load the tap has no effect.
        if (data != null) {
            WxShareProgram.doShareMiniProgram(this, data.getName(), data.getContent(), data.getXcx_url(), "", 1);
        }
    }

    private void initView() {
        // 下拉刷新控件
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources((R.color.color_theme), (R.color.color_theme));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The spinner is turned off again in fetchData's onCompleted or onError.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData();
            }
        });

        // recycler view
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AcceptanceDetailAdapter();
        recyclerView.setAdapter(adapter);

        //没有数据时的样式
        emptyView = new EmptyView(mContext);
        // Shown when the adapter has no items; fetchData later calls setHeaderAndEmpty(true) so
        // the header card stays visible above it.
        adapter.setEmptyView(emptyView);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);

        wjbbDetailBtn = (WJBlueButton) findViewById(R.id.wjbb_detail_btn);
        rigthBottomBtn = wjbbDetailBtn.getText();

        wjbbDetailBtn.setText("确认参加");
        wjbbDetailBtn.setLeftText("不参加");
        // Stays hidden until fetchData reads a non-zero has_join.
        wjbbDetailBtn.setVisibility(View.GONE);
        wjbbDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button ("确认参加", confirm attending) sends is_join 1; the left one
                // ("不参加", not attending) sends 2.
                submitAppSetReader(1);
            }
        });

        wjbbDetailBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppSetReader(2);
            }
        });
        initRecyclerHead();
        //已读人员
        adapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int pos) {
                // pos indexes the invited-user list; the user's id and is_external flag are passed
                // to the personnel card page.
                PersonnelCardActivity.startActivity(AcceptanceDetailActivity.this, adapter.getItem(pos).getId(), adapter.getItem(pos).getIs_external());
            }
        });

        // Posted so the first load starts only after onCreate has returned and the refresh layout
        // is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        });

        // Builds the read-event payload: for id 42 the map becomes {"6": ["42"]}, sent with the
        // "DETAIL_PAGE" tag and "42".
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        List<String> list = new ArrayList<String>();
        list.add("" + projectChangeId);
        params.put("6", list);
        new SendReadEvent(mContext, params, "DETAIL_PAGE", "" + projectChangeId);
    }

    private void initRecyclerHead(){
        // Inflated with no parent; fetchData attaches it as the adapter header on success and
        // removes it on every error path. The child views are kept in fields, so each reload
        // updates the same header.
        layoutHead = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_acceptance_detail_head, null);
        wjsrvAcceptanceDetailSite = layoutHead.findViewById(R.id.wjsrv_acceptance_detail_site);
        tvAcceptanceDetailContent = layoutHead.findViewById(R.id.tv_acceptance_detail_content);
        cdeAcceptanceDetail = layoutHead.findViewById(R.id.cde_acceptance_detail);
        wjsrvAcceptanceDetailNode = layoutHead.findViewById(R.id.wjsrv_acceptance_detail_node);
        tv_add_user = layoutHead.findViewById(R.id.tv_add_user);

        // Hides both date-picker icons so the period is only displayed, not chosen.
        cdeAcceptanceDetail.setIvSelectStartDateVisible(false);
        cdeAcceptanceDetail.setIvSelectEndDateVisible(false);

        wjsrvAcceptanceDetailSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until data is loaded; opens the site page for the report's project_id.
                if (data != null) {
                    SiteDetailActivity.startActivity(AcceptanceDetailActivity.this, data.getProject_id());
                }
            }
        });
    }
    private void fetchData() {
        // A fresh request holding only the id.
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(projectChangeId));
        // Copies each request parameter into the inherited eventData map before the call is made.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).getProjectInspectInfo(params, new Observer<BaseResponse<AcceptanceInfo>>() {
            @Override
            public void onCompleted() {
                // An rx Observer ends with either onCompleted or onError, so the spinner is
                // stopped on both paths.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On a network error the empty view shows the error and the header is removed, so
                // only the error is visible.
                emptyView.setNetErrorView(e);
                adapter.removeAllHeaderView();
            }

            @Override
            public void onNext(BaseResponse<AcceptanceInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Stored even when null; the header widgets and button are then left as they
                    // were.
                    data = response.getData();
                    if(data != null){
                        wjsrvAcceptanceDetailSite.setLeftText(data.getProject_name());
                        tvAcceptanceDetailContent.setText(data.getContent());
                        cdeAcceptanceDetail.setShowDate(data.getStart_date(),data.getEnd_date());
                        wjsrvAcceptanceDetailNode.setRightText(data.getNode_name());
                        // Renders as "<creator name> | <day from add_date> 创建", where 创建 means
                        // "created".
                        tv_add_user.setText(String.format("%1$s | %2$s 创建",data.getAdd_user_name(),
                                DateUtils.getDay(data.getAdd_date())));
                        // has_join 0 hides the button, and 1 shows both choices with their default
                        // labels. 2 shows the right side as "已确认参加" (confirmed attending), and any
                        // other value, such as 3, shows "已确认不参加" (confirmed not attending).
                        if(data.getHas_join() == 0){
                            wjbbDetailBtn.setVisibility(View.GONE);
                        }else if(data.getHas_join() == 1){
                            wjbbDetailBtn.setVisibility(View.VISIBLE);
                        }else if(data.getHas_join() == 2){
                            wjbbDetailBtn.setVisibility(View.VISIBLE);
                            wjbbDetailBtn.setRightBtnContent("已确认参加");
                        }else{
                            wjbbDetailBtn.setVisibility(View.VISIBLE);
                            wjbbDetailBtn.setRightBtnContent("已确认不参加");
                        }
                    }
                    // Re-attached on every successful load, because the error branches remove it.
                    adapter.setHeaderView(layoutHead);
                    adapter.setHeaderAndEmpty(true);
                    // When data is null, null is passed to setNewData.
                    List<AcceptanceInfo.InviteUsersBean> list = data != null ? data.getInvite_users() : null;
                    adapter.setNewData(list);
                    // Limits the pull-to-refresh gesture to pulling down from the top.
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    // With no invited users, the empty view below the header shows the detail icon
                    // and "暂无已读人员" (no readers yet).
                    if(adapter.getData().size() == 0){
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无已读人员");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code shows the server message and sends the user to the login
                    // page.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(AcceptanceDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // A permission failure and any other non-OK code are handled alike: API error
                    // text in the empty view and no header.
                    emptyView.setApiErrorView(response.getDescription());
                    adapter.removeAllHeaderView();
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                    adapter.removeAllHeaderView();
                }

            }
        });
    }

    private void submitAppSetReader(int status){
        RequestParams params = new RequestParams();
        // status is 1 to join or 2 to decline; the id is the same one fetchData uses.
        params.put("is_join", String.valueOf(status));
        params.put("id", String.valueOf(projectChangeId));
        GeneralServiceBiz.getInstance(mContext).submitProjectInspectStatusUpdate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Reads the sent value back: a decline shows a fixed "反馈成功" (feedback
                    // submitted) toast, and a join shows the server's description.
                    if(params.get("is_join").equals("2")){
                        ToastView.showAutoDismiss(getApplicationContext(), "反馈成功");
                    }else{
                        ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    }
                    // Reloads so the bottom button shows the new has_join state.
                    fetchData();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // Relogin forces the user out to the login page; the other failure codes only
                    // show the server message.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Starts the detail page for the given report id, which initParams reads back from the
     * "project_id" extra.
     */
    public static void startActivity(Context context, int projectChangeId) {
        Intent intent = new Intent(context, AcceptanceDetailActivity.class);
        intent.putExtra("project_id", projectChangeId);
        context.startActivity(intent);
    }
}
