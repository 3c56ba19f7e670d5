/*
 * Shows the paged list of all customers, filtered by customer label, task node and a set of staff
 * members. initView builds the header, the filters, the list and the refresh control. After a 500
 * ms delay it asks for the staff in the user's permission scope, and that request's completion or
 * error triggers the first list load. Every list load goes through getClientListData, which reads
 * and changes the shared params (page, filter ids, mem_user_ids) and copies them into eventData
 * for analytics. Staff picked on the selector screen return through onActivityResult, which
 * replaces the staff set and reloads from page one.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.crm.adapter.CrmClientAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJSpaceDividerView;
import com.lorlaren.common_code.widget.filter_view.FilterContentView;
import com.lorlaren.common_code.widget.filter_view.FilterSelectListener;
import com.lorlaren.common_code.widget.filter_view.FilterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 功能描述：全部客户
 */
public class AllClientListFragment extends BaseFragment {
    private TextView tvSort;
    private RecyclerView recyclerView;
    private CrmClientAdapter customerAdapter;
    private EmptyView emptyView;
    /**
     * Shared query for every list load: page and page_size are strings, the filter listeners add
     * and remove label_ids and current_task_ids, and getClientListData sets mem_user_ids.
     */
    private RequestParams params;
    private TextView tvTotal;
    private ImageView ivImage;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private FilterView labelFilter;
    private FilterView nodeFilter;
    private TextView tvNameImg;
    private View rlContainer;
    /**
     * Staff currently selected, handed to the staff selector so it opens with them preselected.
     */
    private List<UserBean> selectIds;
    /**
     * Source of the selector's result under the key "select_staff"; set to null in onDestroy.
     */
    private WeakDataHolder weakDataHolder;
    /**
     * Row above the list showing the customer total; it is attached only while the total is
     * non-zero.
     */
    private View listHeaderView;
    /**
     * Staff whose avatar or head count setAvatar displays.
     */
    private List<UserBean> follow_list = new ArrayList<>();
    /**
     * User ids sent as a JSON array in mem_user_ids, and only while the list is non-empty.
     */
    private List<Integer> usersList = new ArrayList<>();
    /**
     * Analytics payload passed to onPageEnd, refilled from params on each list load.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_client_list;
    }

    @Override
    protected void initView(View view) {
        // initParams runs first so that params, selectIds and weakDataHolder exist before any
        // listener or delayed load uses them.
        initParams();
        initHeadView(view);
        initListHeaderView();
        initFilter(view);
        EditText et_select_project = (EditText) view.findViewById(R.id.et_select_project);
        // Not focusable, so a tap opens the search screen instead of the keyboard.
        et_select_project.setFocusable(false);
        et_select_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchClientActivity.startActivity(mContext,SearchClientActivity.IS_FROM_ALL);
            }
        });

        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A pull from the top reloads page one, a pull from the bottom loads the next
                // page.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getClientListData(swipyRefreshLayoutDirection);
            }
        });
        // The list is not loaded here: getPermUser's callbacks start it, so the first page waits
        // for the staff request whether it succeeds or fails.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermUser();
            }
        },500);
        rlContainer = view.findViewById(R.id.rl_container);
        View flContainer = view.findViewById(R.id.fl_container);
        ivImage = (ImageView) view.findViewById(R.id.iv_image);
        tvNameImg = (TextView) view.findViewById(R.id.tv_name_img);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        customerAdapter = new CrmClientAdapter(mContext,2);
        recyclerView.setAdapter(customerAdapter);
        emptyView = new EmptyView(mContext);
        customerAdapter.setEmptyView(emptyView);
        // Lets the total header and the empty view show together when the list is empty.
        customerAdapter.setHeaderAndEmpty(true);
        WJSpaceDividerView footerView = new WJSpaceDividerView(mContext);
        footerView.setViewHeight(DensityUtil.dp2px(mContext,15));
        customerAdapter.setFooterView(footerView);
        customerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen, reports the read to the server, then marks the row read
                // locally and redraws, so the unread state clears without a reload.
                CustomerProfileDetailActivity.startActivity(mContext,customerAdapter.getItem(position).getId() + "");
                submitClientReader(customerAdapter.getItem(position).getId() + "");
                customerAdapter.getItem(position).setIs_read(1);
                customerAdapter.notifyDataSetChanged();
            }
        });
        customerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the phone button among the child views is handled; it dials the customer's
                // number.
                if (view.getId() == R.id.ll_phone) {// 拨打电话
                    AppUtils.callPhone(mContext,customerAdapter.getItem(position).getPhone());
                }
            }
        });

        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection comes back through the host activity into onActivityResult with
                // RESULT_SELECT_PERSON.
                SelectStaffJumpUtil.modularJump(getActivity(), "modify_task_staff", selectIds);
            }
        });
    }

    private void initFilter(View view) {
        labelFilter = (FilterView) view.findViewById(R.id.label_filter);
        nodeFilter = (FilterView) view.findViewById(R.id.node_filter);

        // Expanded panels fill the screen minus 120 dp; for example, on a 2000 px screen where 120
        // dp converts to 360 px, each panel gets 1640 px.
        int height = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext,60+60);
        labelFilter.setExpandedViewHeight(height);
        nodeFilter.setExpandedViewHeight(height);

        FilterContentView filterView1 = new FilterContentView(mContext);
        FilterContentView filterView2 = new FilterContentView(mContext);
        filterView1.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void confirm(List<Item> items) {
                // One chosen item shows its own name, several show the multi-select label, and a
                // null or empty choice behaves like reset. In each case the panel closes and the
                // list reloads from page one.
                if (items != null && items.size()>0){
                    labelFilter.setSelected(true);
                    if (items.size() == 1){
                        labelFilter.setTxtName(items.get(0).getName());
                    } else {
                        labelFilter.setTxtName("多选");
                    }
                    // Items with ids 3 and 7 put a JSON array of 3 and 7 into label_ids.
                    params.put("label_ids",getSelectFiterIds(items));
                } else {
                    labelFilter.setTxtName("客户标签");
                    params.remove("label_ids");
                    labelFilter.setSelected(false);
                }
                labelFilter.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                // Clears the label filter and restores its default title, then reloads from page
                // one.
                labelFilter.setTxtName("客户标签");
                params.remove("label_ids");
                labelFilter.close();
                labelFilter.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });
        filterView2.setOnSelectListener(new FilterSelectListener() {
            @Override
            public void select(List<Item> items) {

            }

            @Override
            public void confirm(List<Item> items) {
                // Same rules as the label filter, stored under current_task_ids instead.
                if (items != null && items.size()>0){
                    nodeFilter.setSelected(true);
                    if (items.size() == 1){
                        nodeFilter.setTxtName(items.get(0).getName());
                    } else {
                        nodeFilter.setTxtName("多选");
                    }
                    params.put("current_task_ids",getSelectFiterIds(items));
                } else {
                    nodeFilter.setTxtName("客户节点");
                    params.remove("current_task_ids");
                    nodeFilter.setSelected(false);
                }
                nodeFilter.close();
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }

            @Override
            public void reset() {
                // Clears the node filter and restores its default title, then reloads from page
                // one.
                params.remove("current_task_ids");
                nodeFilter.setTxtName("客户节点");
                nodeFilter.close();
                nodeFilter.setSelected(false);
                getClientListData(SwipyRefreshLayoutDirection.TOP);
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        });
        labelFilter.setExpandedView(filterView1);
        nodeFilter.setExpandedView(filterView2);

        // Option lists load asynchronously from the config columns.
        setFilterData(filterView1,"customer_label_dic");
        setFilterData(filterView2,"task_list");
    }

    /**
     * Collects each item's id as an Integer and serializes the list to JSON, so ids 12 and 5
     * become an array of 12 and 5.
     */
    private String getSelectFiterIds(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item:items) {
            ids.add(Integer.valueOf(item.getId()));
        }
        return JsonConverter.toJsonString(ids);
    }

    private void setFilterData(final FilterContentView filterView, String tasklist) {
        ConfigUtils.getInstance().getConfigByColumn(mContext, tasklist, new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                // A null config leaves the panel without options.
                if (clueConfig != null) {
                    filterView.setData(clueConfig.getItems());
                }
            }
        });
    }

    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        selectIds = new ArrayList<>();

        params = new RequestParams();
        // Paging starts at page 1 with 24 rows per page. The page is kept as a string and parsed
        // again on every next-page load.
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initHeadView(View view) {
        LinearLayout llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        TextView mMainTitle = view.findViewById(R.id.tv_main_title);
        TextView head_left_text_title = view.findViewById(R.id.head_left_text_title);
        // Inside the main tab activity the back button and centred title are hidden and a left
        // title is shown instead; elsewhere the back button finishes the host activity.
        if (getActivity() instanceof BaseMainActivity){
            mMainTitle.setVisibility(View.GONE);
            llBack.setVisibility(View.GONE);
            head_left_text_title.setVisibility(View.VISIBLE);
            head_left_text_title.setText("所有客户");
        }else{
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    private void initListHeaderView() {
        // Inflated with no parent because the adapter adds or removes it depending on the total.
        listHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_list, null);
        tvTotal = listHeaderView.findViewById(R.id.tv_total);
        tvSort = listHeaderView.findViewById(R.id.tv_sort);
        tvSort.setVisibility(View.GONE);
    }


    /**
     * 客户列表
     *
     * @param direction
     */
    private void getClientListData(SwipyRefreshLayoutDirection direction) {
        //刷新或者加载
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top load shows the spinner if it is not already showing and restarts at page 1.
            if (!mSwipeRefreshLayout.isRefreshing()){
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // A next-page load increments the page, for example "3" becomes "4"; failures undo
            // this with previousPage.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(++page));
        }
        // The copy is made before mem_user_ids is set in this call, so eventData includes
        // mem_user_ids only if an earlier load already put it into params.
        for (String key : params.keySet()) {
            eventData.put(key,params.get(key));
        }
        // Once mem_user_ids is put into params it stays there; later loads with an empty usersList
        // send the previous value.
        if (usersList != null && usersList.size() > 0) {
            params.put("mem_user_ids", JsonConverter.toJsonString(usersList));
        }
        GeneralServiceBiz.getInstance(mContext).getCustomerListAll(params, new Observer<BaseResponse<BaseListResponseData<CustomerBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls a failed next-page load back so the next pull asks for the same page
                // again.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<CustomerBean>> reqResultBean) {
                if (Constants.RESPONSE_OK.equals(reqResultBean.getCode())) {
                    int total = reqResultBean.getData().getTotal();
                    if (!TextUtils.isEmpty(String.valueOf(total))) {
                        // The header shows the total only while it is non-zero; with no results it
                        // is removed so the empty view stands alone.
                        tvTotal.setText(getResources().getString(R.string.total_customer, total));
                        if (total == 0){
                            customerAdapter.removeHeaderView(listHeaderView);
                        }else{
                            customerAdapter.setHeaderView(listHeaderView);
                        }
                    }
                    // A top load replaces the rows, a next-page load appends them.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        customerAdapter.setNewData(reqResultBean.getData().getList());
                    } else {
                        customerAdapter.addData(reqResultBean.getData().getList());
                        customerAdapter.loadMoreComplete();
                    }
                    // Pulling up is allowed only while rows remain. For a total of 50, pages of 24
                    // and 24 leave BOTH directions on; the third page brings the count to 50 and
                    // leaves only TOP.
                    if (customerAdapter.getData().size() == reqResultBean.getData().getTotal()) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The placeholder shown when no rows were returned.
                    if (customerAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                    return;
                }
                // A session-expired code sends the user to login without rolling the page back.
                if (Constants.RESPONSE_RELOGIN.equals(reqResultBean.getCode())) {
                    ToastView.showAutoDismiss(mContext, reqResultBean.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                    return;
                }

                // Any other code rolls a next-page load back before showing the error.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                // The no-permission code and unknown codes both show the server's description in
                // the empty view.
                if (Constants.RESPONSE_NO_PERMISSIONS.equals(reqResultBean.getCode())) {
                    emptyView.setApiErrorView(reqResultBean.getDescription());
                    return;
                }
                emptyView.setApiErrorView(reqResultBean.getDescription());
            }
        });

    }

    /**
     * 获取权限范围内的员工
     */
    private void getPermUser() {
        // Shows the spinner while staff are fetched, before the list load that follows.
        if (!mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        RequestParams requestParams = new RequestParams();
        GeneralServiceBiz.getInstance(mContext).getPermDepUserList(requestParams, new Observer<BaseResponse<List<DepartmentUserBean>>>() {
            @Override
            public void onCompleted() {
               // onCompleted and onError both start the first list load, so exactly one load
               // follows the staff request whatever its outcome.
               getClientListData(SwipyRefreshLayoutDirection.TOP);

            }

            @Override
            public void onError(Throwable e) {
                getClientListData(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void onNext(BaseResponse<List<DepartmentUserBean>> reqResultBean) {
                if (Constants.RESPONSE_OK.equals(reqResultBean.getCode())) {
                    List<UserBean> tempUserList = new ArrayList<>();
                    // Flattens all departments into one list, dropping repeated user ids and
                    // keeping the first occurrence; departments with users 1, 2 and 2, 3 give 1,
                    // 2, 3.
                    for (int i = 0; i < reqResultBean.getData().size(); i++) {
                        DepartmentUserBean department = reqResultBean.getData().get(i);
                        if (department.getUsers() != null && department.getUsers().size() > 0) {
                            for (UserBean user : department.getUsers()) {
                                boolean isExist = false;
                                for (UserBean tempUser : tempUserList) {
                                    if (tempUser.getUser_id() == user.getUser_id()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    tempUserList.add(user);
                                }
                            }
                        }
                    }
                    // The staff list and avatar are updated, and usersList is filled, before
                    // onCompleted triggers the load, so the first page is requested with these
                    // ids.
                    follow_list.clear();
                    follow_list.addAll(tempUserList);
                    setAvatar();
                    selectIds.clear();
                    for (UserBean user : tempUserList) {
                        // Ids are appended to usersList; only onActivityResult clears it.
                        usersList.add(user.getUser_id());
                        selectIds.add(user);
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(reqResultBean.getCode())) {
                    // Session expired: the user is sent to login with no toast.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(reqResultBean.getCode())) {
                    ToastView.showAutoDismiss(mContext,reqResultBean.getDescription());

                } else {
                    ToastView.showAutoDismiss(mContext,reqResultBean.getDescription());
                }
            }
        });

    }

    /**
     * 设置头像
     */
    private void setAvatar() {
        int padding = DensityUtil.dp2px(mContext,5);
        int editPadding = DensityUtil.dp2px(mContext,15);
        if (follow_list != null && follow_list.size() > 0) {
            rlContainer.setVisibility(View.VISIBLE);
            // Several staff show a count such as "12人"; above 99, for example "120人", 5 dp of side
            // padding is added.
            if (follow_list.size() > 1) {
                ivImage.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setBackgroundResource(R.drawable.shape_stoke_muti_user_13dp);
                if (follow_list.size() > 99) {
                    tvNameImg.setPadding(padding, 0, padding, 0);
                } else {
                    tvNameImg.setPadding(0, 0, 0, 0);
                }
                tvNameImg.setText(follow_list.size() + "人");

            } else {
                // A single staff member shows their small avatar if it has a URL, otherwise the
                // first character of the nickname, or blank text when the nickname is empty.
                UserBean userBean = follow_list.get(0);
                if (!TextUtils.isEmpty(userBean.getAvatar_url_small())) {
                    ivImage.setVisibility(View.VISIBLE);
                    tvNameImg.setVisibility(View.GONE);
                    ImageManager.getInstance().showImage(mContext, userBean.getAvatar_url_small(), ivImage);
                } else {
                    ivImage.setVisibility(View.GONE);
                    tvNameImg.setVisibility(View.VISIBLE);
                    tvNameImg.setBackgroundResource(R.drawable.shape_stoke_primary_13dp);
                    tvNameImg.setPadding(0, 0, 0, 0);
                    tvNameImg.setText(!TextUtils.isEmpty(userBean.getNickname()) ? userBean.getNickname().substring(0, 1) : "");
                }
            }
        } else {
            // With no staff the whole avatar area is hidden.
            rlContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the staff selector's result code is handled; the chosen staff are read from the
        // shared holder, not from the intent.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            ArrayList<UserBean> tempUsers = (ArrayList<UserBean>) weakDataHolder.getData("select_staff");
            // An empty or missing selection leaves selectIds, the avatar, usersList and the list
            // as they were.
            if (tempUsers != null && tempUsers.size() > 0) {
                selectIds.clear();
                follow_list.clear();
                follow_list.addAll(tempUsers);
                setAvatar();
                // Replaces the ids rather than appending to them, then reloads from page one so
                // mem_user_ids reflects the new selection.
                usersList.clear();
                for (UserBean user : tempUsers) {
                    usersList.add(user.getUser_id());
                    selectIds.add(user);
                }
                getClientListData(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    private void submitClientReader(String id) {
        // Uses its own params so the list query is left untouched.
        RequestParams params = new RequestParams();
        params.put("id",id);
        GeneralServiceBiz.getInstance(mContext).submitClientReader(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Dismisses any loading dialog on both completion and error.
                ProgressDialogUtil.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();

            }

            @Override
            public void onNext(BaseResponse resData) {
                // On success there is nothing to do, because the row was already marked read when
                // it was clicked.
                if (Constants.RESPONSE_OK.equals(resData.getCode())) {

                    return;
                }
                // Session expired: toast, then send the user to login.
                if (Constants.RESPONSE_RELOGIN.equals(resData.getCode())) {
                    ToastView.showAutoDismiss(mContext, resData.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                    return;
                }

                if (Constants.RESPONSE_NO_PERMISSIONS.equals(resData.getCode())) {
                    ToastView.showAutoDismiss(mContext, resData.getDescription());
                    return;
                }
                ToastView.showAutoDismiss(mContext, resData.getDescription());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the holder reference when the fragment is destroyed.
        weakDataHolder = null;
    }

    /**
     * Same page id as the host activity; it is the id passed to the onPageEnd analytics calls.
     */
    public String getPageId() {
        return "page_crm_client_all";
    }
}
