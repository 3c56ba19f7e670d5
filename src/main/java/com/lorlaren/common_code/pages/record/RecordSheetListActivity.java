/*
 * Shows a project's record sheets in a paged, pull-to-refresh list and lets the user open, delete
 * or send confirmation for each sheet, with an edit mode for deleting. onCreate reads the project
 * id, builds the header and views, and starts a GetSiteStatus lookup; its callback stores
 * projectBase, shows the project name and loads page 1. Each successful page-1 load then fetches
 * the page's permission buttons, which set isCanEdit and show the edit and add buttons. The shared
 * params object carries the page counter between loads, and an AddFormEvent from the event bus
 * reloads the list from page 1.
 */
package com.lorlaren.common_code.pages.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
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
import com.lorlaren.common_code.pages.adapter.RecordSheetAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectSheetListActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.SpaceTopView;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class RecordSheetListActivity extends AppBaseActivity {

    private HeadView mHeadView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecordSheetAdapter adapter;

    /**
     * Single-row widget that receives the project name once the site status arrives.
     */
    private WJSingleRowSite wjsrvWorkDetailSite;


    private String projectId;
    /**
     * Kept across requests so the "page" value persists between a load and the next bottom pull.
     */
    private RequestParams params;

    /**
     * Puts the id under "project_id", the key that initParams reads back.
     */
    public static void startActivity(Context context, String projectId) {
        Intent intent = new Intent(context, RecordSheetListActivity.class);
        intent.putExtra("project_id", projectId);
        context.startActivity(intent);
    }

    /**
     * Starts paging at page 1 with 24 rows per page; if the intent has no extras, projectId stays
     * null.
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            projectId = bundle.getString("project_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // delivering to a finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_record_sheet);
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A form added elsewhere triggers a full reload from page 1 rather than appending the new row.
     */
    @Subscribe
    public void addFormEvent(AddFormEvent event) {
        getRecordSheetListData(SwipyRefreshLayoutDirection.TOP);

    }

    /**
     * Shown or hidden by the "form_add" permission and by edit mode.
     */
    private WJBlueButton add_btn;

    protected void initView() {

        add_btn = findViewById(R.id.add_btn);
        wjsrvWorkDetailSite = findViewById(R.id.row_site);

        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // TOP pulls reload page 1; bottom pulls fetch the next page, and these are possible only
        // while the direction is BOTH.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                getRecordSheetListData(swipyRefreshLayoutDirection);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordSheetAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Taps on rows are ignored while the list is in edit mode.
                if (!RecordSheetListActivity.this.adapter.isEdit()) {
                    // Without edit permission, only sheets with status 1 can be opened; others
                    // show a "this record sheet has no content" toast.
                    if (!isCanEdit && RecordSheetListActivity.this.adapter.getData().get(position).getStatus() != 1) {
                        ToastView.showAutoDismiss(RecordSheetListActivity.this, "该记录表没有内容");
                    } else if (projectBase != null) {
                        // Editing is not allowed when the project status is 90. projectBase is
                        // filled by the GetSiteStatus callback; until then a tap does nothing.
                        boolean isFromNode = false;
                        if (90 == projectBase.getStatus()) {

                        } else {
                            isFromNode = isCanEdit;
                        }

                        // Opens the sheet by its id, passing the flag under the "from_node" key so
                        // the detail screen knows whether editing is allowed.
                        RecordInfoActivity.startActivity(RecordSheetListActivity.this, RecordSheetListActivity.this.adapter
                                .getData()
                                .get(position)
                                .getId() + "",
                                projectId + "", "from_node", isFromNode);
                    }


                }


            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The close icon asks for confirmation and then deletes; the confirmation label
                // sends that sheet for confirmation.
                if (view.getId() == R.id.iv_close) {
                    deleteSheet(RecordSheetListActivity.this.adapter.getData().get(position));
                } else if (view.getId() == R.id.tv_send_confirmation) {
                    sendConfirmation(RecordSheetListActivity.this.adapter.getData().get(position));
                }
            }
        });
        // Stored in a field so later responses can change its image, subtitle or error text.
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);

        adapter.addHeaderView(new SpaceTopView(this));

        // Keeps the top spacing header visible even when the empty view is showing.
        adapter.setHeaderAndEmpty(true);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // projectBase is filled by the GetSiteStatus callback; until then a tap does nothing.
                if (projectBase != null && PermSpUtil.checkPermPass(RecordSheetListActivity.this, 1006, projectBase.getStatus())) {
                    SelectSheetListActivity.startActivity(RecordSheetListActivity.this, projectId, "", false);
                }

            }
        });
        // The list is first loaded only after the project status is known, so the permission
        // checks below have a status to compare against.
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase bean) {
                projectBase = bean;
                getRecordSheetListData(SwipyRefreshLayoutDirection.TOP);
                wjsrvWorkDetailSite.setText(projectBase.getName());
            }
        });


    }

    /**
     * Null until the GetSiteStatus callback; code that reads it checks for null first or sends an
     * empty customer id.
     */
    private ProjectBase projectBase;

    /**
     * Sends one sheet for confirmation as item type "2"; on success it marks the row's
     * confirm_status as 1 locally and redraws instead of reloading the list.
     */
    private void sendConfirmation(RecordSheetBean bean) {

        RequestParams params = new RequestParams();
        params.put("item_type", "2");
        params.put("item_id", bean.getId() + "");
        params.put("project_id", projectId + "");

        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        // The loading dialog is closed in onCompleted on success or in onError on failure.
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
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    bean.setConfirm_status(1);
                    adapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(RecordSheetListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Asks before deleting, naming the sheet; only the right-hand "delete" button submits, and the
     * left-hand handler is empty.
     */
    private void deleteSheet(final RecordSheetBean bean) {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确定删除“" + bean.getName() + "”")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("删除")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        submitDeleteSheet(bean.getId() + "");
                    }

                    @Override
                    public void onLeftButtonClickListener() {

                    }
                });
    }

    /**
     * Deletes by id, also sending the project id and the customer id from projectBase, or an empty
     * string while projectBase is null.
     */
    private void submitDeleteSheet(final String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("project_id", projectId + "");
        params.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");

        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        GeneralServiceBiz.getInstance(getApplicationContext()).submitDeleteSheet(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Network failures here only close the dialog, with no toast.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Removes the row locally by id; when that empties the list, the empty view
                    // gets its detail image and "no related content" subtitle.
                    adapter.removeData(id);
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(RecordSheetListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // Permission and other API errors are shown inside the empty view rather than
                    // as a toast.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }


    /**
     * Enables the right-hand header text, which getPermButton later fills with the edit toggle;
     * the left arrow closes the screen.
     */
    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("记录表");

        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the request for either a reload or the next page and updates the adapter, paging
     * direction and empty view from the response.
     */
    private void getRecordSheetListData(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Turns the spinner on for programmatic reloads, such as the AddFormEvent and
            // first-load calls, where no pull gesture started it.
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // Example: after page 2 has loaded, "page" holds "2", so a bottom pull requests "3".
            int pagerNo = Integer.parseInt(params.get("page"));
            pagerNo += 1;
            params.put("page", pagerNo + "");
        }

        // Re-sent on every call, so each page asks for business type "1" scoped to this project.
        params.put("business_type", "1");
        params.put("business_obj_id", projectId + "");

        // Copy the request parameters into the page analytics data
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(getApplicationContext()).getRecordSheetListData(params, new
                Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                        restorePage(direction);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<RecordSheetBean>> baseResponse) {
                        // A failed page is rolled back before the outcome is handled, so the next
                        // bottom pull asks for the same page again.
                        if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            restorePage(direction);
                        }
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            // A reload replaces all rows and refreshes the permission buttons, so
                            // the edit toggle matches whether the new list is empty.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                adapter.setNewData(baseResponse.getData().getList());
                                getPermButton();
                            } else {
                                adapter.addData(baseResponse.getData().getList());
                                adapter.loadMoreComplete();
                            }

                            // Example: with a total of 30, page 1 gives 24 rows, so the direction
                            // stays BOTH; page 2 brings the count to 30, which equals the total,
                            // so only TOP pulls remain.
                            if (adapter.getData().size() == baseResponse.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            if (adapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            LoginActivity.startActivityForceExit(RecordSheetListActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        } else {
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * Only a failed bottom load calls previousPage; a failed top load leaves page at 1, which was
     * already set before the request.
     */
    private void restorePage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    private EmptyView emptyView;

    /**
     * Page key passed to AnalyzeAgent.onPageEnd with the request parameters.
     */
    @Override
    public String getPageId() {
        return "page_record_sheet_list";
    }

    /**
     * Starts false and is set to true only when the permission list contains "form_edit"; nothing
     * here sets it back to false.
     */
    private boolean isCanEdit;

    /**
     * Asks for the "form_list" buttons with the project's customer id and maps "form_edit" to the
     * edit toggle and "form_add" to the add button; other identifiers are ignored, and a failed
     * request changes nothing.
     */
    private void getPermButton() {
        new PagePermButton(this, "form_list", projectBase != null ? projectBase.getCsr_customer_id() : "", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonBeanList) {
                for (PageButtonBean.ButtonListBean bean : buttonBeanList) {
                    switch (bean.getIdentifier()) {
                        case "form_edit":

                            isCanEdit = true;

                            // An empty list gets no edit toggle, since there would be nothing to
                            // delete.
                            if (adapter.getData().size() == 0) {
                                mHeadView.setRightText("");
                            } else {
                                mHeadView.setRightText("编辑", new HeadView.OnButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Toggling edit mode uses the same 1006 permission check
                                        // as the add button, against the current project status;
                                        // until that status arrives a tap does nothing.
                                        if (projectBase != null && PermSpUtil.checkPermPass(RecordSheetListActivity.this, 1006, projectBase.getStatus())) {
                                            // Leaving edit mode restores the "Edit" label,
                                            // pull-to-refresh and the add button, and sets the
                                            // empty view's subtitle to "no record sheet added" if
                                            // every row was deleted.
                                            if (adapter.isEdit()) {
                                                mHeadView.setRightText("编辑");
                                                mSwipeRefreshLayout.setEnabled(true);
                                                adapter.setEdit(false);
                                                add_btn.setVisibility(View.VISIBLE);
                                                if (adapter.getData().size() == 0) {
                                                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                                    emptyView.setEmptyViewSubTitle("未添加记录表");
                                                }
                                            } else {
                                                // Entering edit mode relabels the button "Done" and
                                                // disables pull-to-refresh and the add button, so
                                                // the list cannot reload or grow while rows are
                                                // being deleted.
                                                mHeadView.setRightText("完成");
                                                mSwipeRefreshLayout.setEnabled(false);
                                                adapter.setEdit(true);

                                                add_btn.setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                });
                            }

                            break;
                        case "form_add":
                            add_btn.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });
    }


}
