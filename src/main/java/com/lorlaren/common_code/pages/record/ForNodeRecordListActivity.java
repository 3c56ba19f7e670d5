/*
 * Lists the record sheets attached to one project node, with pull-to-refresh at the top to reload
 * and a pull at the bottom to load the next page. Intent extras written by startActivity are read
 * in initParams into the request params and fields that initView then uses to schedule the first
 * load. A chained lookup of site status and then permission buttons decides isCanEdit, which
 * controls which sheets can be opened. An AddFormEvent from EventBus reloads page one. The skip
 * and add buttons both close the screen, first opening the share page when isVisible is set.
 */
package com.lorlaren.common_code.pages.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.RecordSheetBean;
import com.lorlaren.common_code.callback.AddFormEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivity;
import com.lorlaren.common_code.pages.adapter.RecordSheetAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.SpaceTopView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class ForNodeRecordListActivity extends AppBaseActivity {

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private HeadView mHeadView;
    private WJBlueButton add_btn;
    private RecyclerView recyclerView;
    private RecordSheetAdapter adapter;
    private EmptyView emptyView;
    /**
     * Shared paging and query params for the list request; "page" holds the current page number as
     * a string and is changed before each request.
     */
    private RequestParams params;
    private String project_node_name;
    private String share_des, share_url, share_img;
    /**
     * When true, the skip and add buttons open FinishActivity with the share fields before this
     * screen closes.
     */
    private boolean isVisible;
    private int node_id;
    private String projectId;
    /**
     * Starts false and becomes true only if the permission list contains "form_edit"; nothing here
     * resets it.
     */
    private boolean isCanEdit;
    private ProjectBase projectBase;

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation set in startActivity, so the screen slides out on close.
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    /**
     * The extra keys here must match the ones read in initParams. The context must be an Activity,
     * because it is cast to apply the enter transition after the activity has started.
     */
    public static void startActivity(Context context, String fid, int node_ids, String project_node_name
            , String des, String url, String img, boolean isVisible) {
        Intent intent = new Intent(context, ForNodeRecordListActivity.class);
        intent.putExtra("project_id", fid);
        intent.putExtra("NODE_IDS", node_ids);
        intent.putExtra("project_node_name", project_node_name);
        intent.putExtra("share_des", des);
        intent.putExtra("share_url", url);
        intent.putExtra("share_img", img);
        intent.putExtra("isVisible", isVisible);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    /**
     * Resets paging to page 1 with 24 items per page and copies the extras. Without extras, the
     * fields keep their defaults (null strings, 0, false).
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            projectId = b.getString("project_id");
            node_id = b.getInt("NODE_IDS");
            project_node_name = b.getString("project_node_name");
            share_url = b.getString("share_url");
            share_img = b.getString("share_img");
            share_des = b.getString("share_des");
            isVisible = b.getBoolean("isVisible");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sheet_node);
        // Registration is undone in onDestroy; it must happen before any AddFormEvent is posted
        // for this screen to receive it.
        EventBus.getDefault().register(this);
        // Must run before initView, which schedules a load that reads params, projectId and
        // node_id.
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "page_record_sheet_list";
    }

    /**
     * Another screen signals that a form was added; reloading from the top replaces the list with
     * fresh page-one data.
     */
    @Subscribe
    public void addFormEvent(AddFormEvent event) {
        getRecordSheetListData(SwipyRefreshLayoutDirection.TOP);
    }

//  记录表列表

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("记录表");
        mHeadView.setRightTextStatue(true);
        // A 10dp padding on the close button, with a 35x40dp icon set just below.
        int devider = DensityUtil.dp2px(getApplicationContext(), 10);
        mHeadView.getLeftBtn().setPadding(devider, devider, devider, devider);
        mHeadView.setLeftImageSize(DensityUtil.dp2px(getApplicationContext(), 35),
                DensityUtil.dp2px(getApplicationContext(), 40));
        mHeadView.setLeftBtn(R.mipmap.ic_close, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setLeftTextGone();
        // "Skip" ends this step just like the add button, opening the share page first when
        // isVisible is set.
        mHeadView.setRightText("跳过", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {//显示分享页面
                    FinishActivity.startActivity(ForNodeRecordListActivity.this, project_node_name, share_des, share_url, share_img);
                }
                finish();
            }
        });
    }

    protected void initView() {
        add_btn = (WJBlueButton) findViewById(R.id.add_btn);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getRecordSheetListData(direction);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecordSheetAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while the adapter is in edit mode. Outside edit mode, a user
                // with edit permission can open any sheet, while others can open only sheets with
                // status 1 and get a "no content" toast for the rest.
                if (!ForNodeRecordListActivity.this.adapter.isEdit()) {
                    if (isCanEdit || ForNodeRecordListActivity.this.adapter.getData().get(position).getStatus() == 1) {
                        RecordInfoActivity.startActivity(ForNodeRecordListActivity.this, ForNodeRecordListActivity.this.adapter.getData().get(position).getId() + "", "" + projectId, "from_node", isCanEdit);
                    } else {
                        ToastView.showAutoDismiss(ForNodeRecordListActivity.this, "该记录表没有内容");
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_send_confirmation) {
                    // The child tap goes to the sheet at this adapter position.
                    sendConfirmation(ForNodeRecordListActivity.this.adapter.getData().get(position));
                }
            }
        });
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.addHeaderView(new SpaceTopView(this));
        // Keeps the top spacer header visible when the empty view is showing.
        adapter.setHeaderAndEmpty(true);
        // The first load is delayed 500 ms and goes through the TOP path, so it shows the refresh
        // spinner and requests page 1.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecordSheetListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button at once so repeated taps cannot start the share page twice
                // while the activity closes.
                add_btn.setClickEnable(false);
                if (isVisible) {//显示分享页面
                    FinishActivity.startActivity(ForNodeRecordListActivity.this, project_node_name, share_des, share_url, share_img);
                }
                finish();
            }
        });

        // The site status result supplies the customer id used by the permission request, so
        // getPermButton runs only after it arrives.
        new GetSiteStatus(this, "" + projectId, new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase base) {
                projectBase = base;
                getPermButton();
            }
        });
    }

    /**
     * Until this callback arrives, or if it fails, isCanEdit stays false. Only the "form_edit"
     * identifier changes it.
     */
    private void getPermButton() {
        new PagePermButton(this, "form_list",
                null == projectBase ? "" : projectBase.getCsr_customer_id(),
                new PagePermButton.PageButtonListener() {
                    @Override
                    public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                        for (PageButtonBean.ButtonListBean buttonListBean : list) {
                            String identifier = buttonListBean.getIdentifier();
                            switch (identifier) {
                                case "form_edit"://编辑记录表
                                    isCanEdit = true;
                                    break;
                            }
                        }
                    }

                    @Override
                    public void buttonFailed(String s) {

                    }
                });
    }

    /**
     * TOP reloads page 1 and shows the spinner. Any other direction advances the page first, for
     * example from "2" to "3", so the failure paths must call rollBackPage to undo that step.
     */
    private void getRecordSheetListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int curPage = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(curPage + 1));
        }

        // Scopes the list to this project (business_obj_id) and node (refer_id), with business
        // type 1.
        params.put("business_type", "1");
        params.put("business_obj_id", projectId + "");  // 项目ID
        params.put("refer_id", node_id + ""); // 节点ID
        GeneralServiceBiz.getInstance(getApplicationContext()).getRecordSheetListData(params, new Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>>() {
            @Override
            public void onCompleted() {
                // rx calls onCompleted after onNext on success and onError on failure, so the
                // spinner is cleared on both paths.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                rollBackPage(direction);
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<RecordSheetBean>> nodeDetailInfoBaseResponse) {
                if (Constants.RESPONSE_OK.equals(nodeDetailInfoBaseResponse.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A TOP result replaces the list, while a bottom result appends to it and
                        // ends the load-more state.
                        adapter.setNewData(nodeDetailInfoBaseResponse.getData().getList());
                    } else {
                        adapter.addData(nodeDetailInfoBaseResponse.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // Once the loaded count reaches the server total, only the top pull stays
                    // enabled. For example, with a total of 30 and pages of 24, the first page
                    // leaves 24 != 30 (BOTH), and the second adds 6, giving 30 (TOP only).
                    if (adapter.getData().size() == nodeDetailInfoBaseResponse.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The empty view gets the "no record sheet added" image and subtitle only
                    // after a successful response with no items.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("未添加记录表");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(nodeDetailInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), nodeDetailInfoBaseResponse.getDescription());
                    // A relogin code shows the server message and forces the user out to the login
                    // screen.
                    LoginActivity.startActivityForceExit(ForNodeRecordListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(nodeDetailInfoBaseResponse.getCode())) {
                    rollBackPage(direction);
                    emptyView.setApiErrorView(nodeDetailInfoBaseResponse.getDescription());
                } else {
                    rollBackPage(direction);
                    emptyView.setApiErrorView(nodeDetailInfoBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Only a non-TOP load advanced the page, so only that case calls params.previousPage to undo
     * it.
     */
    private void rollBackPage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    /**
     * Confirms one record sheet with item type 2. It uses its own local params, so the list's
     * paging state stays untouched.
     */
    private void sendConfirmation(final RecordSheetBean recordSheetBean) {
        RequestParams params = new RequestParams();
        params.put("item_type", "2");
        params.put("item_id", recordSheetBean.getId() + "");
        params.put("project_id", projectId + "");
        // The loading dialog is closed in onCompleted on success and in onError on failure.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).confirmationSave(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Updates the confirmation status locally and redraws the list instead of
                    // fetching it again.
                    recordSheetBean.setConfirm_status(1);
                    adapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(ForNodeRecordListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }
}
