/*
 * Drives the workbench tab. It keeps one selected construction site in the site view and fills
 * several button grids from permission lookups. The selected site comes from fragment arguments,
 * from a one-entry site list request, or from a selection event. That site's customer id keys the
 * bottom button set, and its id keys the project-base refresh. fetchData starts three independent
 * button loads (top, sales, supply chain) that share checkButtonList and three finish flags. Once
 * all three have reported, success or failure, one CheckTabbarPermEvent is posted with the
 * collected buttons.
 */
package com.lorlaren.common_code.pages.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.NetWorkUtil;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.Workbench;
import com.lorlaren.common_code.callback.CheckTabbarPermEvent;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.WebViewActivity;
import com.lorlaren.common_code.pages.adapter.WorkbenchAdapter;
import com.lorlaren.common_code.pages.adapter.WorkbenchImageAdapter;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.watermark.WaterMarkCameraActivity3;
import com.lorlaren.common_code.pages.workform.CreateWorkFormActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.ShowSelectSiteView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Must be registered with EventBus for its whole life, since site selection and site-detail
 * updates arrive as events rather than direct calls.
 */
public class TabWorkbenchFragment extends AppBaseFragment {
    /**
     * Adapter for the sales-manager grid, filled from the workbench_sales_manager lookup.
     */
    private WorkbenchAdapter workbenchAdapterClue;
    /**
     * Adapter for the bottom grid, whose buttons depend on the selected site's customer id
     * (workbench_down).
     */
    private WorkbenchAdapter workbenchAdapter;
    /**
     * Adapter for the top grid from workbench_top, plus two locally added entries.
     */
    private WorkbenchAdapter workbenchAdapterSimple;
    /**
     * Adapter for the supply-chain grid, filled from the app_scm_page lookup.
     */
    private WorkbenchAdapter workbenchAdapterSupply;
    /**
     * Holds Workbench items whose clicks route by des first and url second; no shown code fills
     * it.
     */
    private WorkbenchImageAdapter workbenchImageAdapter;
    private HeadView mHeadView;
    private ShowSelectSiteView mViewShowSite;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private View settingInfoLlPhoto, emptyView, emptyViewBtn;
    private View rlClueContainer, rlContainerSupplyChain, rlContainerSimple;
    private TextView tvWorkbenchSiteName, tvWorkbenchSiteTag, tvWorkbenchSiteAddress;
    private ImageView ivHeadImg;
    /**
     * onActivityResult only reacts to results that carry this request code.
     */
    public static final int REQUEST_SELECT_PROJECT_CODE_TAB_WORK = 17;
    RecyclerView rvViewClue;
    RecyclerView recyclerViewSupplyChain;
    RecyclerView recyclerViewSimple, recyclerViewList;
    private TextView tv_into_site;
    private View llViewShowSiteTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so events are received for as long
        // as the fragment exists, not just while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events flagged with PAGE_WORK_BENCH are handled, which is the flag this fragment passes
     * to SelectProjectActivity. Events from other pages using the same event type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent eventSite) {
        if (eventSite != null &&
                PAGE_WORK_BENCH.equals(eventSite.getFlag())) {
            // The event's site replaces the current one, and the bottom buttons are reloaded for
            // the new site's customer id.
            mViewShowSite.setSite(eventSite.getSiteBean(), eventSite.isFitst());
            // The lookup object is not kept. Its result arrives through the listener: success
            // shows the bottom section with the returned buttons, and failure hides it.
            PagePermButton buttonWorkBenchDown = new PagePermButton(mContext, "workbench_down", mViewShowSite.getSiteBean().getCsr_customer_id(), new PagePermButton.PageButtonListener() {
                @Override
                public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                    settingInfoLlPhoto.setVisibility(View.VISIBLE);
                    workbenchAdapter.setNewData(list);
                }

                @Override
                public void buttonFailed(String msg) {
                    settingInfoLlPhoto.setVisibility(View.GONE);
                }
            });
        }


    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. It reloads the
     * bottom buttons for the current site only when the site view exists and a site is selected.
     */
    @Subscribe
    public void onUpdateProjectInfo(OnUpdateSiteDetailEvent event) {
        if (mViewShowSite != null && mViewShowSite.getSiteBean() != null) {
            PagePermButton buttonWorkBenchDown = new PagePermButton(mContext, "workbench_down", mViewShowSite.getSiteBean().getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
                @Override
                public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                    settingInfoLlPhoto.setVisibility(View.VISIBLE);
                    workbenchAdapter.setNewData(list);
                }

                @Override
                public void buttonFailed(String msg) {
                    settingInfoLlPhoto.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // Each time the tab becomes visible with a site selected, the project base for that site
        // is fetched again and pushed into the site view.
        if (isVisibleToUser && mViewShowSite.getSiteBean() != null) {
            getProjectInfo(mViewShowSite.getSiteBean().getId() + "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_workbench;
    }

    @Override
    protected void initView(View view) {
        initHead(view);
        emptyView = view.findViewById(R.id.empty_view_tab_workbench);
        emptyViewBtn = view.findViewById(R.id.empty_view_tab_workbench_btn);
        settingInfoLlPhoto = view.findViewById(R.id.setting_info_ll_photo);
        llViewShowSiteTitle = view.findViewById(R.id.ll_view_show_site_title);
        tv_into_site = (TextView) view.findViewById(R.id.tv_into_site);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        // The same theme colour is passed twice, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.color_theme,
                R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (mViewShowSite.getSiteBean() != null) {
                    getProjectInfo(mViewShowSite.getSiteBean().getId() + "");
                }
                getSiteListData();
                fetchData();
            }
        });
        ivHeadImg = (ImageView) view.findViewById(R.id.iv_head_img);
        mViewShowSite = (ShowSelectSiteView) view.findViewById(R.id.view_show_site);
        tvWorkbenchSiteName = (TextView) view.findViewById(R.id.tv_site_name);
        tvWorkbenchSiteTag = (TextView) view.findViewById(R.id.tv_workbench_site_tag);
        tvWorkbenchSiteAddress = (TextView) view.findViewById(R.id.tv_site_address);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Nested scrolling is disabled on each grid so they scroll with the outer refresh layout
        // instead of on their own.
        recyclerView.setNestedScrollingEnabled(false);
        workbenchAdapter = new WorkbenchAdapter();
        recyclerView.setAdapter(workbenchAdapter);


        rlContainerSimple = view.findViewById(R.id.rl_container_simple);
        recyclerViewSimple = (RecyclerView) view.findViewById(R.id.recycler_view_simple);
        recyclerViewSimple.setNestedScrollingEnabled(false);
        workbenchAdapterSimple = new WorkbenchAdapter();
        recyclerViewSimple.setAdapter(workbenchAdapterSimple);


        recyclerViewList = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        recyclerViewList.setNestedScrollingEnabled(false);
        workbenchImageAdapter = new WorkbenchImageAdapter();
        recyclerViewList.setAdapter(workbenchImageAdapter);
        // A non-empty des is routed through ModularJumpUtil and takes priority. Otherwise a
        // non-empty url opens in the web view with the item title. If both are empty, the click
        // does nothing.
        workbenchImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Workbench data = workbenchImageAdapter.getData().get(position);
                if (!TextUtils.isEmpty(data.getDes())) {
                    ModularJumpUtil.modularJump(mContext, data.getDes());
                } else if (!TextUtils.isEmpty(data.getUrl())) {
                    WebViewActivity.startActivity(mContext, data.getUrl(), data.getTitle(), "");
                }
            }
        });

        rlClueContainer = view.findViewById(R.id.rl_clue_container);
        rvViewClue = (RecyclerView) view.findViewById(R.id.recycler_view_clue);
        rvViewClue.setNestedScrollingEnabled(false);
        workbenchAdapterClue = new WorkbenchAdapter();
        rvViewClue.setAdapter(workbenchAdapterClue);

        rlContainerSupplyChain = view.findViewById(R.id.rl_container_supply_chain);
        recyclerViewSupplyChain = (RecyclerView) view.findViewById(R.id.recycler_view_supply_chain);
        recyclerViewSupplyChain.setNestedScrollingEnabled(false);
        // The supply-chain section starts hidden and is only shown when app_scm_page returns at
        // least one button.
        rlContainerSupplyChain.setVisibility(View.GONE);
        workbenchAdapterSupply = new WorkbenchAdapter();
        recyclerViewSupplyChain.setAdapter(workbenchAdapterSupply);

        // A single IconClick instance serves all four button adapters. It reads the item from the
        // adapter it is given, so the same instance works for each one.
        IconClick iconClick = new IconClick();
        workbenchAdapterSimple.setOnItemClickListener(iconClick);
        workbenchAdapter.setOnItemClickListener(iconClick);
        workbenchAdapterClue.setOnItemClickListener(iconClick);
        workbenchAdapterSupply.setOnItemClickListener(iconClick);

        mViewShowSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no site is selected yet, null is passed so the selector opens with nothing
                // preselected.
                String siteId = mViewShowSite.getSiteBean() == null ? null : (mViewShowSite.getSiteBean().getId() + "");
                SelectProjectActivity.startActivity(mContext, siteId, PAGE_WORK_BENCH);
            }
        });

        // Runs 100 ms later through the head view's message queue. It starts the button loads and
        // sizes the company banner.
        mHeadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData();
                if (NetWorkUtil.isNetworkAvailable(mContext)) {
                    // With a network, the banner is shown at first. It is hidden only when company
                    // info exists but has no banner URL; if company info is null, it stays
                    // visible.
                    ivHeadImg.setVisibility(View.VISIBLE);
                    CompanyInfo companyInfo = LoginUtil.getCompanyInfo(mContext);
                    if (companyInfo != null) {
                        if (!TextUtils.isEmpty(companyInfo.getCompany_banner())) {
                            ivHeadImg.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivHeadImg.getLayoutParams();
                            // The banner spans the screen width minus 30dp and is 0.4 times as
                            // tall. For example, a 1080px screen with a 3x density gives
                            // 1080-90=990px wide and 396px tall.
                            int deviceWidth = AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
                            layoutParams.height = (int) (deviceWidth * 0.4f);
                            layoutParams.width = deviceWidth;
                            ivHeadImg.setLayoutParams(layoutParams);
                            ImageManager.getInstance().showImageCorner(mContext, companyInfo.getCompany_banner(), ivHeadImg);
                        } else {
                            ivHeadImg.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ivHeadImg.setVisibility(View.GONE);
                }
            }
        }, 100);

        // The select_site argument is a JSON ProjectInfoBean. If it parses, that site is used and
        // the site list request is skipped. If there are no arguments or parsing yields null, the
        // first site is fetched from the server instead.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            ProjectInfoBean projectInfoBean = JsonConverter.parseObjectFromJsonString(bundle.getString("select_site"), ProjectInfoBean.class);
            if (projectInfoBean != null) {
                // An already selected site is kept; the argument only fills an empty site view.
                if (mViewShowSite.getSiteBean() == null) {
                    mViewShowSite.setSite(projectInfoBean, projectInfoBean.isNearest());
                }

                PagePermButton buttonWorkBenchDown = new PagePermButton(mContext, "workbench_down", mViewShowSite.getSiteBean().getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
                    @Override
                    public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                        settingInfoLlPhoto.setVisibility(View.VISIBLE);
                        workbenchAdapter.setNewData(list);
                    }

                    @Override
                    public void buttonFailed(String msg) {
                        settingInfoLlPhoto.setVisibility(View.GONE);
                    }
                });
                // The enter-site link is shown only when a site ended up selected.
                if (mViewShowSite.getSiteBean() != null) {
                    tv_into_site.setVisibility(View.VISIBLE);
                } else {
                    tv_into_site.setVisibility(View.GONE);
                }
            } else {
                getSiteListData();
            }
        } else {
            getSiteListData();
        }

        tv_into_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasProject opens the site selector itself when no site is chosen, so tapping the
                // link then leads to selection instead of the detail page.
                if (hasProject()) {
                    ProjectInfoBean siteBean = mViewShowSite.getSiteBean();
                    SiteDetailActivity.startActivity(mContext, siteBean.getId());
                }
            }
        });
        emptyViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WaterMarkCameraActivity3.startActivity(mContext);
            }
        });
        // Tapping the empty view acts as a retry. It shows the spinner manually and reruns the
        // same three loads as a pull-to-refresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwipeRefreshLayout.setRefreshing(true);
                if (mViewShowSite.getSiteBean() != null) {
                    getProjectInfo(mViewShowSite.getSiteBean().getId() + "");
                }
                getSiteListData();
                fetchData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires a result intent. The selected project is read from the extra whose key is the
        // string form of 67, and it opens the work-form creation page for that project.
        if (requestCode == REQUEST_SELECT_PROJECT_CODE_TAB_WORK && data != null) {
            ProjectInfoBean projectInfoBean = (ProjectInfoBean) data.getSerializableExtra(String.valueOf(67));
            CreateWorkFormActivity.startActivity(getActivity(), projectInfoBean.getId(), projectInfoBean.getName(), "", true);
        }
    }

    /**
     * Has a side effect: when no site is selected, it launches the selector with PAGE_WORK_BENCH
     * before returning false.
     */
    private boolean hasProject() {
        if (mViewShowSite.getSiteBean() == null) {
            SelectProjectActivity.startActivity(mContext, null, PAGE_WORK_BENCH);
            return false;
        }
        return true;
    }

    private void initHead(View view) {
        mHeadView = (HeadView) view.findViewById(R.id.head_view);
        mHeadView.setLeftTitle(getString(R.string.home_work));
        mHeadView.setTitleColor(R.color.color_text_deep);
    }

    /**
     * The empty view only reflects connectivity at call time; the button requests are sent
     * regardless. checkButtonList is cleared first, so each round collects a fresh set for the
     * tab-bar event.
     */
    private void fetchData() {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        checkButtonList.clear();
        new PagePermButton(mContext, "workbench_top", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Only the top group's success callback stops the refresh spinner. The site list
                // request also stops it on completion or error.
                mSwipeRefreshLayout.setRefreshing(false);
                PageButtonBean.ButtonListBean buttonListBean = new PageButtonBean.ButtonListBean();
                buttonListBean.setIdentifier("tab_todo");
                buttonListBean.setName("待办事项");

                // The two local entries are appended to the server list before filtering. After
                // both appends the list holds at least two entries, so the size check passes and
                // the simple section is shown unless filtering removes entries.
                list.add(buttonListBean);

                PageButtonBean.ButtonListBean orderListBean = new PageButtonBean.ButtonListBean();
                orderListBean.setIdentifier("tab_order");
                orderListBean.setName("我的工单");
                list.add(orderListBean);

                if (list.size() > 0) {
                    // The unfiltered list is copied into checkButtonList before filterTabButton
                    // removes entries from the list in place. The tab-bar event therefore sees
                    // every button, while the grid shows only those not already in the tab bar.
                    checkButtonList.addAll(list);
                    filterTabButton(list);
                    rlContainerSimple.setVisibility(View.VISIBLE);
                    recyclerViewSimple.setVisibility(View.VISIBLE);
                    workbenchAdapterSimple.setNewData(list);
                } else {
                    recyclerViewSimple.setVisibility(View.GONE);
                    rlContainerSimple.setVisibility(View.GONE);
                }

                // Whether it succeeds or fails, each of the three groups sets its own flag and
                // calls checkTabbarPermChange. The event waits for the slowest of the three.
                topFinishLoad = true;
                checkTabbarPermChange();
            }

            @Override
            public void buttonFailed(String msg) {
                rlContainerSimple.setVisibility(View.GONE);
                topFinishLoad = true;
                checkTabbarPermChange();
            }
        });

        new PagePermButton(mContext, "workbench_sales_manager", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                if (list.size() > 0) {
                    checkButtonList.addAll(list);
                    filterTabButton(list);
                    rvViewClue.setVisibility(View.VISIBLE);
                    rlClueContainer.setVisibility(View.VISIBLE);
                    workbenchAdapterClue.setNewData(list);
                } else {
                    rvViewClue.setVisibility(View.GONE);
                    rlClueContainer.setVisibility(View.GONE);
                }

                crmFinishLoad = true;
                checkTabbarPermChange();
            }

            @Override
            public void buttonFailed(String msg) {
                rlClueContainer.setVisibility(View.GONE);
                crmFinishLoad = true;
                checkTabbarPermChange();
            }
        });
        new PagePermButton(mContext, "app_scm_page", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Unlike the other two groups, this one also treats a null list as empty and hides
                // the section.
                if (list != null && list.size() > 0) {
                    checkButtonList.addAll(list);
                    filterTabButton(list);
                    rlContainerSupplyChain.setVisibility(View.VISIBLE);
                    workbenchAdapterSupply.setNewData(list);
                } else {
                    rlContainerSupplyChain.setVisibility(View.GONE);
                }

                scmFinishLoad = true;
                checkTabbarPermChange();
            }

            @Override
            public void buttonFailed(String msg) {
                rlContainerSupplyChain.setVisibility(View.GONE);
                scmFinishLoad = true;
                checkTabbarPermChange();
            }
        });
    }

    /**
     * Removes, in place, every button whose identifier matches one in the saved tab-bar settings.
     * For example, with list [tab_todo, tab_order, x] and a tab bar holding tab_todo, the list
     * becomes [tab_order, x].
     */
    private void filterTabButton(List<PageButtonBean.ButtonListBean> list) {
        List<PageButtonBean.ButtonListBean> listBean = AppInfoSPUtil.getTabBarSetting(mContext);
        List<String> tabBarList = new ArrayList<>();
        // Identifiers are collected first, so each button is matched by a contains lookup on
        // strings.
        for (PageButtonBean.ButtonListBean buttonListBean : listBean) {
            tabBarList.add(buttonListBean.getIdentifier());
        }
        // An explicit Iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<PageButtonBean.ButtonListBean> iterator = list.iterator(); iterator.hasNext(); ) {
            PageButtonBean.ButtonListBean buttonListBean = iterator.next();
            if (tabBarList.contains(buttonListBean.getIdentifier())) {
                iterator.remove();
            }
        }
    }

    private void checkTabbarPermChange() {
        // Posts only after all three groups have reported. The flags are then reset so the next
        // fetchData round posts again once all three report anew.
        if (crmFinishLoad && topFinishLoad && scmFinishLoad) {
            crmFinishLoad = false;
            topFinishLoad = false;
            scmFinishLoad = false;
            // The event carries the same checkButtonList instance that the next fetchData clears
            // in place, not a copy.
            EventBus.getDefault().post(new CheckTabbarPermEvent(checkButtonList));
        }
    }

    //获取工地列表
    private void getSiteListData() {
        // Asks for page 1 with a page size of 1, passing the stored latitude and longitude, so at
        // most one site comes back.
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "1");
        params.put("lat", LocationSPUtil.getLatitude(mContext));
        params.put("lng", LocationSPUtil.getLongitude(mContext));

        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getProjectMapList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the site view, its title and the bottom button section are all
                // hidden, and the spinner is stopped.
                mSwipeRefreshLayout.setRefreshing(false);
                mViewShowSite.setVisibility(View.GONE);
                llViewShowSiteTitle.setVisibility(View.GONE);
                settingInfoLlPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> projectInfoBean) {
                // Non-OK codes change nothing. The site views keep whatever visibility they had.
                if (Constants.RESPONSE_OK.equals(projectInfoBean.getCode())) {
                    if (projectInfoBean.getData().getList() != null && projectInfoBean.getData().getList().size() > 0) {
                        mViewShowSite.setVisibility(View.VISIBLE);
                        llViewShowSiteTitle.setVisibility(View.VISIBLE);
                        // The returned site is applied only if none is selected, so a site the
                        // user already picked is not overwritten by a refresh.
                        if (mViewShowSite.getSiteBean() == null && projectInfoBean.getData().getList().get(0) != null) {
                            mViewShowSite.setSite(projectInfoBean.getData().getList().get(0), true);
                        }

                        // Bottom buttons are reloaded for whichever site is now selected, which
                        // may be the earlier choice rather than the returned one.
                        PagePermButton buttonWorkBenchDown = new PagePermButton(mContext, "workbench_down", mViewShowSite.getSiteBean().getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
                            @Override
                            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                                settingInfoLlPhoto.setVisibility(View.VISIBLE);
                                workbenchAdapter.setNewData(list);
                            }

                            @Override
                            public void buttonFailed(String msg) {
                                settingInfoLlPhoto.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mViewShowSite.setVisibility(View.GONE);
                    }
                    // The enter-site link follows whether a site is selected after this response,
                    // not whether the list was empty.
                    if (mViewShowSite.getSiteBean() != null) {
                        tv_into_site.setVisibility(View.VISIBLE);
                    } else {
                        tv_into_site.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the project base for the given id and, on an OK code, hands it to the site view.
     * Errors and non-OK codes are ignored and leave the view as it was.
     */
    private void getProjectInfo(String projectId) {
        RequestParams params = new RequestParams();
        params.put("id", "" + projectId);

        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getProjectBase(params, new Observer<BaseResponse<ProjectBase>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<ProjectBase> projectInfoBean) {
                if (Constants.RESPONSE_OK.equals(projectInfoBean.getCode())) {
                    mViewShowSite.setProjectBase(projectInfoBean.getData());
                }
            }
        });
    }

    /**
     * 刷新数据，暴露给外部使用
     */
    public void refreshData() {
        // A non-null refresh layout means initView has run, so the views used below exist. Before
        // that, the call does nothing.
        if (mSwipeRefreshLayout != null) {
            if (mViewShowSite.getSiteBean() != null) {
                getProjectInfo(mViewShowSite.getSiteBean().getId() + "");
            }
            getSiteListData();
            fetchData();
        }
    }

    /**
     * Clears the site view and hides the banner. It empties the simple, bottom and image grids by
     * clearing their backing lists and notifying. The clue and supply grids are not touched.
     */
    public void resetData() {
        if (mSwipeRefreshLayout != null) {
            mViewShowSite.setResetView();
            ivHeadImg.setVisibility(View.GONE);
            workbenchAdapterSimple.getData().clear();
            workbenchAdapterSimple.notifyDataSetChanged();
            workbenchAdapter.getData().clear();
            workbenchAdapter.notifyDataSetChanged();
            workbenchImageAdapter.getData().clear();
            workbenchImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中工地
     */
    public ProjectInfoBean getSiteBean() {
        if (mViewShowSite != null) {
            return mViewShowSite.getSiteBean();
        }
        return null;
    }

    /**
     * Flag shared between the selector launches and eventSelectSite, to tell this page's selection
     * events apart from other pages'.
     */
    private static final String PAGE_WORK_BENCH = "work_form_bench";

    class IconClick implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is read from the adapter that was clicked. The jump is keyed by its
            // identifier and given the currently selected site, which may be null.
            List<PageButtonBean.ButtonListBean> data = adapter.getData();
            PageButtonBean.ButtonListBean itemBean = data.get(position);
            PermSpUtil.jump(getContext(), itemBean.getIdentifier(), mViewShowSite.getSiteBean(), PermSpUtil.JUMP_FROM_WORKBENCH);
        }
    }

    @Override
    public String getPageId() {
        // Identifier this fragment reports as its page id to the base class.
        return "page_tab_work_panel";
    }

    /**
     * Collects the unfiltered button lists from the three fetchData groups. It is cleared at the
     * start of each fetchData call and sent with CheckTabbarPermEvent.
     */
    List<PageButtonBean.ButtonListBean> checkButtonList = new ArrayList<>();
    /**
     * Set by the top, sales and supply-chain callbacks respectively. They are cleared together
     * once the event is posted.
     */
    private boolean topFinishLoad;
    private boolean crmFinishLoad;
    private boolean scmFinishLoad;
}
