/*
 * Lets the user pick one staff member from department-grouped lists and returns the choice to the
 * caller. Preselected users arrive as JSON in the launching intent and seed two pieces of shared
 * state: an id list that drives the checkmarks in the adapter, and an insertion-ordered map that
 * drives the avatar strip and the result. Each selection change rewrites both and then refreshes
 * the adapter and the strip. The department list is loaded from one of two server calls, chosen by
 * page type, first shortly after the views are built and again on every pull. The search screen
 * gets the same state through WeakDataHolder and its result is read back from there. Submitting,
 * from the title button or an OnOkButtonEvent, posts OnSubmitSuccessEvent and returns the chosen
 * users as a list extra.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.WJNameAvaterView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 描述: 选择服管人员，单选
 */
public class SelectStaffWithRadioActivity extends AppBaseActivity {
    /**
     * Request code used by the launcher that takes a user list; callers compare it in their
     * onActivityResult. The other launcher takes its request code from the caller.
     */
    public static final int REQUEST_CODE = 73;

    private SwipyRefreshLayout swipyContainer;
    private ExpandableListView expandListView;

    private LinearLayout llHeaderContainer;
    private TextView tvSelectedNum;
    private ImageView ivClear;
    private LinearLayout llShowPerson;

    private ExpandableStaffListAdapter expandableListAdapter;

    private Activity mActivity;
    private WeakDataHolder weakDataHolder;

    private List<Integer> selectIdsList;// 所有选中的人员列表
    private List<Integer> noChoiceList;// 工单执行人不可选中的已派单人
    /**
     * Id-to-user map whose insertion order sets the order of avatars in the header strip and of
     * users in the returned list; onActivityResult casts the shared copy back to LinkedHashMap.
     */
    private LinkedHashMap<Integer, UserBean> selectUserMap;
    private String pageType;// 页面类型（选择执行人）
    private String roleName;// 职位名称

    /**
     * Registers with EventBus so an OnOkButtonEvent can trigger submitData. Params are read before
     * views are built because initViews uses roleName for the title and selectUserMap for the
     * header strip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff_with_radio);
        EventBus.getDefault().register(this);
        mActivity = this;
        initParams();
        initViews();
    }

    /**
     * Creates empty selection collections before reading the intent, so both exist even when there
     * is no intent or no preselected users.
     */
    private void initParams() {
        weakDataHolder = WeakDataHolder.getInstance();
        selectUserMap = new LinkedHashMap<>();
        selectIdsList = new ArrayList<>();
        Intent intent = getIntent();

        if (intent != null) {
            pageType = intent.getStringExtra("pageType");// 页面类型
            roleName = intent.getStringExtra("roleName");// 职位名称

            // The userBeans extra is JSON written by the list-taking launcher; the other launcher
            // sets none, and initSelectUsers skips a null list.
            List<UserBean> userBeans = JsonConverter.parseListFromJsonString(intent.getStringExtra("userBeans"), UserBean.class);
            if (pageType.equals("workform_turn_executor")) {// 工单执行人不可选中的已派单人
                // The ids that may not be chosen come through WeakDataHolder under no_choice_list
                // rather than through the intent.
                noChoiceList = (List<Integer>) weakDataHolder.getData("no_choice_list");
            }

            initSelectUsers(userBeans);
        }
    }

    /**
     * 已经选中用户
     *
     * @param userBeans
     */
    private void initSelectUsers(List<UserBean> userBeans) {
        // Only entries with childType 0 are taken; childType 1 marks the extra rows initPageData
        // inserts. The contains check keeps the id list free of duplicates while the map just
        // overwrites a repeated id, so input ids 5, 5, 8 give the list [5, 8] and a two-entry map.
        if (userBeans != null) {
            for (UserBean userBean : userBeans) {
                if (userBean.getChildType() == 0) {
                    selectUserMap.put(userBean.getUser_id(), userBean);
                    if (!selectIdsList.contains(userBean.getUser_id())) {
                        selectIdsList.add(userBean.getUser_id());
                    }
                }
            }
        }

    }

