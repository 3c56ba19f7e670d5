/*
 * Shows a paged, swipe-to-refresh list of work orders. The list is filtered by three single-select
 * drop-downs (status, type and task category) and by a set of selected users. initView wires the
 * clicks, then builds the list through initRecyclerView, which also creates requestParams through
 * initParams. After that, initFilter builds the filters, whose options arrive asynchronously from
 * ConfigUtils. Filter confirms, EventBus events, activity results and the public methods all end
 * in fetchData. fetchData rebuilds the shared requestParams from formStatus, formType, formCateId
 * and usersList, then replaces or appends adapter data. getPermUser fills the avatar area and
 * selectIds from the permitted-user list.
 */
package com.lorlaren.common_code.pages.workform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.callback.FormFilterEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.WorkFormTurnEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.CompleteAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.workform.allworkform.AllWorkFormActivity;
import com.lorlaren.common_code.pages.workform.allworkform.SearchWorkFormActivity;
import com.lorlaren.common_code.service.UpLoadFileService;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.filter_view.FilterContentViewSingleSelect;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.lorlaren.common_code.widget.filter_view.OnClickFilterViewListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Relies on mContext and eventData, which are inherited from AppBaseFragment and not declared
 * here.
 */
public class TabWorkformFragment extends AppBaseFragment {


    /**
     * Filter headers, each paired with one expanded single-select content view: followView,
     * labelView or nodeView. They are closed when the fragment becomes invisible, or on back while
     * one is open.
     */
    private FilterView followFilter;
    private FilterView labelFilter;

    private FilterView nodeFilter;

    private FilterContentViewSingleSelect followView;

    private FilterContentViewSingleSelect labelView;
    private FilterContentViewSingleSelect nodeView;
    private TextView tvNameImg;
    private ImageView ivImage;
    private TextView tvAllWorkForm;
    private EmptyView emptyView;
    private View ivPlusUnit;
    private View flContainer;
    /**
     * Assigned only inside ConfigUtils callbacks, so each stays null until its callback has run.
     */
    private ClueConfig workOrderStatus;
    private ClueConfig workOrderType;
    private ClueConfig workOrderTaskCates;
    /**
     * Options shown in the drop-downs. The type list gets an extra id -1 entry at its end, and the
     * category list an extra id 0 entry at its start. eventFilterStatus and setFilter search these
     * lists by id to sync the UI; while a list is null, that sync is skipped.
     */
    private List<Item> workOrderStatusItems;
    private List<Item> workOrderTypeItems;
    private List<Item> workOrderTaskCatesItems;
    //work_form为传入靠Eventbus区分item的唯一标识
    private static final String PAGE_WORK_FORM = "work_form";


    /**
     * Created once in initParams and rewritten by every fetchData call. Keys therefore persist
     * between requests unless fetchData removes them. "page" holds the current page number as a
     * string.
     */
    private RequestParams requestParams;
    /**
     * Users in follow_list, held as string ids. Filled by getPermUser and by the person-selection
     * result.
     */
    private List<String> selectIds;

    /**
     * Bus user id of the logged-in user, passed to the adapter. It stays null when LoginUtil has
     * no stored user.
     */
    private String login_user_id;

    private LinearLayout ll_back;
    private TextView tv_main_title;

    /**
     * 输入框的偏移值
     */
    int offset;


    private SwipyRefreshLayout mSwipeRefreshLayout;
    private CompleteAdapter completeAdapter;
    private User userInfo;
    /**
     * The only source setAvatar reads. It is replaced wholesale by getPermUser or by a
     * person-selection result.
     */
    private List<UserBean> follow_list = new ArrayList<>();

    //工单状态
    private int formStatus = 1;
    //工单类型
    private int formType = 0;
    //任务类别
    private int formCateId = 0;
    /**
     * Integer ids of users chosen through the person-selection result. While this is null, no
     * "users" parameter is sent; once filled, the ids are sent as a JSON array.
     */
    private List<Integer> usersList;
    /**
     * setCurrentItem does nothing while this is null.
     */
    private ViewPager mViewPager;

