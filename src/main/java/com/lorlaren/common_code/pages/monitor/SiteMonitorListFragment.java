/*
 * Shows a paged list of site cameras with two single-select filters (online status and relation),
 * pull-down refresh and pull-up paging, and a per-row action menu whose entries come from
 * permission buttons. initView builds the filters and list, then a delayed task runs the first
 * fetch and the permission lookup. fetchData keeps page, is_online and is_relation in the shared
 * params; a TOP fetch resets page to 1, any other direction advances it, and rollbackPage steps it
 * back when a load fails. The row actions (relate, unbind, rename, delete) each call the service
 * and then reload page 1. Relating goes through a site picker whose result comes back as a
 * SiteSelectEvent on EventBus, with tempItemId holding the pending camera id.
 */
package com.lorlaren.common_code.pages.monitor;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.utils.imageCompression.StringUtils;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.Monitor;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.OnMonitorEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SelectPlanApplyActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.MyDialog;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Uses mContext and eventData inherited from AppBaseFragment; getLayoutId, initView and getPageId
 * override its hooks.
 */
public class SiteMonitorListFragment extends AppBaseFragment {

    /**
     * Pull-to-refresh container; its direction is switched between TOP and BOTH in fetchData
     * depending on whether all rows are loaded.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private SiteMonitorAdapter projectPlanAdapter;
    /**
     * Request parameters for the list query, reused across fetches; a non-TOP fetch parses the
     * page entry, so a TOP fetch must have set it first.
     */
    private RequestParams params;
    private EmptyView emptyView;
    /**
     * Options of the device relation filter, read from nodePlanItemsClueConfig in
     * initPlanFilterView.
     */
    private List<Item> nodePlanItems;
    /**
     * Options of the online status filter, read from nodeStatueListClueConfig in
     * initStatueFilterView.
     */
    private List<Item> nodeStatueList;
    private ClueConfig nodeStatueListClueConfig;
    private ClueConfig nodePlanItemsClueConfig;
    /**
     * Add button in the layout; initButton hides it when the add permission is absent.
     */
    private WJBlueButton wjbbAddBtn;
    private TextView tvTotal;
    /**
     * Row showing the total count; it is attached to the adapter only when the server total is
     * positive.
     */
    private View listHeaderView;
    /*选项设置*/
    private FilterView projectStatusFilter;//状态
    private FilterView projectPlanFilter;//全部设备
    private FilterContentViewSingleSelect projectStatusView;//状态
    private FilterContentViewSingleSelect projectPlanView;//全部设备
    private WJDialogFragmentBottomList dialogBottomList;
    /**
     * Labels of the row action menu, refilled by initButton with 取消 always last; showListDialog
     * maps the tapped position back to a label through this list.
     */
    private List<String> dialogContents = new ArrayList<>();

    private MyDialog myDialog;
    /**
     * Selected filter ids, sent as is_online and is_relation; 0 is the "all" option in both
     * filters.
     */
    private int status = 0, type = 0;
    /**
     * Id of the site last chosen in the site picker, kept as a string because the request takes it
     * as project_id.
     */
    private String site_id;
    /**
     * Id of the camera waiting to be related to a site, set when the 关联工地 action opens the picker.
     */
    private int tempItemId = 0;
    /**
     * Floating add button; its visibility follows the add permission found by initButton.
     */
    View tvFloatAddBtn;

