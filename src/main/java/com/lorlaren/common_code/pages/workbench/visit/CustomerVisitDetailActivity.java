/*
 * Shows one project's customer return-visit records as a paged, pull-to-refresh list, with the
 * owner's name as the title, a row that opens the site detail, and a button bar to add a record or
 * call the owner. onCreate reads the project id, then sets up the head and views; initView queues
 * the first load and asks for the site status, whose customer id drives a permission lookup that
 * reveals the bar's actions. fetchData sends page, project id and both info flags, then fills
 * project_info, owner_info and userId, which the click handlers use. A successful submit from the
 * add screen reloads page 1.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerVisit;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.CustomerVisitAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class CustomerVisitDetailActivity extends AppBaseActivity {

    /**
     * Project id from the "project_id" extra; it is sent with requests and passed to the site
     * detail and status lookups.
     */
    private String projectChangeId;
    private RequestParams requestParams;
    private Context mContext;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private HeadView mHeadView;
    private WJSingleRowView wjsrvCustomerDetail;
    private WJBlueButton wjbbProjectChangeBtn;
    private CustomerVisitAdapter changeAdapter;
    private EmptyView emptyView;
    /**
     * Set from the latest successful response; the click handlers do nothing while these are null.
     */
    private CustomerVisit.OwnerInfoBean owner_info;

    private CustomerVisit.ProjectInfoBean project_info;
    /**
     * Owner id passed to the add-record screen; it stays 0 until a response carries owner info.
     */
    private int userId = 0;

    @Override
    public String getPageId() {
        return "page_custom_visit_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as the context used for views, adapters and the empty view.
        mContext = this;
        setContentView(R.layout.activity_customer_visit_detail);
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");
        // Null when the starter gave no extra; fetchData then leaves project_id out of the
        // request.
        projectChangeId = getIntent().getStringExtra("project_id");
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("客户回访详情");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Shows the spinner before loading; fetchData uses the pull direction to choose
                // between reloading and appending.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchData(direction);
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        changeAdapter = new CustomerVisitAdapter();
        mRecyclerView.setAdapter(changeAdapter);

        emptyView = new EmptyView(mContext);
        changeAdapter.setEmptyView(emptyView);

        wjsrvCustomerDetail = findViewById(R.id.row_site);
        wjsrvCustomerDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteDetailActivity.startActivity(CustomerVisitDetailActivity.this, projectChangeId);
            }
        });

        wjbbProjectChangeBtn = findViewById(R.id.wjbb_project_change_btn);
        wjbbProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs project_info from a loaded response; the add screen gets the project id as
                // text, its name and userId, and its result comes back in onActivityResult.
                if (project_info != null) {
                    AddCustomerVisitActivity.startActivityForResult(CustomerVisitDetailActivity.this, project_info.getId() + ""
                            , project_info.getName(), userId);
                }
            }
        });
        // The left half of the same button bar calls the owner's phone once owner_info has been
        // loaded.
        wjbbProjectChangeBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner_info != null) {
                    AppUtils.callPhone(CustomerVisitDetailActivity.this, owner_info.getPhone());
                }
            }
        });

        // Runs after the current setup finishes, so the header set just below is already attached
        // when the first data arrives.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        LinearLayout headerSpace = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        changeAdapter.setHeaderView(headerSpace);
        // The site status result gives the customer id needed for the permission lookup; a null
        // result leaves the buttons untouched.
        new GetSiteStatus(this, projectChangeId, new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase base) {
                if (base != null) {
                    getButtonList(base.getCsr_customer_id());

                }
            }
        });
    }

    private void getButtonList(String csr_customer_id) {
        // Asks for the buttons allowed on the "return_visit_info" page for this customer; each
        // known identifier shows the bar and labels one half of it.
        new PagePermButton(this, "return_visit_info", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                for (PageButtonBean.ButtonListBean button : buttonList
                        ) {
                    // Identifiers other than these two are ignored, and both cases share the
                    // single wjbbProjectChangeBtn.
                    switch (button.getIdentifier()) {
                        //添加记录
                        case "user_feedback_add":
                            wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            wjbbProjectChangeBtn.setText("添加记录");
                            break;
                        //联系业主
                        case "contact_customer":
                            wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            wjbbProjectChangeBtn.setLeftText("联系业主");
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String message) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_SUBMIT_OK reloads from page 1, so a newly added record
        // shows up.
        if (resultCode == Constants.RESULT_SUBMIT_OK) {
            fetchData(SwipyRefreshLayoutDirection.TOP);
        }
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // The spinner is also needed for loads started from code, such as the first load and
            // reloads after a submit, which have no pull gesture.
            if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
            requestParams.put("page", "1");
        } else {
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }
        // projectChangeId must be numeric text here, since Integer.parseInt throws on anything
        // else; zero or negative ids are left out of the request.
        if (!TextUtils.isEmpty(projectChangeId) && Integer.parseInt(projectChangeId) > 0) {
            requestParams.put("project_id", String.valueOf(projectChangeId));
        }
        // Both flags are sent on every page, so each response can refresh the project and owner
        // sections too.
        requestParams.put("project_info_flag", "1");
        requestParams.put("owner_info_flag", "1");
        // Mirrors every request parameter into the analytics eventData map.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(this).getProjectReturnVisitList(requestParams, new Observer<BaseResponse<CustomerVisit>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<CustomerVisit> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    CustomerVisit data = response.getData();
                    // project_info is overwritten even with null, which hides the site row;
                    // owner_info is kept from earlier responses when the new one has none.
                    project_info = data.getProject_info();

                    if (data.getOwner_info() != null) {
                        owner_info = data.getOwner_info();
                        userId = data.getOwner_info().getId();
                        mHeadView.setTitle(data.getOwner_info().getNickname());
                    }
                    if (project_info != null) {
                        wjsrvCustomerDetail.setVisibility(View.VISIBLE);
                        wjsrvCustomerDetail.setLeftText(project_info.getName());
                    } else {
                        wjsrvCustomerDetail.setVisibility(View.GONE);
                    }
                    // A null list leaves the rows and the pull direction as they were; the empty
                    // check below still runs on the current rows.
                    if (data.getList() != null) {
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            changeAdapter.setNewData(data.getList());
                        } else {
                            changeAdapter.addData(data.getList());
                            changeAdapter.loadMoreComplete();
                        }
                        // Pull-up loading is allowed until the row count reaches the server total;
                        // once they are equal, only pull-down refresh remains.
                        if (changeAdapter.getData().size() == data.getTotal()) {
                            mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        } else {
                            mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        }
                    }
                    if (changeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A re-login code shows the server message and forces the login screen,
                    // without rolling back the page.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(CustomerVisitDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Only non-TOP loads advanced the page, so only they call previousPage before
                    // the error is shown.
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
     * Opens the detail for a project; the id goes under the "project_id" extra that initParams
     * reads.
     */
    public static void startActivity(Context context, String project_id) {
        Intent intent = new Intent(context, CustomerVisitDetailActivity.class);
        intent.putExtra("project_id", project_id);
        context.startActivity(intent);
    }
}
