/*
 * Third step of site creation: shows a paged list of templates, lets the user pick one, and
 * submits that choice with the site id. startActivity passes the site id and the after-finish
 * target as extras. initParams reads them before initViews builds the list, because every request
 * and navigation uses them. getTemplateList keeps a page counter in params that a refresh resets
 * and a load-more advances, and rollbackPage undoes the advance when a load-more fails. Tapping a
 * row stores its id in plan_id, which submitPlanApply requires to be non-zero; skipping or a
 * successful submit either opens the site detail or just closes, depending on finish_to.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.lorlaren.common_code.bean.TemplateBean;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.TemplateAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class CreateSiteStep3Activity extends AppBaseActivity {

    public static final int FINISH_TO_SITE_DETAILE = 1;//创建完工地后，直接跳至详情
    public static final int FINISH_TO_CLOSE = 2;//创建完工地后，直接关闭页面
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private TemplateAdapter templateAdapter;
    private EmptyView emptyView;
    WJBlueButton wjFinishCreate;
    private RequestParams params;
    private String projectId;
    /**
     * Stays 0 until a row is tapped, and submitPlanApply treats 0 as no template chosen.
     */
    private int plan_id;//模板ID
    private View listHeaderView;
    private int finish_to;//创建完工地后的跳转位置
    private View tvSelectTempate;//选择模版

    /**
     * Set to the most recently created instance in onCreate; cleared in onDestroy.
     */
    public static CreateSiteStep3Activity instance;

    /**
     * The extra keys site_id and finish_to must match the reads in initParams.
     */
    public static void startActivity(Context context, String id, int finish_to) {
        Intent intent = new Intent(context, CreateSiteStep3Activity.class);
        intent.putExtra("site_id", id);
        intent.putExtra("finish_to", finish_to);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_site_step_3);
        instance = this;

        // Params must exist before initViews, because the delayed first load and the click
        // handlers read params, projectId and finish_to.
        initParams();
        initViews();
    }

    private void initParams() {
        params = new RequestParams();
        // The page is kept as a string and parsed back on each load-more, and each request asks
        // for 24 rows.
        params.put("page", "1");
        params.put("page_size", "24");

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            // If the extra is absent, the page only closes after finishing and does not open the
            // site detail.
            finish_to = intent.getIntExtra("finish_to", FINISH_TO_CLOSE);
        }
    }

    private void setHeaderSelectAllView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("创建工地");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Colors the step-2 and step-3 circles, labels and connecting lines with the theme color,
        // so the indicator shows the user at the third step.
        findViewById(R.id.view_line_1).setBackgroundResource(R.color.color_theme);
        TextView tvStep2 = (TextView) findViewById(R.id.tv_step_2);
        tvStep2.setBackground(getResources().getDrawable(R.drawable.shape_blue_oval_btn));
        TextView tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvStartDate.setTextColor(getResources().getColor(R.color.color_theme));

        findViewById(R.id.view_line_2).setBackgroundResource(R.color.color_theme);
        TextView tvStep3 = (TextView) findViewById(R.id.tv_step_3);
        tvStep3.setBackground(getResources().getDrawable(R.drawable.shape_blue_oval_btn));
        TextView tvBuildingPlan = (TextView) findViewById(R.id.tv_building_plan);
        tvBuildingPlan.setTextColor(getResources().getColor(R.color.color_theme));
    }

    private void initViews() {
        setHeaderSelectAllView();

        // The header must be inflated here, because it is attached to the adapter further down.
        initListHeadView();

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull from the top reloads page one and a pull from the bottom loads the next page;
        // which pulls are allowed is reset after each response.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getTemplateList(direction);
            }
        });

        RecyclerView rvList = findViewById(R.id.rv_list);
        // 给RecyclerView设置布局管理器
        rvList.setLayoutManager(new LinearLayoutManager(this));
        templateAdapter = new TemplateAdapter();
        rvList.setAdapter(templateAdapter);

        emptyView = new EmptyView(this);
        templateAdapter.setEmptyView(emptyView);

        wjFinishCreate = (WJBlueButton) findViewById(R.id.wj_finish_create);
        wjFinishCreate.setText("完成");
        wjFinishCreate.setLeftText("跳过");
        wjFinishCreate.setLeftTextBgAndColor(R.drawable.shape_round_gray_line, Color.parseColor("#999999"));
        wjFinishCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPlanApply();
            }
        });

        // Skip closes without applying a template, and opens the site detail first only when
        // finish_to asks for it.
        wjFinishCreate.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finish_to == FINISH_TO_SITE_DETAILE) {
                    SiteDetailActivity.startActivity(CreateSiteStep3Activity.this, projectId);
                }
                finish();
            }
        });
        templateAdapter.setHeaderView(listHeaderView);
        // Keeps the header with the copy-template entry visible even while the empty view is
        // shown.
        templateAdapter.setHeaderAndEmpty(true);


        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the tapped row is marked, every other row is unmarked, and a
                // full redraw shows the change. For example, tapping row 2 of 5 sets plan_id to
                // that row's id and clears rows 0, 1, 3 and 4.
                plan_id = templateAdapter.getItem(position).getId();
                templateAdapter.getItem(position).setSelect(true);
                for (int i = 0; i < templateAdapter.getData().size(); i++) {
                    if (i != position) {
                        templateAdapter.getItem(i).setSelect(false);
                    }
                }
                templateAdapter.notifyDataSetChanged();

            }
        });
        // 延迟后加载第一页数据
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load takes the TOP path, which also turns on the refresh spinner.
                getTemplateList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    private void initListHeadView() {
        // Inflated without a parent because the adapter places it as the list header.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.header_template, null);
        View llCopyTemplate = listHeaderView.findViewById(R.id.ll_copy_template);
        tvSelectTempate = listHeaderView.findViewById(R.id.tv_select_template);

        llCopyTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPlanApplyActivity.startActivity(CreateSiteStep3Activity.this, projectId);
            }
        });
    }


    /**
     * @param direction 方向为TOP时刷新第一页，否则加载下一页数据
     */
    private void getTemplateList(final SwipyRefreshLayoutDirection direction) {
        // 刷新加载第一页（加载更多不用写 params.put("page", "1");）
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Skips re-triggering the spinner when the user's own pull has already started it.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // A load-more advances the shared counter before the request, so page "1" becomes "2";
            // rollbackPage reverses this when the request fails.
            int i = Integer.parseInt(params.get("page"));
            i += 1;
            params.put("page", String.valueOf(i));
        }

        GeneralServiceBiz.getInstance(this).getTemplateList(params, new Observer<BaseResponse<BaseListResponseData<TemplateBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                rollbackPage(direction);
                emptyView.setNetErrorView(e);

            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<TemplateBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int total = response.getData().getTotal();
                    if (!TextUtils.isEmpty(total + "")) {
                        // Shows the select-template prompt only when the server reports at least
                        // one template.
                        if (total == 0) {
                            tvSelectTempate.setVisibility(View.GONE);
                        } else {
                            tvSelectTempate.setVisibility(View.VISIBLE);
                        }
                    }
                    // A refresh replaces the rows, while a load-more appends to them.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        templateAdapter.setNewData(response.getData().getList());
                    } else {
                        templateAdapter.addData(response.getData().getList());
                        templateAdapter.loadMoreComplete();
                    }

                    // Once every row is loaded, bottom pulls are turned off. With a total of 30
                    // and 24 per page, after page one 24 ≠ 30, so both directions stay on; after
                    // page two 30 = 30, so only refresh remains.
                    if (templateAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    if (templateAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无模版");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // A relogin code sends the user to the login screen instead of showing an
                    // error view.
                    LoginActivity.startActivityForceExit(CreateSiteStep3Activity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    rollbackPage(direction);
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    rollbackPage(direction);
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }


    //提交进场计划申请
    private void submitPlanApply() {
        if (plan_id == 0) {
            ToastView.showAutoDismiss(CreateSiteStep3Activity.this, "请选择模版");
            return;
        }

        // The button stays disabled while the request runs. It is turned back on after a network
        // error or a permission or other error code, but not after success, which closes the page,
        // or after a relogin.
        wjFinishCreate.setClickEnable(false);
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        // This local params is separate from the paging params field and holds only the site id
        // and the chosen template id.
        RequestParams params = new RequestParams();
        params.put("id", projectId);
        params.put("plan_id", "" + plan_id);

        // Each request field is also copied into eventData.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(this).projectPlanApply(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                wjFinishCreate.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (finish_to == FINISH_TO_SITE_DETAILE) {
                        SiteDetailActivity.startActivity(CreateSiteStep3Activity.this, projectId);
                    }
                    // On success, posts update events through EventBus before closing, so other
                    // screens can refresh.
                    EventBus.getDefault().post(new OnUpdateListEvent(4));
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(CreateSiteStep3Activity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjFinishCreate.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjFinishCreate.setClickEnable(true);
                }
            }
        });
    }

    /**
     * Only a load-more moved the page forward; a TOP request already set it to 1, so there is
     * nothing to undo.
     */
    private void rollbackPage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            params.previousPage();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is destroyed after a newer one was
        // created from clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "page_site_add_3";
    }
}