    @Override
    protected int getLayoutId() {
        // The layout must hold the head view, both filter bars, the add buttons and the container
        // that initRecyclerView fills.
        return R.layout.layout_refresh_frame_head_filter_btn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets refreshListView and eventSelectSite receive events; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds fresh params and the option lists of both filters; the option ids are the values
     * fetchData sends, e.g. choosing 离线 sets status to 2 and the request carries is_online=2.
     */
    private void initParams() {
        params = new RequestParams();
        nodeStatueListClueConfig = new ClueConfig();
        List<Item> nodeStatueList = new ArrayList<>();
        nodeStatueList.add(new Item(0, "所有状态"));
        nodeStatueList.add(new Item(1, "在线"));
        nodeStatueList.add(new Item(2, "离线"));
        nodeStatueListClueConfig.setItems(nodeStatueList);

        nodePlanItemsClueConfig = new ClueConfig();
        List<Item> nodePlanList = new ArrayList<>();
        nodePlanList.add(new Item(0, "全部设备"));
        nodePlanList.add(new Item(1, "已关联"));
        nodePlanList.add(new Item(2, "未关联"));
        nodePlanItemsClueConfig.setItems(nodePlanList);
    }

    /**
     * Inside BaseMainActivity the title is placed on the left with no back button; in any other
     * host it is centred and a back arrow finishes the activity.
     */
    private void initHeadView(View rootView) {
        HeadView headView = rootView.findViewById(R.id.head_view);
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("工地摄像头");
        } else {
            headView.setTitle("工地摄像头");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initView(final View rootView) {
        // Must run first: the filter setup reads the configs it creates and fetchData reads
        // params.
        initParams();
        //设置头部
        initHeadView(rootView);

        wjbbAddBtn = rootView.findViewById(R.id.wjbb_add_btn);
        wjbbAddBtn.setText("添加摄像头");
        wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMonitorActivity.startActivity(mContext);
            }
        });