    /**
     * 跳转进入页面
     *
     * @param activity
     * @param pageType
     * @param userBeans 已经选中的用户列表
     */
    public static void startActivityForResult(Activity activity, String pageType, List<UserBean> userBeans) {
        // Serialises the current selection to JSON so the new screen shows it as preselected; the
        // result comes back under REQUEST_CODE.
        Intent intent = new Intent(activity, SelectStaffWithRadioActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("userBeans", JsonConverter.toJsonString(userBeans));
        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    public static void startActivityForResult(Activity activity, String pageType, int requestCode) {
        // Opens with no preselected users and uses the caller's own request code.
        Intent intent = new Intent(activity, SelectStaffWithRadioActivity.class);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        // Title is 选择 followed by the role name, or 人员 when no role name was passed.
        headView.setTitle("选择" + (!TextUtils.isEmpty(roleName) ? roleName : "人员"));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The 确定 text submits through the same method that an OnOkButtonEvent reaches.
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {

            @Override
            public void onClick(View v) {
                submitData();
            }
        });

    }

    private void initViews() {
        initHeadView();
        // Before search opens, the current selection is placed in WeakDataHolder, plus the
        // excluded ids for the executor page type. onActivityResult reads the two selection keys
        // back when that screen returns.
        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 设置值跳转
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                weakDataHolder.saveData("select_user_map", selectUserMap);
                if (pageType.equals("workform_turn_executor")) {
                    weakDataHolder.saveData("no_choice_list", noChoiceList);
                }

                SearchServiceStaffActivity.startActivityForResult(SelectStaffWithRadioActivity.this, pageType);
            }
        });

        llShowPerson = (LinearLayout) findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        ivClear = (ImageView) findViewById(R.id.iv_clear);

        // Draws the header strip from the preselected users before the department list has loaded.
        updateSelectedContainer();

        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        expandListView = (ExpandableListView) findViewById(R.id.expand_listView);

        expandableListAdapter = new ExpandableStaffListAdapter(this);

        // setting list adapter
        expandListView.setGroupIndicator(null);
        expandListView.setAdapter(expandableListAdapter);
        // Single-choice mode; the select listener below also keeps one user by clearing both
        // collections before adding.
        expandableListAdapter.setMulti(false);// 单选
        expandableListAdapter.setShowDepartmentName(false);// 不显示部门名称
        expandableListAdapter.setShowRoleName(false);// 不显示职位名称
        // Toggles the group without animation and returns true, so the list's default group
        // handling does not run as well.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                // 返回true，屏蔽默认的展开/收起处理
                return true;
            }
        });

        expandableListAdapter.setOnSelectChildListner(new ExpandableStaffListAdapter.OnSelectChildListner() {

            @Override
            public void select(int groupPosition, int childPosition) {
                // Looks the user up by group and child position in the adapter's current data and
                // ignores users marked as not selectable. Otherwise the previous choice is dropped
                // first, so picking B after A leaves only B in both the list and the map.
                UserBean userBean = expandableListAdapter.getData()
                        .get(groupPosition).getUsers().get(childPosition);
                if (!userBean.isCanSelect()) {
                    return;
                }
                selectIdsList.clear();
                selectUserMap.clear();
                selectIdsList.add(userBean.getUser_id());
                selectUserMap.put(userBean.getUser_id(), userBean);

                expandableListAdapter.updateSelectedIds(selectIdsList);
                updateSelectedContainer();
            }

            @Override
            public void cancel(int groupPosition, int childPosition) {
                UserBean userBean = expandableListAdapter.getData()
                        .get(groupPosition).getUsers().get(childPosition);
                if (!userBean.isCanSelect()) {
                    return;
                }
                // The id is boxed so that List.remove(Object) is called; a bare int would select
                // remove(int index) and delete by position instead. The map removal autoboxes the
                // key either way.
                selectIdsList.remove(new Integer(userBean.getUser_id()));
                selectUserMap.remove(userBean.getUser_id());
                expandableListAdapter.updateSelectedIds(selectIdsList);
                updateSelectedContainer();
            }

        });

        swipyContainer.setColorSchemeResources(R.color.color_theme,
                R.color.color_theme);
        swipyContainer
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // 下拉刷新
                        getDepartmentUsersList();
                    }
                });
        swipyContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                getDepartmentUsersList(); // 进入界面时下拉刷新
            }
        }, 500);

    }

    /**
     * Rebuilds the avatar strip from selectUserMap and returns early while the views are not yet
     * bound. An empty map shows one placeholder avatar and hides the clear icon; otherwise there
     * is one avatar per entry in map order and the clear icon is shown. The count text is hidden
     * and the strip's click listener removed on each call.
     */
    public void updateSelectedContainer() {
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }

        llHeaderContainer.removeAllViews();
        tvSelectedNum.setVisibility(View.GONE);
        llShowPerson.setOnClickListener(null);
        if (selectUserMap.size() == 0) {
            llHeaderContainer.removeAllViews();
            ivClear.setVisibility(View.GONE);
            View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            WJNameAvaterView wjNameAvaterView = (WJNameAvaterView) v.findViewById(R.id.iv_person);
            wjNameAvaterView.setIvImage(R.mipmap.ic_no_person);
            llHeaderContainer.addView(v);
        } else {
            llHeaderContainer.removeAllViews();
            ivClear.setVisibility(View.VISIBLE);
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView wjNameAvaterView = (WJNameAvaterView) v.findViewById(R.id.iv_person);
                wjNameAvaterView.setImageAvater(mActivity, entry.getValue().getAvatar_url(), entry.getValue().getNickname());
                llHeaderContainer.addView(v);
            }

            // Clearing empties both collections in place, draws the placeholder directly instead
            // of calling updateSelectedContainer, and passes the now-empty id list to the adapter
            // so no row stays checked.
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llHeaderContainer.removeAllViews();
                    selectIdsList.clear();
                    selectUserMap.clear();
                    SelectStaffWithRadioActivity.this.ivClear.setVisibility(View.GONE);
                    View pv = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView wjNameAvaterView = (WJNameAvaterView) pv.findViewById(R.id.iv_person);
                    wjNameAvaterView.setIvImage(R.mipmap.ic_no_person);
                    llHeaderContainer.addView(pv);
                    expandableListAdapter.updateSelectedIds(selectIdsList);
                }
            });
        }
    }

    /**
     * 获取部门人员列表
     */
    private void getDepartmentUsersList() {
        // The spinner is switched on only if it is not already running, as it is after a pull
        // gesture.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }

        RequestParams params = new RequestParams();
        // filter_ticket and workform_turn_executor share one endpoint and filter_staff uses
        // another; for other page types no request is sent.
        if ("filter_ticket".equals(pageType) || "workform_turn_executor".equals(pageType)) {
            GeneralServiceBiz.getInstance(mActivity).getDepartmentUsers(
                    params, new Observer<BaseResponse<List<DepartmentUserBean>>>() {
                        @Override
                        public void onCompleted() {
                            // RxJava ends a stream with either onCompleted or onError, so the
                            // spinner is switched off on both paths.
                            swipyContainer.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            swipyContainer.setRefreshing(false);
                            ToastView.showNetWorkExceptionAutoDissmiss(mActivity, e);
                        }

                        @Override
                        public void onNext(
                                BaseResponse<List<DepartmentUserBean>> response) {

                            // A success code passes the department list to initPageData. The
                            // relogin code shows the server message and forces a return to login,
                            // and any other code only shows the message.
                            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                                List<DepartmentUserBean> list = response
                                        .getData();
                                initPageData(list);
                            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                ToastView.showAutoDismiss(mActivity, response.getDescription());
                                LoginActivity.startActivityForceExit(mActivity);
                            } else {
                                ToastView.showAutoDismiss(mActivity, response.getDescription());
                            }
                        }
                    });
        } else if ("filter_staff".equals(pageType)) {// 筛选服管人员
            GeneralServiceBiz.getInstance(mActivity).getPermDepUserList(
                    params, new Observer<BaseResponse<List<DepartmentUserBean>>>() {
                        @Override
                        public void onCompleted() {
                            swipyContainer.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            swipyContainer.setRefreshing(false);
                            ToastView.showNetWorkExceptionAutoDissmiss(mActivity, e);
                        }

                        @Override
                        public void onNext(
                                BaseResponse<List<DepartmentUserBean>> response) {

                            // Same handling as the other endpoint, except that the relogin branch
                            // goes to login without showing the server message.
                            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                                List<DepartmentUserBean> list = response
                                        .getData();
                                initPageData(list);
                            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                LoginActivity.startActivityForceExit(mActivity);
                            } else {
                                ToastView.showAutoDismiss(mActivity, response.getDescription());
                            }
                        }
                    });
        }


    }

    /**
     * For the four listed page types, each department gets an extra UserBean of childType 1
     * inserted at index 0 of its users, so its real users move down one position. The list is
     * changed in place before the adapter receives it.
     */
    private void initPageData(List<DepartmentUserBean> list) {
        if (pageType.equals("repeat_customers")// 重复客
                || pageType.equals("all_client_page")// 全部客户
                || pageType.equals("modify_task_staff")// 调整任务服管人员
                || pageType.equals("modify_work_form_staff")) { // 调整工单负责人
            for (DepartmentUserBean departmentUserBean : list) {
                UserBean headerUser = new UserBean();
                headerUser.setChildType(1);
                departmentUserBean.getUsers().add(0, headerUser);
            }
        }

        // The current selection is passed again after every load, so the rows from a refresh are
        // marked from selectIdsList; the executor page type also reapplies its excluded ids.
        expandableListAdapter.setNewData(list);
        if (pageType.equals("workform_turn_executor")) {// 工单执行人不可选中的已派单人
            expandableListAdapter.setNoChoiceList(noChoiceList);
        }
        expandableListAdapter.updateSelectedIds(selectIdsList);

        // filter_ticket and the executor page type start with every group collapsed; all other
        // types open every group.
        if ("filter_ticket".equals(pageType) || "workform_turn_executor".equals(pageType)) {
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.collapseGroup(i);
            }
        } else {
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.expandGroup(i);
            }
        }
    }

    /**
     * For the selected-staff and search request codes, both collections are replaced by the
     * objects stored under the two WeakDataHolder keys. The strip and adapter are refreshed after
     * every result, including results for other request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从筛选选择界面带回选中的list
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
        }

        updateSelectedContainer();
        expandableListAdapter.updateSelectedIds(selectIdsList);
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // An empty selection shows a prompt and posts the same text in OnSubmitSuccessEvent; a
        // non-empty one posts an empty message before returning the result.
        if (selectUserMap.size() == 0) {
            ToastView.showAutoDismiss(this, "请选择" + (!TextUtils.isEmpty(roleName) ? roleName : "人员"));
            EventBus.getDefault().post(new OnSubmitSuccessEvent("请选择" + (!TextUtils.isEmpty(roleName) ? roleName : "人员")));
            return;
        }
        ArrayList<UserBean> userBeanList = new ArrayList<>();
        // Users are copied out of the map in insertion order into an ArrayList, which goes under
        // PERSON_IDS as user objects, not as bare ids.
        for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
            userBeanList.add(userBeanEntry.getValue());
        }
        // 提交数据
        EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
        Intent intent = new Intent();
        intent.putExtra("PERSON_IDS", userBeanList);
        // The result code is Constants.RESULT_SELECT_PERSON, not RESULT_OK, so callers have to
        // test for that value.
        setResult(Constants.RESULT_SELECT_PERSON, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so submitData can show toasts and finish the activity; an
     * OnOkButtonEvent posted from elsewhere submits exactly as the 确定 button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent event) {
        submitData();
    }



}
