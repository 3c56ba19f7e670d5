/*
 * Lets a user search construction sites by keyword, page through the matching projects and start
 * assigning an administrator to one of them. Every search or top pull first reloads the page-level
 * button permissions. getSiteListData then resets the shared params to page 1 and replaces the
 * list, while a bottom pull advances the page and appends to it. Tapping a row opens its detail
 * screen, and tapping its assign control loads the project's team, keeps only the admin roles and
 * hands them to the staff selection flow. Changes made by that flow come back as an
 * UpdateSiteAssignEvent on the main thread, which patches the has_admin flag of the matching row
 * in place.
 */
package com.lorlaren.common_code.pages.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.UserSave;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.UpdateSiteAssignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SiteListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class SearchSiteActivity extends AppBaseActivity {

    private Activity mContext;
    private EmptyView emptyView;
    private WJSearchBarView wjSearchBarView;
    private EditText etSelectProject;
    private RecyclerView recyclerView;
    private SiteListAdapter siteListAdapter;
    private View listHeaderView;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * The one parameter map used by every list load. initParams sets page and page_size once, and
     * getSiteListData rewrites page and keyword before each request, so a bottom pull builds on
     * the page number left by the previous load.
     */
    private RequestParams params;
    private TextView tvTotal;
    private ClueConfig projectStatusItems;
    /**
     * Non-admin members of the project being assigned, rebuilt from scratch in each successful
     * team response.
     */
    private List<UserSave> serviceStaffList = new ArrayList<>();
    /**
     * Set from the tapped row before the team request starts and read in its callback, so the
     * assign flow receives the ids of the row tapped last.
     */
    private String assignProjectId;
    private LinearLayout space;
    private String csrCustomerId;

    /**
     * Starts this screen with no extras; all of its state is built in onCreate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchSiteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_customer);
        // Paired with the unregister in onDestroy, so onUpdateAssignState receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        // initParams runs before initView, so params already exists by the time any listener
        // created there calls getSiteListData.
        initParams();
        initView();
    }

    private void initParams() {
        params = new RequestParams();
        // Paging starts at page 1 with 24 rows per request. The values are stored as strings, and
        // getSiteListData reads page back with Integer.parseInt.
        params.put("page", "1");
        params.put("page_size", "24");

        // Loads the project_status option list asynchronously. The callback only stores it in
        // projectStatusItems, and initView passes whatever that field holds to the adapter's
        // constructor.
        ConfigUtils.getInstance().getConfigByColumn(this, "project_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                projectStatusItems = clueConfig;
            }
        });
    }

    private void initHead() {
        final HeadView hvHead = (HeadView) findViewById(R.id.head_view);
        hvHead.setTitle("搜索工地");
        hvHead.setTitleColor(R.color.color_text_deep);
        hvHead.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initHead();
        initListHeaderView();
        wjSearchBarView = (WJSearchBarView) findViewById(R.id.wj_search_bar_view);
        mSwipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme,
                R.color.color_theme);
        // A pull from either edge reloads permissions and then requests data for that edge: TOP
        // reloads page 1, and any other direction fetches the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPermButton();
                mSwipeRefreshLayout.setRefreshing(true);
                getSiteListData(direction);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        siteListAdapter = new SiteListAdapter(projectStatusItems);
        recyclerView.setAdapter(siteListAdapter);
        emptyView = new EmptyView(mContext);
        // The adapter shows this view when its data list is empty. getSiteListData later switches
        // it to an error or no-content appearance.
        siteListAdapter.setEmptyView(emptyView);

        etSelectProject = wjSearchBarView.getEtSelectProject();
        wjSearchBarView.setSearchHint("搜索工地");
        // Pressing the keyboard's search key runs the same search as the search bar's button, then
        // hides the keyboard.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getPermButton();
                    getSiteListData(SwipyRefreshLayoutDirection.TOP);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
                // Returning false leaves the editor action unconsumed, so default editor handling
                // still runs after the search.
                return false;
            }
        });
        wjSearchBarView.setOnSearchListener(new WJSearchBarView.OnSearchListener() {
            @Override
            public void onSearch() {
                getPermButton();
                getSiteListData(SwipyRefreshLayoutDirection.TOP);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
            }
        });

        siteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is resolved by its adapter data position, and only its id is passed to
                // the detail screen.
                ProjectInfoBean siteListBean = siteListAdapter.getItem(position);
                SiteDetailActivity.startActivity(SearchSiteActivity.this, siteListBean.getId());
            }
        });

        siteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the assign control inside a row starts the team lookup; clicks on other
                // child views are ignored.
                if (view.getId() == R.id.ll_assign) {
                    ProjectInfoBean projectInfoBean = siteListAdapter.getData().get(position);
                    assignProjectId = projectInfoBean.getId();
                    csrCustomerId = projectInfoBean.getCsr_customer_id();
                    // The loading dialog is dismissed in both onCompleted and onError, so it
                    // closes whether the request succeeds or fails.
                    ProgressDialogUtil.showLoadingDialog(SearchSiteActivity.this,
                            R.string.loading);
                    // A fresh local RequestParams is used here, so the paging state held in the
                    // field params is left untouched.
                    RequestParams params = new RequestParams();
                    params.put("project_id", "" + assignProjectId);
                    GeneralServiceBiz.getInstance(SearchSiteActivity.this)
                            .getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {

                                @Override
                                public void onCompleted() {
                                    ProgressDialogUtil.dismissLoadingDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ProgressDialogUtil.dismissLoadingDialog();
                                    ToastView.showNetWorkExceptionAutoDissmiss(SearchSiteActivity.this, e);
                                }

                                @Override
                                public void onNext(BaseResponse<ServiceTeamBean> teamBeanBaseResponse) {
                                    String code = teamBeanBaseResponse.getCode();
                                    if (Constants.RESPONSE_OK.equals(code)) {
                                        ServiceTeamBean teamBean = teamBeanBaseResponse.getData();
                                        if (null != teamBean) {
                                            if (teamBean.getRoles() != null) {
                                                // The list is cleared first so repeated assign taps
                                                // do not pile up members from earlier projects.
                                                // Example: roles flagged is_admin 1, 0, 0 produce
                                                // two UserSave entries, one for each zero-flagged
                                                // role.
                                                serviceStaffList.clear();
                                                for (RolesBean rolesBean : teamBean.getRoles()) {
                                                    if (rolesBean.getIs_admin() == 0) {
                                                        UserSave userSave = new UserSave();
                                                        userSave.setUser_id("" + rolesBean.getUser_id());
                                                        userSave.setRole_id(rolesBean.getRole_id());
                                                        userSave.setIs_admin(rolesBean.getIs_admin());
                                                        serviceStaffList.add(userSave);
                                                    }
                                                }
                                                // keep only admins in the roles passed on
                                                for (Iterator<RolesBean> iterator = teamBean.getRoles().iterator(); iterator.hasNext(); ) {
                                                    RolesBean rolesBean = iterator.next();
                                                    if (rolesBean.getIs_admin() == 0) {
                                                        // Removal goes through the iterator because removing
                                                        // from the list inside a for-each loop over it would
                                                        // throw ConcurrentModificationException. With flags
                                                        // 1, 0, 0 only the first role remains.
                                                        iterator.remove();
                                                    }
                                                }
                                            }
                                        }
                                        // Runs for every OK response. When the data or its roles
                                        // are null, null is passed as the role list, together with
                                        // the customer and project ids captured at tap time.
                                        SelectStaffJumpUtil.assignAdmin(SearchSiteActivity.this, null != teamBean ? teamBean.getRoles() : null,
                                                csrCustomerId, assignProjectId);
                                    } else if (Constants.RESPONSE_RELOGIN.equals(code)) {
                                        // A relogin code sends the user back to the login screen
                                        // without showing the server message, unlike the same case
                                        // in the list request.
                                        LoginActivity.startActivityForceExit(SearchSiteActivity.this);
                                    } else {
                                        ToastView.showAutoDismiss(SearchSiteActivity.this, teamBeanBaseResponse.getDescription());
                                    }
                                }
                            });
                }
            }
        });

        // A gray spacer, held in a local variable separate from the field space, is installed as
        // the list's header view.
        LinearLayout space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        space.setBackgroundColor(getResources().getColor(R.color.color_F4F4F4));
        siteListAdapter.setHeaderView(space);

    }

    private void initListHeaderView() {
        // Inflated once and reused: getSiteListData adds or removes this same instance as a
        // header, depending on the total.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        space = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        TextView tvSort = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        // The sort control in the shared header layout is hidden, so only the total count shows.
        tvSort.setVisibility(View.GONE);
    }

    private void getPermButton() {
        // Asks for the buttons of the app_project_list page. The listener's result decides whether
        // rows offer the assign control.
        new PagePermButton(mContext, "app_project_list", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                for (PageButtonBean.ButtonListBean buttonListBean : buttonList) {
                    String identifier = buttonListBean.getIdentifier();
                    // Only app_project_assign is acted on, and other identifiers fall through.
                    // Assign permission is switched on when that identifier is present and
                    // switched off only when the request fails.
                    switch (identifier) {
                        case "app_project_assign":
                            siteListAdapter.setAssignPerm(true);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                siteListAdapter.setAssignPerm(false);
            }
        });
    }

    private void getSiteListData(final SwipyRefreshLayoutDirection direction) {
        // TOP means a fresh search: the spinner is forced on, because search actions do not start
        // it themselves, and paging restarts at page 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Any other direction loads the next page, derived from the page already stored. For
            // example, after a first load, page "1" becomes "2".
            Integer page = Integer.parseInt(params.get("page"));
            page++;
            params.put("page", String.valueOf(page));
        }
        // The keyword is read from the search box on every call, so a bottom pull uses whatever
        // text is typed at that moment.
        params.put("keyword", etSelectProject.getText().toString());
        // Each request parameter is copied into eventData, a map this class inherits from
        // AppBaseActivity.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this)
                .getProjectList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {

                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed next-page load steps the page counter back with previousPage,
                        // so the next bottom pull asks for the same page again. A failed TOP load
                        // needs no undo because it always sets page 1.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            params.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            BaseListResponseData<ProjectInfoBean> data = baseResponse.getData();
                            // The total drives the count header: with zero matches the header is
                            // removed, and otherwise it is shown with the formatted total.
                            int total = data.getTotal();
                            if (!TextUtils.isEmpty(String.valueOf(total))) {
                                tvTotal.setText(getResources().getString(R.string.total_site, total));
                                if (total == 0) {
                                    siteListAdapter.removeHeaderView(listHeaderView);
                                } else {
                                    siteListAdapter.setHeaderView(listHeaderView);
                                }
                            }
                            // TOP replaces the list contents. Any other direction appends the page
                            // and ends the adapter's load-more state.
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                siteListAdapter.setNewData(data.getList());
                            } else {
                                siteListAdapter.addData(data.getList());
                                siteListAdapter.loadMoreComplete();
                            }
                            // When the loaded row count equals the server total, pulling up is
                            // disabled and a 15 dp spacer footer marks the end. Example: with a
                            // total of 30 and page_size 24, the first load gives 24 rows and keeps
                            // BOTH; the next load adds 6, reaching 30, and switches to TOP only.
                            if (siteListAdapter.getData().size() == baseResponse.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                WJSpaceDividerView spaceDividerView = new WJSpaceDividerView(mContext);
                                spaceDividerView.setViewHeight(DensityUtil.dp2px(mContext, 15f));
                                siteListAdapter.setFooterView(spaceDividerView);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }

                            // With no rows loaded, the empty view is given the no-content image
                            // and subtitle.
                            if (siteListAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关内容");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        } else {
                            emptyView.setApiErrorView(baseResponse.getDescription());
                        }
                    }
                });
    }

    /**
     * Updates every loaded row whose id equals projectId and redraws the whole list once per
     * match; rows not yet loaded are unaffected.
     */
    private void updateListInfo(String projectId, int hasAdmin) {
        for (ProjectInfoBean projectInfoBean : siteListAdapter.getData()) {
            if (projectId.equals(projectInfoBean.getId())) {
                projectInfoBean.setHas_admin(hasAdmin);
                siteListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getPageId() {
        // Returns null, so this screen reports no page id to the base class.
        return null;
    }

    /**
     * Delivered on the main thread, so the adapter's data can be changed and redrawn directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAssignState(UpdateSiteAssignEvent event) {
        updateListInfo(event.getSiteId(), event.getHasAdmin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