        rootView.findViewById(R.id.layout_header);
        projectStatusFilter = rootView.findViewById(R.id.project_status_filter);
        projectPlanFilter = rootView.findViewById(R.id.project_plan_filter);
        // Drop-down panels get the screen height less 120 dp so an open list stays inside the
        // screen below the header.
        int screenH = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 120.0F);
        projectStatusFilter.setExpandedViewHeight(screenH);
        projectPlanFilter.setExpandedViewHeight(screenH);
        //设置选项
        projectStatusView = new FilterContentViewSingleSelect(mContext);
        projectPlanView = new FilterContentViewSingleSelect(mContext);
        projectStatusFilter.setSelected(true);
        projectPlanFilter.setSelected(true);

        //设置回调
        projectStatusView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {
            }

            @Override
            public void reset() {
            }

            // The first selected item supplies both the label and the status id; an empty or null
            // selection falls back to 所有状态 and 0. The panel closes and page 1 is reloaded so the
            // list matches the new filter.
            @Override
            public void confirm(List<Item> items) {
                if (null != items && items.size() > 0) {
                    projectStatusFilter.setTxtName(items.get(0).getName());
                    status = items.get(0).getId();
                } else {
                    projectStatusFilter.setTxtName("所有状态");
                    status = 0;
                }
                projectStatusFilter.close();
                //设置数据
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        projectPlanView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {
            }

            @Override
            public void reset() {
            }

            // Same flow as the status filter, but the chosen id goes into type and the fallback
            // label is 全部设备.
            @Override
            public void confirm(List<Item> items) {
                if (null != items && items.size() > 0) {
                    projectPlanFilter.setTxtName(items.get(0).getName());
                    type = items.get(0).getId();
                } else {
                    projectPlanFilter.setTxtName("全部设备");
                    type = 0;
                }
                projectPlanFilter.close();
                //设置数据
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        //设置内容视图
        projectStatusFilter.setExpandedView(projectStatusView);
        projectPlanFilter.setExpandedView(projectPlanView);
        tvFloatAddBtn = rootView.findViewById(R.id.tv_float_add_btn);
        tvFloatAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMonitorActivity.startActivity(mContext);
            }
        });
        //初始化过滤栏
        initStatueFilterView();
        initPlanFilterView();
        initRecyclerView(rootView);
    }

    /**
     * Builds the list area, wires row clicks and the action menu, and schedules the first load of
     * data and permissions.
     */
    private void initRecyclerView(View view) {
        //初始化 添加列表头部View
        initListHeaderView();

        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
        // The refresh layout is inflated without a parent and then added to the container from the
        // main layout.
        ConstraintLayout refreshLayout = (ConstraintLayout) ConstraintLayout.inflate(mContext, R.layout.layout_refresh_recycler_view_no_head, null);
        container.addView(refreshLayout);
        mSwipyRefreshLayout = (SwipyRefreshLayout) refreshLayout.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // TOP means pull-down (reload page 1) and BOTTOM pull-up (next page); each pull also
        // reports the page end to analytics and reloads the permission buttons.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                //--------------------------------------------数据采集-------------------------------//
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                fetchData(direction);
                initButton();

            }
        });
        RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(com.lorlaren.common_code.R.color.color_F4F4F4);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        projectPlanAdapter = new SiteMonitorAdapter();
        recyclerView.setAdapter(projectPlanAdapter);
        emptyView = new EmptyView(mContext);
        // The adapter shows this view when it has no rows; fetchData only changes its image, text
        // and visibility.
        projectPlanAdapter.setEmptyView(emptyView);
        projectPlanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter data, and the detail page gets the camera id
                // from that row.
                Monitor item = projectPlanAdapter.getData().get(position);
                MonitorDetailActivity.startActivity(mContext, item.getId());
            }
        });
        // Created before any row can be tapped, because showListDialog does nothing while
        // dialogBottomList is null.
        initDialog();
        projectPlanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's more button opens the action menu; other child views are ignored.
                if (view.getId() == R.id.ll_site_camera_more) {
                    Monitor item = projectPlanAdapter.getData().get(position);
                    showListDialog(item);
                }
            }
        });

        View footer = LayoutInflater.from(mContext).inflate(R.layout.view_space_top, null);
        projectPlanAdapter.setFooterView(footer);
        // The first fetch and the permission lookup are posted 400 ms after setup and run on the
        // main thread through the refresh layout's handler.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
                initButton();
            }
        }, 400);
    }

    /**
     * Asks the permission service for the buttons of this page and turns their identifiers into
     * menu labels and add-button visibility; it runs on first load and on every pull.
     */
    private void initButton() {
        new PagePermButton(mContext, "app_page_project_camera", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> pageButtonLists) {
                dialogContents.clear();
                List<String> roleLists = new ArrayList<>();
                boolean isHaveAdd = false;
                // Identifiers not matched by a case are skipped; the add identifier controls
                // visibility only and gives no menu entry.
                for (PageButtonBean.ButtonListBean bean : pageButtonLists) {
                    switch (bean.getIdentifier()) {
                        case "app_btn_project_add_camera":
                            isHaveAdd = true;
                            break;
                        case "app_btn_project_relation_camera":
                            roleLists.add("关联工地");
                            break;
                        case "app_btn_project_unrelation_camera":
                            roleLists.add("解绑工地");
                            break;
                        case "app_btn_project_update_camera":
                            roleLists.add("更改名称");
                            break;
                        case "app_btn_project_delete_camera":
                            roleLists.add("删除设备");
                            break;
                    }
                }
                // Entries are added in a fixed order whatever order the server uses, and each
                // label at most once; e.g. delete and relate give 关联工地, 删除设备, 取消.
                if(roleLists.contains("关联工地")){
                    dialogContents.add("关联工地");}
                if(roleLists.contains("解绑工地")){
                    dialogContents.add("解绑工地");
                }
                if(roleLists.contains("更改名称")){
                    dialogContents.add("更改名称");
                }
                if(roleLists.contains("删除设备")){
                    dialogContents.add("删除设备");
                }
                dialogContents.add("取消");
                if(isHaveAdd){
                    tvFloatAddBtn.setVisibility(View.VISIBLE);
                }else{
                    wjbbAddBtn.setVisibility(View.GONE);
                    tvFloatAddBtn.setVisibility(View.GONE);
                }

                if (projectPlanAdapter!=null) {
                    // More than one entry means at least one action besides 取消, so the adapter
                    // shows the per-row menu.
                    if (dialogContents.size()>1) {
                        projectPlanAdapter.setMenuShow(true);
                    } else {
                        projectPlanAdapter.setMenuShow(false);
                    }
                }
            }

            @Override
            public void buttonFailed(String json) {
                if (projectPlanAdapter!=null) {
                    projectPlanAdapter.setMenuShow(false);
                }
            }
        });
    }

    /**
     * Inflated without a parent; fetchData attaches or removes it as the adapter header, and the
     * sort label is not used on this page.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = (TextView) listHeaderView.findViewById(R.id.tv_total);
        TextView tvSort = (TextView) listHeaderView.findViewById(R.id.tv_sort);
        tvSort.setVisibility(View.GONE);
    }

    private void initDialog() {
        dialogBottomList = new WJDialogFragmentBottomList();
        dialogBottomList.setConfigItems(dialogContents);
    }

    /**
     * Returns early when the menu holds only 取消. The listener is set again on each tap so the
     * actions act on the row just tapped.
     */
    private void showListDialog(final Monitor item) {
        if(dialogContents.size()<=1){
            return;
        }
        if (dialogBottomList != null) {
            dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
                @Override
                public void onClick(int position) {
                    // Actions are chosen by label, not by position, because positions shift with
                    // the permissions granted.
                    switch (dialogContents.get(position)) {
                        case "关联工地":
                            dismissDialog();
                            // Only opens the site picker; the relate request is sent later by
                            // eventSelectSite, once the chosen site comes back with tempItemId
                            // still set.
                            SelectPlanApplyActivity.startActivity(mContext, Constants.MONITOR_PAGE_TYPE);
                            tempItemId = item.getId();
                            break;
                        case "解绑工地":
                            // The row's item id is passed as the project_id of the unbind request.
                            unBindProject(item.getId(), item.getItem_id());
                            dismissDialog();
                            break;
                        case "更改名称":
                            //更改名称
                            showNickNameDialog(item.getId(), item.getDevice_name());
                            dismissDialog();
                            break;
                        case "删除设备":
                            //删除
                            deleteMonitor(item.getId(), item.getDevice_name());
                            dismissDialog();
                            break;
                    }
                    // The last entry is always 取消, which only closes the menu.
                    if (position == dialogContents.size() - 1) {
                        dismissDialog();
                    }
                }
            });
            dialogBottomList.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    private void dismissDialog() {
        if (dialogBottomList != null) {
            dialogBottomList.dismiss();
        }
    }

    /**
     * The edit box is prefilled with the current name when there is one; confirming with empty
     * text closes the dialog without sending a request.
     */
    private void showNickNameDialog(final int id, String device_name) {
        myDialog = new MyDialog(mContext);
        myDialog.setTitle("修改设备名称");
        myDialog.setHintMessage("请输入设备名");
        if (!TextUtils.isEmpty(device_name)) {
            myDialog.setMessage(device_name);
        }
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (!StringUtils.isEmpty(myDialog.getEditTextString())) {
                    putProjectCameraUpdate(id, myDialog.getEditTextString());
                }
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Loads one page of cameras with the current filters. TOP sets page 1 and replaces the list;
     * any other direction advances the page and appends. E.g. at page 3 a pull-up requests page 4,
     * and if that fails rollbackPage puts page back to 3.
     */
    public void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Reads the page number stored by the previous fetch.
            int currentPage = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(currentPage + 1));
        }
        // Filters are sent on every request, so a pull-up keeps paging within the current filter.
        params.put("is_online", String.valueOf(status));
        params.put("is_relation", String.valueOf(type));
        GeneralServiceBiz.getInstance(mContext).getProjectCameraList(params, new Observer<BaseResponse<BaseListResponseData<Monitor>>>() {

            // These fields live on this observer, so each request formats its own total text.
            private SpannableString spannableString;
            private String format = "共0个";
            private ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_text_middle));

            @Override
            public void onCompleted() {
                //---------------------------------------------隐藏进度条---------------------------------//
                mSwipyRefreshLayout.setRefreshing(false);
            }

            // Hides the spinner and undoes the page advance. A failed pull-up keeps the rows
            // already shown; a failed refresh clears the list and shows the empty view.
            @Override
            public void onError(Throwable e) {
                //---------------------------------------------隐藏进度条---------------------------------//
                mSwipyRefreshLayout.setRefreshing(false);
                rollbackPage(direction);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    return;
                }

                projectPlanAdapter.setNewData(new ArrayList<Monitor>());
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                emptyView.setEmptyViewSubTitle("暂无相关内容");
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Monitor>> body) {
                // Response codes are compared with the Constants values: OK fills the list,
                // relogin forces a new login, and any other code shows an error.
                if (Constants.RESPONSE_OK.equals(body.getCode())) {
                    //显示页面
                    BaseListResponseData<Monitor> responseData = body.getData();
                    // A success with no data is treated as an empty result.
                    if (null == responseData) {
                        projectPlanAdapter.setNewData(new ArrayList<Monitor>());
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                        return;
                    }
                    int siteNum = body.getData().getTotal();
                    // Only a positive total shows the header row; zero removes it.
                    if (!TextUtils.isEmpty(String.valueOf(siteNum)) && siteNum > 0) {
                        format = String.format(getString(R.string.total_count), siteNum);
                        spannableString = new SpannableString(format);
                        // The span covers every character but the first and last. If the resource
                        // produced 共12个 (length 4), indexes 1 to 3 are coloured, which is the
                        // number 12.
                        spannableString.setSpan(colorSpan, 1, format.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvTotal.setText(spannableString);
                        projectPlanAdapter.setHeaderView(listHeaderView);
                    } else {
                        projectPlanAdapter.removeHeaderView(listHeaderView);
                    }
                    List<Monitor> list = body.getData().getList();
                    // A refresh replaces the rows and a pull-up appends them.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        projectPlanAdapter.setNewData(list);
                    } else {
                        projectPlanAdapter.addData(list);
                        projectPlanAdapter.loadMoreComplete();
                    }
                    // Pull-up is allowed only while fewer rows are loaded than the total. E.g.
                    // total 25 with 20 loaded gives BOTH; after the next 5 rows the count is 25
                    // and only TOP remains.
                    if (projectPlanAdapter.getData().size() == siteNum) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    if (projectPlanAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(body.getCode())) {
                    ToastView.showAutoDismiss(mContext, body.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(body.getCode())) {
                    rollbackPage(direction);
                    emptyView.setApiErrorView(body.getDescription());
                } else {
                    rollbackPage(direction);
                    emptyView.setApiErrorView(body.getDescription());
                }
            }
        });
    }

    /**
     * Undoes the page advance of a failed non-TOP load and never goes below 1, e.g. a failed page
     * 4 puts page back to 3. TOP loads are left alone because they always use page 1.
     */
    private void rollbackPage(SwipyRefreshLayoutDirection direction) {
        if (direction != SwipyRefreshLayoutDirection.TOP) {
            int page = Integer.parseInt(params.get("page"));
            if (page > 1) {
                params.put("page", String.valueOf(page - 1));
            }
        }
    }

    /**
     * Relates the camera id to the chosen site id and reloads page 1 on success; a relogin code
     * forces a new login and other codes show the server message.
     */
    private void fetchProjectRelationCamera(int id, String project_id) {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        params.put("project_id", project_id);
        GeneralServiceBiz.getInstance(mContext).fetchProjectRelationCamera(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse basisResponse) {
                if (Constants.RESPONSE_OK.equals(basisResponse.getCode())) {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                } else if (Constants.RESPONSE_RELOGIN.equals(basisResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                }
            }
        });
    }

    /**
     * Shows a loading dialog, sends the camera id and project id to unbind them, and on success
     * reloads page 1. The dialog is closed in onCompleted or onError.
     */
    private void fetchProjectUnrelationCamera(int id, String project_id) {
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        params.put("project_id", project_id);
        GeneralServiceBiz.getInstance(mContext).fetchProjectUnrelationCamera(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse basisResponse) {
                if (Constants.RESPONSE_OK.equals(basisResponse.getCode())) {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                } else if (Constants.RESPONSE_RELOGIN.equals(basisResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                }
            }
        });
    }

    /**
     * Sends the new device name for the camera and reloads page 1 on success, with the same
     * loading dialog and error handling as unbinding.
     */
    private void putProjectCameraUpdate(int id, String device_name) {
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        params.put("device_name", device_name);
        GeneralServiceBiz.getInstance(mContext).putProjectCameraUpdate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse basisResponse) {
                if (Constants.RESPONSE_OK.equals(basisResponse.getCode())) {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                } else if (Constants.RESPONSE_RELOGIN.equals(basisResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                }
            }
        });
    }

    /**
     * Asks for confirmation; only the right button sends the unbind request, and the left button
     * closes the dialog without a request.
     */
    private void unBindProject(final int id, final String project_id) {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确认解绑工地吗？")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("解绑")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        fetchProjectUnrelationCamera(id, project_id);
                    }

                    @Override
                    public void onLeftButtonClickListener() {
                    }
                });
    }

    /**
     * Confirmation text quotes the device name; only the right button leads to
     * putProjectCameraDelete.
     */
    private void deleteMonitor(final int id, final String device_name) {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确认删除“" + device_name + "”吗？")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("删除")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        putProjectCameraDelete(id);
                    }

                    @Override
                    public void onLeftButtonClickListener() {
                    }
                });
    }

    /**
     * Deletes the camera by id behind a loading dialog and reloads page 1 on success.
     */
    private void putProjectCameraDelete(int id) {
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        GeneralServiceBiz.getInstance(mContext).putProjectCameraDelete(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse basisResponse) {
                if (Constants.RESPONSE_OK.equals(basisResponse.getCode())) {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                } else if (Constants.RESPONSE_RELOGIN.equals(basisResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, basisResponse.getDescription());
                }
            }
        });
    }

    /**
     * Any OnMonitorEvent reloads page 1. With no thread mode this runs on the posting thread
     * (EventBus default), and fetchData touches views, so the event must be posted on the main
     * thread.
     */
    @Subscribe
    public void refreshListView(OnMonitorEvent event) {
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Receives the site picked in the picker on the main thread; an event arriving while no
     * relation is pending only updates site_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            site_id = "" + event.getSiteBean().getId();
            // 0 means no relation is pending. The id is cleared once used, so later site
            // selections do not relate that camera again.
            if (tempItemId > 0) {
                fetchProjectRelationCamera(tempItemId, site_id);
                tempItemId = 0;
            }
        }
    }

    /**
     * 初始化全部设备下拉菜单
     */
    private void initPlanFilterView() {
        // Marks the option with id 0 (全部设备) as checked, so the drop-down starts on "all devices".
        if (null != nodePlanItemsClueConfig) {
            nodePlanItems = nodePlanItemsClueConfig.getItems();
            for (Item item : nodePlanItems) {
                if (item.getId() == 0) {
                    item.setCheck(true);
                }
            }
        }
        if (nodePlanItems != null && nodePlanItems.size() > 0) {
            projectPlanView.setData(nodePlanItems);
        }
    }

    /**
     * 初始化状态下拉菜单
     */
    private void initStatueFilterView() {
        //设备状态
        if (null != nodeStatueListClueConfig) {
            // Loads the status options and checks the one whose id equals status; status starts at
            // 0, so 所有状态 is checked and shown on the filter bar.
            nodeStatueList = nodeStatueListClueConfig.getItems();
        }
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

    /**
     * 下拉View显示时将其关闭并返回false，否则返回true
     */
    public boolean onBackPressed() {
        boolean ret = true;

        if (null != projectPlanFilter && projectPlanView.isShown()) {
            projectPlanFilter.close();
            ret = false;
        }
        if (null != projectStatusFilter && projectStatusView.isShown()) {
            projectStatusFilter.close();
            ret = false;
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and clears the filter data.
        EventBus.getDefault().unregister(this);
        nodePlanItems = null;
        nodeStatueList = null;
        nodeStatueListClueConfig = null;
        nodePlanItemsClueConfig = null;
    }

    @Override
    public String getPageId() {
        // Page id passed to AnalyzeAgent when a pull ends the page.
        return "page_monitor_list";
    }
}
