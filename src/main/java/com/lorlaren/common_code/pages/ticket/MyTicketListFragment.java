/*
 * Shows the current user's tickets in a child TicketListFragment, with two dropdown filters above
 * it. Their options come from the "view_dic" and "state_dic" config columns. Confirming a filter
 * writes "view" or "state" into the child's request params and reloads from the top. The first
 * load is posted 500 ms after setup, and later loads follow filter changes or an OnTicketEvent,
 * which CreateTicketActivity posts after a successful create. A page-permission lookup decides
 * whether the floating create button appears. onBackPressed lets the host close an open panel
 * before leaving.
 */
package com.lorlaren.common_code.pages.ticket;

import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnTicketEvent;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTicketListFragment extends BaseFragment {
    /**
     * Created in initFragment and set to null in onDestroy; every later fetch is started through
     * this reference.
     */
    private TicketListFragment fragment;

    private FilterContentViewSingleSelect projectStatusView;
    private FilterContentViewSingleSelect projectPlanView;
    private FilterView projectStatusFilter;
    private FilterView projectPlanFilter;
    private ClueConfig nodeStatueListClueConfig;
    private List<Item> nodeStatueList;
    private ClueConfig nodePlanItemsClueConfig;
    private List<Item> nodePlanItems;
    /**
     * Starts at 2, the same "view" value given to the child in initFragment, so
     * initStatueFilterView can mark the matching option.
     */
    private int status = 2;
    private int type = -1;

    View tvFloatAddBtn;
    private WJBlueButton wjbbAddBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_frame_head_filter_btn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void initParams() {
        // Each callback only stores the config. The filter views are filled from whatever has been
        // stored by the time initStatueFilterView and initPlanFilterView run later in initView.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "view_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    nodeStatueListClueConfig = clueConfig;
                }
            }
        });
        ConfigUtils.getInstance().getConfigByColumn(mContext, "state_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    nodePlanItemsClueConfig = clueConfig;
                }
            }
        });
    }

    private void initHeadView(View layout) {
        HeadView headView = layout.findViewById(R.id.head_view);
        // Inside the main activity the header only shows a left title; on its own page it gets a
        // back arrow that finishes the host activity.
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("我的罚单");
        } else {
            headView.setTitle("我的罚单");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        headView.setRightTextNoBg("所有罚单", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                AllTicketListActivity.startActivity(mContext);
            }
        });
    }


    @Override
    protected void initView(View view) {
        initParams();
        initHeadView(view);
        wjbbAddBtn = view.findViewById(R.id.wjbb_add_btn);
        // This button is kept hidden; only tvFloatAddBtn is revealed, and only by the permission
        // check in initButton.
        wjbbAddBtn.setVisibility(View.GONE);
        wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTicketActivity.startActivity(mContext);
            }
        });
        view.findViewById(R.id.layout_header);
        tvFloatAddBtn = view.findViewById(R.id.tv_float_add_btn);
        tvFloatAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTicketActivity.startActivity(mContext);
            }
        });
        projectStatusFilter = view.findViewById(R.id.project_status_filter);
        projectPlanFilter = view.findViewById(R.id.project_plan_filter);
        // Panels fill the screen minus 120 dp. For example, if dp2px turns 120 dp into 360 px on a
        // 1920 px screen, each panel is 1560 px tall.
        int expandedHeight = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 80 + 40);
        projectStatusFilter.setExpandedViewHeight(expandedHeight);
        projectPlanFilter.setExpandedViewHeight(expandedHeight);
        projectStatusView = new FilterContentViewSingleSelect(mContext);
        projectPlanView = new FilterContentViewSingleSelect(mContext);
        // The status filter is highlighted from the start because a status value is always applied
        // to the list.
        projectStatusFilter.setSelected(true);
        projectStatusView.setOnSelectListener(new FilterSelectListener() {

            @Override
            public void confirm(List<Item> mData) {
                if (mData != null && mData.size() > 0) {
                    projectStatusFilter.setTxtName(mData.get(0).getName());
                    status = mData.get(0).getId();
                } else {
                    // With no selection the status falls back to 0 and shows a fixed label in
                    // place of an option name.
                    projectStatusFilter.setTxtName("未完成");
                    status = 0;
                }
                projectStatusFilter.close();
                // Writes straight into the child's params map, so the next fetch and every later
                // one use the new status.
                fragment.getParams().put("view", String.valueOf(status));
                fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void reset() {
            }

            @Override
            public void select(List<Item> mData) {
            }
        });

        projectPlanView.setOnSelectListener(new FilterSelectListener() {

            @Override
            public void confirm(List<Item> mData) {
                if (mData != null && mData.size() > 0) {
                    projectPlanFilter.setTxtName(mData.get(0).getName());
                    type = mData.get(0).getId();
                    // The plan filter is only highlighted for ids above 0, so choosing the id-0
                    // option looks the same as having no filter.
                    if (type > 0) {
                        projectPlanFilter.setSelected(true);
                    } else {
                        projectPlanFilter.setSelected(false);
                    }

                } else {
                    projectPlanFilter.setTxtName("全部");
                    type = 0;
                }
                projectPlanFilter.close();
                fragment.getParams().put("state", String.valueOf(type));
                fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void reset() {
            }

            @Override
            public void select(List<Item> mData) {
            }
        });

        this.projectStatusFilter.setExpandedView(projectStatusView);
        projectPlanFilter.setExpandedView(projectPlanView);
        initStatueFilterView();
        initPlanFilterView();
        initFragment();
        // The first load is delayed by 500 ms; the null check covers the fragment having been
        // destroyed in the meantime.
        projectStatusFilter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }, 500);
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The initial "view" 2 and "state" 0 match status and the id-0 plan option that
        // initPlanFilterView marks as checked.
        bundle.putInt("data_range", 1);
        bundle.putInt("view", 2);
        bundle.putInt("state", 0);
        fragment = new TicketListFragment();
        fragment.setArguments(bundle);
        // commitNow makes the child exist at once, so the filter listeners and the delayed fetch
        // can use it.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        initButton();
    }

    private void initButton() {
        new PagePermButton(mContext, "app_ticket_list", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeanList) {
                // Only the "app_ticket_create" identifier has an effect here: it shows the
                // floating add button, and other identifiers are ignored.
                for (PageButtonBean.ButtonListBean bean : buttonListBeanList) {
                    switch (bean.getIdentifier()) {
                        case "app_ticket_create":
                            tvFloatAddBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                // If the lookup fails, both add buttons are hidden.
                wjbbAddBtn.setVisibility(View.GONE);
                tvFloatAddBtn.setVisibility(View.GONE);
            }
        });

    }

    private void initPlanFilterView() {
        if (nodePlanItemsClueConfig != null) {
            nodePlanItems = nodePlanItemsClueConfig.getItems();
            for (Item it : nodePlanItems) {
                // Marks every option with id 0 as checked, matching the "state" 0 the child starts
                // with.
                if (it.getId() == 0) {
                    it.setCheck(true);
                }
            }
        }
        if (nodePlanItems != null && nodePlanItems.size() > 0) {
            projectPlanView.setData(nodePlanItems);
        }
    }

    private void initStatueFilterView() {
        if (nodeStatueListClueConfig != null) {
            nodeStatueList = nodeStatueListClueConfig.getItems();
        }
        // Besides loading the options, the loop finds the option whose id equals status and sets
        // it as the default check and as the filter's label.
        if (nodeStatueList != null && nodeStatueList.size() > 0) {
            projectStatusView.setData(nodeStatueList);
            for (int i = 0; i < nodeStatueList.size(); i++) {
                if (status == nodeStatueList.get(i).getId()) {
                    projectStatusView.setDefaultCheck(i);
                    projectStatusFilter.setTxtName(nodeStatueList.get(i).getName());
                }
            }
        }
    }

    @Subscribe
    public void refreshListView(OnTicketEvent event) {
        if (fragment != null) {
            fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
        }
    }


    /**
     * Closes whichever filter panels are open and returns true only when none was shown, so one
     * back press first closes the panels and the next one leaves the page.
     */
    public boolean onBackPressed() {
        boolean canExit = true;
        if (projectPlanFilter != null && projectPlanView.isShown()) {
            projectPlanFilter.close();
            canExit = false;
        }
        if (projectStatusFilter != null && projectStatusView.isShown()) {
            projectStatusFilter.close();
            canExit = false;
        }
        return canExit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The fragment and config references are dropped after unregistering, so a late event or
        // delayed fetch finds null and does nothing.
        fragment = null;
        nodePlanItems = null;
        nodeStatueList = null;
        nodeStatueListClueConfig = null;
        nodePlanItemsClueConfig = null;
    }

}
