/*
 * Shows a paged list of sites (24 a page) that works in one of two modes, chosen by the extras it
 * was started with. In picker mode a tap posts the site and closes the page. In copy mode a tap
 * marks one row, and the confirm button sends projectPlanCopy for the marked site and this page's
 * site. The list requests share params for the page counter. The marked row lives in selected,
 * which a reload clears. A successful copy posts refresh events and also closes the open template
 * step.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectCopyBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.ProjectCopyAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Lists the sites whose plan can be copied. Opened with a site id, the chosen site's plan is copied
 * to that site (projectPlanCopy); opened with {@link Constants#MONITOR_PAGE_TYPE}, it is a site
 * picker: the chosen site is posted as a {@link SiteSelectEvent} and the page closes.
 */
public class SelectPlanApplyActivity extends AppBaseActivity {

    private String projectId;
    /**
     * Zero when the extra is missing. Only Constants.MONITOR_PAGE_TYPE turns the page into a
     * picker.
     */
    private int pageType;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ProjectCopyAdapter adapter;
    private EmptyView emptyView;
    private WJBlueButton wjConfirm;
    /**
     * Page state for the list requests, kept across load-more calls; the copy request builds its
     * own map.
     */
    private RequestParams params;
    /**
     * The row marked for copying, or null. It is cleared on each reload because the rows it
     * pointed into are replaced.
     */
    private ProjectCopyBean selected;

    /** Copies another site's plan to the site {@code projectId}. */
    public static void startActivity(Context context, String projectId) {
        Intent intent = new Intent(context, SelectPlanApplyActivity.class);
        intent.putExtra("site_id", projectId);
        context.startActivity(intent);
    }

    /** Picks a site for the page {@code pageType} (e.g. binding a camera). */
    public static void startActivity(Context context, int pageType) {
        Intent intent = new Intent(context, SelectPlanApplyActivity.class);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_apply);
        projectId = getIntent().getStringExtra("site_id");
        pageType = getIntent().getIntExtra("page_type", 0);
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        initViews();
    }

    /**
     * Both modes share the list. The picker chooses on tap; copy mode marks a row and waits for
     * the confirm button.
     */
    private boolean isPicker() {
        return pageType == Constants.MONITOR_PAGE_TYPE;
    }

    private void initViews() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle(isPicker() ? "选择工地" : "复制工地计划");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectCopyList(direction);
            }
        });
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectCopyAdapter();
        // In copy mode this is the target site's id; in picker mode the extra is absent, so null
        // is passed.
        adapter.setSelectId(projectId);
        rvList.setAdapter(adapter);
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ProjectCopyBean bean = adapter.getItem(position);
                if (isPicker()) {
                    // A bare ProjectInfoBean with only id and name is posted. The page type, as a
                    // string, tells subscribers which page asked.
                    ProjectInfoBean site = new ProjectInfoBean();
                    site.setId(bean.getId());
                    site.setName(bean.getName());
                    EventBus.getDefault().post(new SiteSelectEvent("" + pageType, site, false));
                    finish();
                    return;
                }
                // Single choice: only the tapped row stays selected.
                for (ProjectCopyBean item : adapter.getData()) {
                    item.setSelect(item == bean);
                }
                selected = bean;
                adapter.notifyDataSetChanged();
            }
        });
        wjConfirm = findViewById(R.id.wj_confirm);
        wjConfirm.setText("确定");
        // The picker has no confirm step, since a tap already chooses, so the button is hidden.
        wjConfirm.setVisibility(isPicker() ? View.GONE : View.VISIBLE);
        wjConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPlanCopy();
            }
        });
        // The first load from page 1 runs half a second after the views are set up.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectCopyList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    /**
     * Loads one page of copyable sites. TOP restarts at page 1 and replaces the rows; any other
     * direction asks for the next page and appends. Example: with page 3 loaded, pulling up sends
     * page 4, and on failure the counter goes back to 3, so the next pull asks for page 4 again.
     */
    private void getProjectCopyList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        GeneralServiceBiz.getInstance(this).getProjectCopyList(params, new Observer<BaseResponse<BaseListResponseData<ProjectCopyBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
                // A failed load-more gives back its page number; a failed reload keeps page 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectCopyBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A reload replaces the rows, so the old selection is dropped with them.
                        selected = null;
                        adapter.setNewData(response.getData().getList());
                    } else {
                        adapter.addData(response.getData().getList());
                        adapter.loadMoreComplete();
                    }
                    // Pull-up is turned off once the rows reach the server's total. Example: with
                    // a total of 30, 24 rows keep BOTH and 30 switch to TOP.
                    mSwipyRefreshLayout.setDirection(adapter.getData().size() >= response.getData().getTotal()
                            ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTH);
                    // An empty list shows its own picture with a "no sites" text in the empty
                    // view.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无工地");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectPlanApplyActivity.this);
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                    if (direction != SwipyRefreshLayoutDirection.TOP) {
                        params.previousPage();
                    }
                }
            }
        });
    }

    /**
     * Copies the plan of the marked site (copy_project_id) onto this page's site (id). Without a
     * marked row nothing is sent.
     */
    private void submitPlanCopy() {
        if (selected == null) {
            ToastView.showAutoDismiss(this, "请选择工地");
            return;
        }
        // The button stays disabled on success, since the page closes, and after a relogin. It is
        // re-enabled after a network error or a rejected reply.
        wjConfirm.setClickEnable(false);
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("id", projectId);
        params.put("copy_project_id", selected.getId());
        // eventData, held by the base activity, gets a copy of the request's parameters.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).projectPlanCopy(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                wjConfirm.setClickEnable(true);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Posts an OnUpdateListEvent(4) and an UpdateCustomerInfoEvent for subscribers
                    // before the pages close.
                    EventBus.getDefault().post(new OnUpdateListEvent(4));
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                    // The plan is set, so the template step that opened this page closes too.
                    if (CreateSiteStep3Activity.instance != null) {
                        CreateSiteStep3Activity.instance.finish();
                    }
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SelectPlanApplyActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjConfirm.setClickEnable(true);
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_select_plan_apply";
    }
}