    @Override
    public String getPageId() {
        // Also used as the analytics page key passed to AnalyzeAgent.onPageEnd.
        return "page_tab_sheet";
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokedInResumed) {
        super.onVisibleToUserChanged(isVisibleToUser, invokedInResumed);
        // Closing on hide stops a drop-down from staying open after the user leaves the tab. The
        // null checks cover a visibility change that happens before initFilter has run.
        if (!isVisibleToUser) {
            if (followFilter != null) followFilter.close();
            if (labelFilter != null) labelFilter.close();
            if (nodeFilter != null) nodeFilter.close();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_workform;
    }

    @Override
    protected void initView(View root) {

        // 50 dp converted to pixels. setOffsetY can later force this to 0.
        offset = DensityUtil.dp2px(mContext, 50);
        userInfo = LoginUtil.getUserInfo(mContext);

        final EditText etSelectProject = root.findViewById(R.id.et_select_project);
        // Not focusable, so a tap opens the search screen instead of starting text input.
        etSelectProject.setFocusable(false);
        etSelectProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchWorkFormActivity.startActivity(mContext, SearchWorkFormActivity.IS_FROM_MY);
            }
        });


        ivImage = root.findViewById(R.id.iv_image);
        tvNameImg = root.findViewById(R.id.tv_name_img);
        ll_back = root.findViewById(R.id.ll_back);
        tv_main_title = root.findViewById(R.id.tv_main_title);
        tvAllWorkForm = root.findViewById(R.id.tv_all_work_form);
        flContainer = root.findViewById(R.id.fl_container);
        ivPlusUnit = root.findViewById(R.id.iv_plus_unit);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        View tvWorkFormAdd = root.findViewById(R.id.tv_workform_add_btn);

        tvWorkFormAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateWorkFormActivity.startActivity(getActivity(), "", "", "",false);
            }
        });

        // Setting a listener makes the container clickable, so taps on it are consumed rather than
        // passed to views behind it.
        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvAllWorkForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AllWorkFormActivity.startActivity(mContext);
            }
        });
        // This order matters: initRecyclerView calls initParams, which creates requestParams and
        // selectIds. The filter confirm callbacks need both through fetchData.
        initRecyclerView(root);
        initFilter(root);
    }


    private void initRecyclerView(View root) {
        // Must precede the posted initial fetch below, which reads requestParams.
        initParams();

        mSwipeRefreshLayout = root.findViewById(R.id.swipy_container);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Ends the analytics page session with the parameters that the previous fetchData
                // copied into eventData. The new request then overwrites them.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                // TOP reloads page 1; BOTTOM asks for the next page and appends it.
                fetchData(direction);
            }
        });


        RecyclerView mRecycleView = root.findViewById(R.id.recycler_view);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setHasFixedSize(true);

        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        completeAdapter = new CompleteAdapter();
        mRecycleView.setAdapter(completeAdapter);
        emptyView = new EmptyView(mContext);
        completeAdapter.setEmptyView(emptyView);
        // login_user_id was set by initParams at the start of this method.
        completeAdapter.setLoginUserId(login_user_id);

        // Posting runs the first page load and the user-list fetch after the current layout pass,
        // rather than inside initView.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
                getPermUser();
            }
        });

        //设置空白头布局
        LinearLayout headerView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
        completeAdapter.setHeaderView(headerView);
        // Keeps the header and footer visible even while the empty view is showing.
        completeAdapter.setHeaderFooterEmpty(true, true);
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Workform item = completeAdapter.getData().get(position);
                WorkFormDetailActivity.startActivity(mContext, item.getId());
            }
        });


    }

    private void initFilter(View root) {

        followFilter = (FilterView) root.findViewById(R.id.follow_filter);
        labelFilter = (FilterView) root.findViewById(R.id.label_filter);
        nodeFilter = (FilterView) root.findViewById(R.id.node_filter);

        int screenHeight = AppUtils.getScreenHeight(mContext);
        // Example: on a 2000 px screen at density 3, 220 dp is 660 px, so each drop-down can
        // expand to 1340 px.
        int expandedViewHeight = screenHeight - DensityUtil.dp2px(mContext, 220);
        followFilter.setExpandedViewHeight(expandedViewHeight);
        labelFilter.setExpandedViewHeight(expandedViewHeight);
        nodeFilter.setExpandedViewHeight(expandedViewHeight);

        followFilter.setMarginBottom(DensityUtil.dp2px(mContext,50));
        labelFilter.setMarginBottom(DensityUtil.dp2px(mContext,50));
        nodeFilter.setMarginBottom(DensityUtil.dp2px(mContext,50));
        followView = new FilterContentViewSingleSelect(mContext);

        labelView = new FilterContentViewSingleSelect(mContext);
        nodeView = new FilterContentViewSingleSelect(mContext);
        // Only the status header starts highlighted, since formStatus starts at 1 and so always
        // filters.
        followFilter.setSelected(true);
        followFilter.setExpandedView(followView);
        labelFilter.setExpandedView(labelView);
        nodeFilter.setExpandedView(nodeView);

        // This callback may run later. Until it does, the status drop-down has no data and its
        // label is not set.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "work_order_filter_status", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                workOrderStatus = config;
                if (workOrderStatus != null) {
                    workOrderStatusItems = workOrderStatus.getItems();
                    for (Item item : workOrderStatusItems) {
                        // Pre-checks the entry with id 1, matching formStatus's starting value.
                        if (item.getId() == 1) item.setCheck(true);
                    }

                    if (workOrderStatusItems != null && workOrderStatusItems.size() > 0) {
                        followView.setData(workOrderStatusItems);
                        // Reads formStatus when the callback runs, so a value already set by
                        // setFilter or an event is the one shown as selected.
                        for (int i = 0; i < workOrderStatusItems.size(); i++) {
                            if (formStatus == workOrderStatusItems.get(i).getId()) {
                                followView.setDefaultCheck(i);
                                followFilter.setTxtName(workOrderStatusItems.get(i).getName());
                            }
                        }
                    }
                }
            }
        });

        ConfigUtils.getInstance().getConfigByColumn(mContext, "work_order_filter_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                workOrderType = config;
                if (workOrderType != null) {
                    Item item = new Item();
                    item.setId(-1);
                    item.setName("供应商");
                    // Appends a synthetic entry with id -1 to the end of the type list. For that
                    // id, fetchData sends "types" and no "type".
                    workOrderType.getItems().add(workOrderType.getItems().size(), item);
                    workOrderTypeItems = workOrderType.getItems();
                    for (Item item1 : workOrderTypeItems) {
                        // Pre-checks id 0, matching formType's starting value.
                        if (item1.getId() == 0) item1.setCheck(true);
                    }

                    if (workOrderTypeItems != null && workOrderTypeItems.size() > 0) {
                        labelView.setData(workOrderTypeItems);
                    }
                }
            }
        });

        // Loads category options now; they are loaded again on each tap of the category header.
        setWorkformType();


        nodeFilter.setOnClickFilterViewListener(new OnClickFilterViewListener() {
            @Override
            public void clickFilterView() {
                // Each tap reloads the category options and re-marks the entry matching the
                // current formCateId as checked.
                setWorkformType();
            }
        });
        followView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {

            }

            @Override
            public void confirm(List<Item> list) {
                // An empty confirm sets the label to 未完成 and formStatus to 0. fetchData then sends
                // no "status", because only values of 1 or more are sent.
                if (list != null && list.size() > 0) {
                    followFilter.setTxtName(list.get(0).getName());
                    formStatus = list.get(0).getId();

                } else {
                    followFilter.setTxtName("未完成");
                    formStatus = 0;
                }
                // Closes the drop-down before reloading from page 1, so the spinner is visible.
                followFilter.close();
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void reset() {

            }
        });
        labelView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {

            }

            @Override
            public void confirm(List<Item> list) {
                if (list != null && list.size() > 0) {
                    labelFilter.setTxtName(list.get(0).getName());
                    formType = list.get(0).getId();

                    // Only positive type ids highlight the header. The 0 entry and the synthetic
                    // -1 entry leave it plain.
                    if (formType > 0) {
                        labelFilter.setSelected(true);
                    } else {
                        labelFilter.setSelected(false);
                    }
                } else {
                    labelFilter.setTxtName("全部");
                    formType = 0;
                }
                labelFilter.close();
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void reset() {

            }
        });
        nodeView.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> list) {

            }

            @Override
            public void confirm(List<Item> list) {
                if (list != null && list.size() > 0) {
                    nodeFilter.setTxtName(list.get(0).getName());
                    formCateId = list.get(0).getId();
                    // Only positive category ids highlight the header. Entry 0 is the prepended
                    // all-categories option.
                    if (formCateId > 0) {
                        nodeFilter.setSelected(true);
                    } else {
                        nodeFilter.setSelected(false);
                    }
                } else {
                    nodeFilter.setTxtName("所有类型");
                    formCateId = 0;
                }
                nodeFilter.close();
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void reset() {

            }
        });

    }

    private void initParams() {
        selectIds = new ArrayList<>();
        requestParams = new RequestParams();
        // 24 items per page, starting at page 1. fetchData resets page to 1 for TOP and increments
        // it for other directions.
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");

        // A local that shadows the userInfo field. Only the bus user id is taken from it.
        User userInfo = LoginUtil.getUserInfo(mContext);
        if (userInfo != null) {
            login_user_id = userInfo.getBus_user_id();
        }
    }


    private void setWorkformType() {
        ConfigUtils.getInstance().getConfigByColumn(mContext, "tsk_category", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                workOrderTaskCates = config;

                if (workOrderTaskCates != null) {
                    Item item = new Item();
                    item.setId(0);
                    item.setName("所有类型");
                    // Prepends id 0 as the all-categories option. cate_id is always sent, so 0
                    // goes out when no category is chosen.
                    workOrderTaskCates.getItems().add(0, item);
                    workOrderTaskCatesItems = workOrderTaskCates.getItems();
                    for (Item item1 : workOrderTaskCatesItems) {
                        // Marks the entry matching the current formCateId, so reopening the
                        // drop-down shows the present choice.
                        if (item1.getId() == formCateId) item1.setCheck(true);
                    }

                    if (workOrderTaskCatesItems != null && workOrderTaskCatesItems.size() > 0) {
                        nodeView.setData(workOrderTaskCatesItems);
                    }
                }
            }
        });
    }


    /**
     * 获取权限内的用户列表
     */
    private void getPermUser() {
        // Shares the spinner with fetchData, so whichever request finishes first hides it.
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        GeneralServiceBiz.getInstance(mContext).getPermUserList(params, new Observer<BaseResponse<List<UserBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<UserBean>> baseResponse) {
                // An OK code replaces follow_list and selectIds and redraws the avatar. A relogin
                // code forces the login screen. Every other code shows the server description as a
                // toast.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    follow_list.clear();
                    follow_list.addAll(baseResponse.getData());
                    setAvatar();
                    selectIds.clear();
                    for (UserBean userBean : baseResponse.getData()) {
                        // Appending an empty string turns the id into a String, whatever type
                        // getUser_id returns.
                        selectIds.add(userBean.getUser_id() + "");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, baseResponse.getDescription());
                }
            }
        });
    }

    private void setAvatar() {
        int dp5 = DensityUtil.dp2px(mContext, 5);
        int dp15 = DensityUtil.dp2px(mContext, 15);

        if (follow_list != null && follow_list.size() > 0) {
            // More than one user: a badge shows the count followed by 人. Example: 150 users shows
            // "150人", and because that is above 99, 5 dp side padding is added.
            if (follow_list.size() > 1) {
                ivImage.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setBackgroundResource(R.drawable.shape_stoke_muti_user_13dp);

                if (follow_list.size() > 99) {
                    tvNameImg.setPadding(dp5, 0, dp5, 0);
                } else {
                    tvNameImg.setPadding(0, 0, 0, 0);
                }
                tvNameImg.setText(follow_list.size() + "人");
            } else {
                // Exactly one user: shows the small avatar when its URL is non-empty. Otherwise it
                // shows the first character of the nickname, or nothing when the nickname is
                // empty.
                UserBean user = follow_list.get(0);
                if (TextUtils.isEmpty(user.getAvatar_url_small())) {
                    ivImage.setVisibility(View.GONE);
                    tvNameImg.setVisibility(View.VISIBLE);
                    tvNameImg.setBackgroundResource(R.drawable.shape_stoke_primary_13dp);
                    tvNameImg.setPadding(0, 0, 0, 0);
                    tvNameImg.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname().substring(0, 1));
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    tvNameImg.setVisibility(View.GONE);
                    ImageManager.getInstance().showImage(
                            mContext,
                            user.getAvatar_url_small(),
                            ivImage);
                }
            }
        }

    }


    /**
     * Builds the query from the current filter fields and loads one page. TOP shows the spinner,
     * resets page to 1 and replaces the adapter data. Any other direction increments page, for
     * example from 1 to 2, and appends the results.
     */
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            requestParams.put("page", "1");
        } else {
            // Parses the page last written by initParams, a TOP call, an earlier increment or
            // previousPage.
            int page = Integer.parseInt(requestParams.get("page"));
            ++page;
            requestParams.put("page", String.valueOf(page));
        }
        if (usersList != null) {
            requestParams.put("data_range", "1");
            // When usersList is non-null but empty, any earlier "users" value stays in
            // requestParams.
            if (usersList != null && usersList.size() > 0) {
                requestParams.put("users", JsonConverter.toJsonString(usersList));
            }
        } else {
            requestParams.put("data_range", "1");
        }

        // -1 is the synthetic type entry added in initFilter. It sends types=5, and because -1 is
        // not positive, the next check removes "type".
        if (formType == -1) {
            requestParams.put("types", "5");
        } else {
            requestParams.remove("types");
        }

        if (formType > 0) {
            requestParams.put("type", String.valueOf(formType));
        } else {
            requestParams.remove("type");
        }
        // A value of 0 or below removes "status"; for example, after an empty confirm or an event
        // carrying 0.
        if (formStatus >= 1) {
            requestParams.put("status", String.valueOf(formStatus));
        } else {
            requestParams.remove("status");
        }
        requestParams.put("task_type", "2");
        requestParams.put("cate_id", String.valueOf(formCateId));


        // Copies every request parameter into eventData, so the next onPageEnd reports this query.
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getAppTaskList(requestParams, new Observer<BaseResponse<BaseListResponseData<Workform>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls back the page increment after a failed next-page load, so a retry asks for
                // the same page.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    requestParams.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Workform>> responseListData) {
                // Non-OK codes on a next-page load also roll the page back. The relogin code is
                // the exception, because that case leaves for the login screen.
                if (direction != SwipyRefreshLayoutDirection.TOP && !Constants.RESPONSE_OK.equals(responseListData.getCode())
                        && !Constants.RESPONSE_RELOGIN.equals(responseListData.getCode())) {
                    requestParams.previousPage();
                }
                if (Constants.RESPONSE_OK.equals(responseListData.getCode())) {

                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        completeAdapter.setNewData(responseListData.getData().getList());
                    } else {
                        completeAdapter.addData(responseListData.getData().getList());
                        completeAdapter.loadMoreComplete();
                    }
                    //判断是否是最后一组数据，如果是，不允许往上滑动, 并设置空白footview
                    if (completeAdapter.getData().size() == responseListData.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

                        LinearLayout footerView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_footer_50_trans, null);
                        completeAdapter.setFooterView(footerView);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        completeAdapter.removeAllFooterView();
                    }

                    // Configures the empty view's image and text only when the whole adapter is
                    // empty after a successful response.
                    if (completeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(responseListData.getCode())) {
                    ToastView.showAutoDismiss(mContext, responseListData.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseListData.getCode())) {
                    emptyView.setApiErrorView(responseListData.getDescription());
                } else {
                    emptyView.setApiErrorView(responseListData.getDescription());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 66, reloads page 1 after one second, using a Handler created on the
        // thread running onActivityResult.
        if (resultCode == 66) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                }
            }, 1000);

        } else if (resultCode == 67 && data != null) { //选择工地，创建工单
            // For result code 67, the chosen project is read from the extra keyed "67" and the
            // create screen opens for it.
            ProjectInfoBean project = (ProjectInfoBean) data.getSerializableExtra(String.valueOf(67));
            CreateWorkFormActivity.startActivity(getActivity(), project.getId(), project.getName(), "",false);

        } else if (resultCode == Constants.RESULT_SELECT_PERSON) { //筛选人

            // selectIds is cleared in every case. follow_list, usersList and the reload change
            // only when at least one user came back.
            selectIds.clear();
            ArrayList<UserBean> userBeans = (ArrayList<UserBean>) data.getSerializableExtra("PERSON_IDS");
            if (userBeans != null && userBeans.size() > 0) {
                follow_list.clear();
                follow_list.addAll(userBeans);
                setAvatar();
                usersList = new ArrayList<>();
                usersList.clear();

                for (UserBean userBean : userBeans) {
                    usersList.add(Integer.valueOf(userBean.getUser_id()));
                    selectIds.add(userBean.getUser_id() + "");
                }
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole lifetime, including while it is hidden.
        EventBus.getDefault().register(TabWorkformFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TabWorkformFragment.this);

        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, UpLoadFileService.class);
            // Stops the upload service when this fragment is destroyed.
            mContext.stopService(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventEdit(WorkFormTurnEvent event) {
        // Any WorkFormTurnEvent reloads page 1 with the current filters.
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null)
            if (event.getFlag().equals(PAGE_WORK_FORM)) {
                ProjectInfoBean mSite = event.getSiteBean();
                CreateWorkFormActivity.startActivity(getActivity(), mSite.getId(), mSite.getName(), "",false);
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFilterStatus(FormFilterEvent event) {
        // All three filter values come from the event. Each drop-down whose options are loaded is
        // then synced, and the fetch uses the new values either way.
        formStatus = event.getTask_status();
        formType = event.getTask_user_type();
        formCateId = event.getTask_type();

        if (workOrderStatusItems != null && workOrderStatusItems.size() > 0) {
            for (int i = 0; i < workOrderStatusItems.size(); i++) {
                if (formStatus == workOrderStatusItems.get(i).getId()) {
                    followView.setDefaultCheck(i);
                    followFilter.setTxtName(workOrderStatusItems.get(i).getName());
                }
            }
        }
        if (workOrderTypeItems != null && workOrderTypeItems.size() > 0) {
            for (int i = 0; i < workOrderTypeItems.size(); i++) {
                if (formType == workOrderTypeItems.get(i).getId()) {
                    labelView.setDefaultCheck(i);
                    labelFilter.setTxtName(workOrderTypeItems.get(i).getName());
                }
            }
        }
        if (workOrderTaskCatesItems != null && workOrderTaskCatesItems.size() > 0) {
            for (int i = 0; i < workOrderTaskCatesItems.size(); i++) {
                if (formCateId == workOrderTaskCatesItems.get(i).getId()) {
                    nodeView.setDefaultCheck(i);
                    nodeFilter.setTxtName(workOrderTaskCatesItems.get(i).getName());
                }
            }
        }
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null)
            mViewPager.setCurrentItem(item);
    }

    /**
     * 能否返回上一次界面
     *
     * @return boolean 返回true 则finish
     */
    public boolean onFragmentBackPressed() {
        // Closes the first open drop-down and returns false, so the host keeps the screen. It
        // returns true only when no drop-down is shown.
        if (followFilter != null && followView.isShown()) {
            followFilter.close();
            return false;
        }
        if (labelFilter != null && labelView.isShown()) {
            labelFilter.close();
            return false;
        }
        if (nodeFilter != null && nodeView.isShown()) {
            nodeFilter.close();
            return false;
        }
        return true;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Guards against calls made before initView, when the refresh layout and requestParams are
        // not yet set.
        if (mSwipeRefreshLayout != null) {
            AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            fetchData(SwipyRefreshLayoutDirection.TOP);
        }
    }

    public void setBackVisable() {
        // Shows the back row, whose click finishes the host activity, and centers the title.
        ll_back.setVisibility(View.VISIBLE);
        tv_main_title.setGravity(Gravity.CENTER);
    }

    public void setOffsetY(){

        // Sets the input offset to 0 instead of the 50 dp set in initView.
        this.offset = 0;
    }

    /**
     * 点击状态设置
     */
    public void setFilter(int taskStatus, int taskWorkformType) {
        // Unlike eventFilterStatus, this leaves formCateId and the category drop-down unchanged.
        this.formStatus = taskStatus;
        this.formType = taskWorkformType;

        if (workOrderStatusItems != null && workOrderStatusItems.size() > 0) {
            for (int i = 0; i < workOrderStatusItems.size(); i++) {
                if (formStatus == workOrderStatusItems.get(i).getId()) {
                    followView.setDefaultCheck(i);
                    followFilter.setTxtName(workOrderStatusItems.get(i).getName());
                }
            }
        }
        if (workOrderTypeItems != null && workOrderTypeItems.size() > 0) {
            for (int i = 0; i < workOrderTypeItems.size(); i++) {
                if (formType == workOrderTypeItems.get(i).getId()) {
                    labelView.setDefaultCheck(i);
                    labelFilter.setTxtName(workOrderTypeItems.get(i).getName());
                }
            }
        }
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }


}
