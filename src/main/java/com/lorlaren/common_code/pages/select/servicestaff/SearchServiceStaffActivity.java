/*
 * Searches staff by keyword and lets the user build a selection whose behaviour is set by the page
 * type passed in the start intent. The selection lives in three shared structures: an id list, a
 * user map and a map of pending changes. They are read from WeakDataHolder when the page opens and
 * written back before leaving or opening the selected-people list. Typing or pulling to refresh
 * calls one of four search endpoints chosen by page type, and a tap on a result row toggles that
 * person in the selection and redraws the avatar strip. The confirm button posts an
 * OnOkButtonEvent through EventBus, for some types only after checking for pending changes or
 * asking for confirmation. The page closes when an OnSubmitSuccessEvent with an empty error
 * message comes back.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectedPersonnelActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.WJBottomPositionDialog;
import com.lorlaren.common_code.widget.WJNameAvaterView;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Search-and-pick screen for staff. Every mutation of the selection ends with
 * updateSelectedContainer so the header strip matches the maps.
 */
public class SearchServiceStaffActivity extends AppBaseActivity {

    /**
     * Pull-to-refresh container. Its spinner also marks a search in flight: it is switched on
     * before each request and off in every onCompleted and onError.
     */
    private SwipyRefreshLayout mSwipyContainer;

    /**
     * Adapter for the result rows. It receives the current selected ids and the no-choice list
     * with each new result set so it can mark rows.
     */
    private SearchServiceStaffAdapter searchServiceStaffAdapter;

    private RecyclerView recyclerview;

    private EditText etSelectProject;

    private EmptyView emptyView;

    /**
     * Parameter bag reused by every search. The keyword and role_id are put into it before each
     * request.
     */
    private RequestParams searchParam;

    /**
     * Ordered ids of the selected entries, shared under the key select_ids_list. In
     * workform_supplier mode it holds supplier ids rather than user ids.
     */
    private List<Integer> selectIdsList;

    /**
     * Pending changes keyed by user id. Selecting someone adds an entry. Deselecting a person who
     * already has an entry removes it, so a select followed by a deselect leaves nothing pending.
     * Deselecting a person without an entry records one instead.
     */
    private LinkedHashMap<Integer, SubmitServiceDataNoAdmin> submitData;

    /**
     * Selected users keyed by user id, or by supplier id in workform_supplier mode. Insertion
     * order is the order of avatars in the header strip.
     */
    private LinkedHashMap<Integer, UserBean> selectUserMap;

    private WJSearchBarView wjSearchBarView;

    private LinearLayout llHeaderContainer;

    private TextView tvSelectedNum;

    private LinearLayout llShowPerson;

    /**
     * Bottom dialog listing a user's roles, used when a user with more than one role is picked in
     * the role-based page types.
     */
    private WJBottomPositionDialog bottomPositionDialog;

    /**
     * Read from the intent extra "pageType". Almost every branch in this class compares against
     * it.
     */
    private String pageType;

    /**
     * Set to true only for filter_staff, filter_ticket and workform_turn_executor. All other types
     * allow several people.
     */
    private boolean isSingleSelect = false;//是否是单选

    /**
     * Role id from the intent, read only for the modify_single_role page types. Otherwise it stays
     * 0, and "0" is still sent as role_id in every search.
     */
    private int roleId;

    /**
     * Roles already assigned, read from service_userbean_list only for the modify_single_role page
     * types. isChangeRole compares a tapped user against it.
     */
    private List<RolesBean> serviceUserBeanList;

    private WeakDataHolder weakDataHolder;

    /**
     * User ids that cannot be picked. A tap on such a row returns before any selection logic runs.
     * The list may be null.
     */
    private List<Integer> noChoiceList;

    private Activity mActivity;

    private ImageView ivClear;

    /**
     * Ids of admins, loaded only for the modify_single_role and modify_members types. Search
     * results in those modes whose id appears here get is_admin set to 1.
     */
    private List<Integer> adminList;

    /**
     * Opens the search page with the given page type, request code SEARCH_STAFF_REQUEST_CODE and
     * no transition animation. The page's roleId then stays at 0.
     */
    public static void startActivityForResult(Activity activity, String pageType) {
        Intent intent = new Intent(activity,
                SearchServiceStaffActivity.class);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, Constants.SEARCH_STAFF_REQUEST_CODE);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as the other launcher but also passes roleId. That value is read back only when
     * pageType is one of the modify_single_role types.
     */
    public static void startActivityForResult(Activity activity, String pageType, int roleId) {
        Intent intent = new Intent(activity,
                SearchServiceStaffActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("roleId", roleId);
        activity.startActivityForResult(intent, Constants.SEARCH_STAFF_REQUEST_CODE);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service_staff);
        // Registers for OnSubmitSuccessEvent. It is paired with the unregister call in onDestroy
        // so the bus drops this instance when the page dies.
        EventBus.getDefault().register(this);
        mActivity = this;
        // initParam must run before initViews. initViews reads isSingleSelect and pageType, and
        // draws the header from selectUserMap, which initParam loads.
        initParam();
        initViews();
    }

    /**
     * Loads the shared selection and page settings. selectIdsList and selectUserMap get no null
     * fallback here and are used directly afterwards, so the caller must have saved both keys
     * before starting this page.
     */
    private void initParam() {
        searchParam = new RequestParams();
        bottomPositionDialog = new WJBottomPositionDialog();
        weakDataHolder = WeakDataHolder.getInstance();
        selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
        selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
        noChoiceList = (List<Integer>) weakDataHolder.getData("no_choice_list");
        submitData = (LinkedHashMap<Integer, SubmitServiceDataNoAdmin>) weakDataHolder.getData("submit_data");
        // submitData is the only shared structure given an empty fallback, so the size check in
        // submitData() and the puts on selection work on first use.
        if (submitData == null) {
            submitData = new LinkedHashMap<>();
        }

        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
            // pageType is dereferenced with equals here, so the start intent must carry the
            // "pageType" extra; both launchers supply it.
            if (pageType.equals("modify_single_role_pm") || pageType.equals("modify_single_role_crm")) {
                serviceUserBeanList = (List<RolesBean>) weakDataHolder.getData("service_userbean_list");
                roleId = intent.getIntExtra("roleId", 0);
            }
        }

        // Single selection comes from the page type alone. For example, filter_ticket gives true
        // and workform_copy gives false.
        if (pageType.equals("filter_staff") || pageType.equals("filter_ticket") || pageType.equals("workform_turn_executor")) {
            isSingleSelect = true;
        } else {
            isSingleSelect = false;
        }

        /**
         * 需要判断是否是管理员的情况
         * */
        if ("modify_single_role_crm".equals(pageType)
                || "modify_single_role_pm".equals(pageType)
                || "modify_members_crm".equals(pageType)
                || "modify_members_pm".equals(pageType)) {
            //项目或工单管理员集合
            adminList = (List<Integer>) weakDataHolder.getData("admin_list");
        }
    }

    /**
     * 初始化标题
     */
    private void initHeadView() {
        // Sets the title, a back button that hands the selection back, and a confirm button whose
        // path depends on the page type.
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("搜索");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 保存数据
                 * */
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                // The id list and user map are saved back before finishing so the caller reads the
                // picks made here. submit_data is not written back on this path.
                weakDataHolder.saveData("select_user_map", selectUserMap);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // These five types go through submitData(), which checks for pending changes and
                // may ask for confirmation. Every other type shows the loading dialog and posts
                // the event at once.
                if ("modify_members_pm".equals(pageType) || "modify_members_crm".equals(pageType) ||
                        "modify_admin_crm".equals(pageType) || "modify_admin_pm".equals(pageType)
                        || "assign_admin".equals(pageType)) {
                    submitData();
                } else {
                    // The loading dialog stays up until onSumitSuccessEvent dismisses it.
                    ProgressDialogUtil.showLoadingDialog(SearchServiceStaffActivity.this, R.string.submit);
                    EventBus.getDefault().post(new OnOkButtonEvent());
                }
            }
        });
    }

    /**
     * Refuses to submit when no change is pending and shows a toast instead. For example,
     * selecting and then deselecting the same person leaves submitData empty, so nothing is
     * posted.
     */
    private void submitData() {
        if (submitData.size() == 0) {
            ToastView.showAutoDismiss(SearchServiceStaffActivity.this, "暂无修改");
            return;
        }
        // Admin-changing types need a yes in the confirmation dialog before the event is posted.
        // Pressing cancel does nothing and keeps the page open.
        if ("modify_admin_pm".equals(pageType) || "modify_admin_crm".equals(pageType)
                || "assign_admin".equals(pageType)) {
            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("确认修改管理员？").setLeftBtnStr("取消").setRightBtnStr("确定")
                    .showAlertDialog(SearchServiceStaffActivity.this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            ProgressDialogUtil.showLoadingDialog(SearchServiceStaffActivity.this, R.string.submit);
                            EventBus.getDefault().post(new OnOkButtonEvent());
                        }

                        @Override
                        public void onLeftButtonClickListener() {

                        }
                    });
        } else {
            ProgressDialogUtil.showLoadingDialog(SearchServiceStaffActivity.this, R.string.submit);
            EventBus.getDefault().post(new OnOkButtonEvent());
        }
    }

    /**
     * Binds the views, configures the adapter for the page type, and wires the refresh, search,
     * scroll and row-tap listeners.
     */
    private void initViews() {
        initHeadView();
        wjSearchBarView = (WJSearchBarView) findViewById(R.id.wj_search_bar_view);
        mSwipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);

        llShowPerson = (LinearLayout) findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        ivClear = findViewById(R.id.iv_clear);
        // The header is drawn from the loaded selection before the adapter exists. This works
        // because updateSelectedContainer touches the adapter only inside the clear button's click
        // handler.
        updateSelectedContainer();

        /**
         * ====================================   初始化RecyclerView、
         * */
        mSwipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        searchServiceStaffAdapter = new SearchServiceStaffAdapter();
        recyclerview.setAdapter(searchServiceStaffAdapter);
        //添加EmptyView
        emptyView = new EmptyView(this);
        searchServiceStaffAdapter.setEmptyView(emptyView);
        // Multi-select row styling is the inverse of isSingleSelect.
        searchServiceStaffAdapter.setMulti(!isSingleSelect);
        searchServiceStaffAdapter.setShowDepartmentName(true);
        // Role names are hidden for the two modify_single_role types, where the role comes from
        // roleId instead of a per-user choice.
        if ("modify_single_role_pm".equals(pageType) || "modify_single_role_crm".equals(pageType)) {
            searchServiceStaffAdapter.setShowRoleName(false);
        } else {
            searchServiceStaffAdapter.setShowRoleName(true);
        }

        /**
         * ===========================================   下拉刷新
         * */
        mSwipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull only searches when the box has text. With an empty box the spinner is
                // switched off at once, because no request will come back to stop it.
                if (!TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                    getSearchDepartmentList();
                } else {
                    mSwipyContainer.setRefreshing(false);
                }
            }
        });

        /**
         * ============================================       搜索
         * */
        etSelectProject = wjSearchBarView.getEtSelectProject();
        // Searches as the user types. Clearing the box does not clear the result list.
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text starts a search. Each selection path later calls
                // setText(""), which lands here with empty text, so picking someone resets the box
                // without a new request.
                if (!TextUtils.isEmpty(editable.toString())) {
                    getSearchDepartmentList();
                }
            }
        });

        /**
         * ===========================================   滑动停止时收起软键盘
         * */
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The keyboard is hidden when a scroll comes to rest, not while the list is
                // moving.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        InputMethodUtils.hide(SearchServiceStaffActivity.this);
                        break;
                }
            }
        });

        /**
         * ======================================    选人
         * */
        searchServiceStaffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped user is taken from the adapter's current data by position.
                final UserBean userBean = searchServiceStaffAdapter.getData().get(position);
                // People in the no-choice list are ignored before any page-type logic runs.
                if (noChoiceList != null && noChoiceList.contains(userBean.getUser_id())) {
                    return;
                }
                // Role-based types: a user needs at least one role to be picked. A tap on a
                // selected user deselects them, and a tap on anyone else goes through the role
                // dialog.
                if ("assign_collaborator".equals(pageType) || "assign_admin".equals(pageType)
                        || "modify_admin_pm".equals(pageType) || "modify_admin_crm".equals(pageType)
                        || "modify_members_crm".equals(pageType) || "modify_members_pm".equals(pageType)) {
                    //没有岗位时不可选
                    if (userBean.getRoles() == null || userBean.getRoles().size() == 0) {
                        ToastView.showAutoDismiss(mActivity, "该员工还没有设置岗位");
                        return;
                    }
                    if (selectIdsList.contains(new Integer(userBean.getUser_id()))) {
                        selectIdsList.remove(new Integer(userBean.getUser_id()));
                        selectUserMap.remove(new Integer(userBean.getUser_id()));
                        // On deselect, an entry added in this session is simply dropped. Otherwise
                        // a removal entry is recorded: (id, 0, 0, is_admin) for an admin, or (id,
                        // currentRoleId, 1, is_admin) for a non-admin. For example, user 42 with
                        // current role 7 and is_admin 0 gives (42, 7, 1, 0).
                        if (submitData.containsKey(userBean.getUser_id())) {
                            submitData.remove(userBean.getUser_id());
                        } else {
                            SubmitServiceDataNoAdmin submitServiceDataNoAdmin;
                            if (userBean.getIs_admin() == 1) {
                                //原本是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                            } else {
                                //原本不是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                            }

                            submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                        }
                        // Clears the search text; see the text watcher for why this does not start
                        // a search. notifyDataSetChanged redraws the rows' checked state against
                        // the changed selection.
                        etSelectProject.setText("");
                        searchServiceStaffAdapter.notifyDataSetChanged();
                    } else {
                        // New picks in this mode are added inside showRolesBottomDialog, either at
                        // once or after a role is chosen.
                        showRolesBottomDialog(userBean);
                    }
                    // Redraws the header after a deselect; a pick made through the dialog redraws
                    // from its own callback.
                    updateSelectedContainer();
                    return;

                }
                // Single-role types use the same deselect logic, but a new pick goes through
                // isChangeRole, which checks the person's existing role assignment.
                if ("modify_single_role_pm".equals(pageType) || "modify_single_role_crm".equals(pageType)) {
                    final UserBean userBean1 = searchServiceStaffAdapter.getItem(position);
                    if (selectIdsList.contains(new Integer(userBean.getUser_id()))) {
                        selectIdsList.remove(new Integer(userBean.getUser_id()));
                        selectUserMap.remove(new Integer(userBean.getUser_id()));
                        if (submitData.containsKey(userBean.getUser_id())) {
                            submitData.remove(userBean.getUser_id());
                        } else {
                            SubmitServiceDataNoAdmin submitServiceDataNoAdmin;
                            if (userBean.getIs_admin() == 1) {
                                //原本是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                            } else {
                                //原本不是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                            }

                            submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                        }
                        etSelectProject.setText("");
                        searchServiceStaffAdapter.notifyDataSetChanged();
                    } else {
                        // isChangeRole adds the user itself, sometimes only after the user
                        // confirms a dialog.
                        isChangeRole(userBean1);
                    }
                    updateSelectedContainer();
                    return;
                }
                // Supplier mode: at most one supplier is kept. The loop finds the first selected
                // entry with a supplier id above 0.
                if (pageType.equals("workform_supplier")) {
                    UserBean currentSupplier = null;
                    for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                        UserBean value = entry.getValue();
                        if (value.getSupplier_id() > 0) {
                            currentSupplier = value;
                            break;
                        }
                    }
                    //对当前选择的供应商id和  选择的供应商id进行筛选
                    if (null != currentSupplier && currentSupplier.getUser_id() > 0) {
                        if (currentSupplier.getSupplier_id() == userBean.getSupplier_id()) {
                            //对已经选择的数据进行删除
                            selectIdsList.remove(new Integer(currentSupplier.getSupplier_id()));
                            selectUserMap.remove(new Integer(currentSupplier.getSupplier_id()));
                        } else {
                            //删除之前添加的，在往首个位置添加
                            selectIdsList.remove(new Integer(currentSupplier.getSupplier_id()));
                            selectUserMap.remove(new Integer(currentSupplier.getSupplier_id()));
                            insertFirstPosition(userBean);
                        }
                    } else {
                        // No supplier selected yet, so the tapped one is simply inserted at the
                        // front. Supplier mode never touches submitData.
                        insertFirstPosition(userBean);
                    }
                    etSelectProject.setText("");
                    searchServiceStaffAdapter.notifyDataSetChanged();
                } else {
                    // Default path: a tap toggles the user, and deselection records removal
                    // entries as in the role-based branch.
                    if (selectIdsList.contains(new Integer(userBean.getUser_id()))) {
                        selectIdsList.remove(new Integer(userBean.getUser_id()));
                        selectUserMap.remove(new Integer(userBean.getUser_id()));
                        if (submitData.containsKey(userBean.getUser_id())) {
                            submitData.remove(userBean.getUser_id());
                        } else {
                            SubmitServiceDataNoAdmin submitServiceDataNoAdmin;
                            if (userBean.getIs_admin() == 1) {
                                //原本是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                            } else {
                                //原本不是管理员
                                submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                            }
                            submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                        }
                    } else {
                        // In single-select mode the previous pick is removed from the id list and
                        // user map before the new one is added, so each add leaves exactly one
                        // entry in each.
                        if (isSingleSelect) {
                            //如果是单选,先移除选中的数据，在进行添加
                            selectIdsList.clear();
                            selectUserMap.clear();
                        }
                        selectIdsList.add(new Integer(userBean.getUser_id()));
                        selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
                        // A new pick is recorded with the user's current role id and 0 as the
                        // third argument.
                        SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                        submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                    }
                    etSelectProject.setText("");
                    searchServiceStaffAdapter.notifyDataSetChanged();
                }
                updateSelectedContainer();
            }
        });
    }

    /**
     * Rebuilds the avatar strip from selectUserMap, and in multi mode also the "selected N" text
     * and the link to the full list. It returns early if the header views are not bound.
     */
    public void updateSelectedContainer() {
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }
        // The strip is cleared first so each redraw starts from nothing rather than appending to
        // old avatars.
        llHeaderContainer.removeAllViews();
        // Single mode hides the count and disables the link to the full list. It shows either a
        // no-person placeholder or the selected avatar with a clear button.
        if (isSingleSelect) {
            //单选
            tvSelectedNum.setVisibility(View.GONE);
            llShowPerson.setOnClickListener(null);
            if (selectUserMap.size() == 0) {
                llHeaderContainer.removeAllViews();
                //添加“没有人的图片”

                ivClear.setVisibility(View.GONE);
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                ivPerson.setIvImage(R.mipmap.ic_no_person);
                llHeaderContainer.addView(inflate);
            } else {
                //显示清除按钮，且只显示一个头像
                llHeaderContainer.removeAllViews();
                ivClear.setVisibility(View.VISIBLE);
                // After any tap in single mode the map holds at most one entry, since the add path
                // clears it first. Here it produces one avatar.
                for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                    ivPerson.setImageAvater(mActivity, userBeanEntry.getValue().getAvatar_url(), userBeanEntry.getValue().getNickname());
                    llHeaderContainer.addView(inflate);
                }
                // The clear button empties the id list and user map, then draws the placeholder
                // and hides itself directly instead of calling this method again. It refreshes the
                // rows so no row stays checked.
                ivClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llHeaderContainer.removeAllViews();
                        selectIdsList.clear();
                        selectUserMap.clear();
                        ivClear.setVisibility(View.GONE);
                        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                        WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                        ivPerson.setIvImage(R.mipmap.ic_no_person);
                        llHeaderContainer.addView(inflate);
                        searchServiceStaffAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            //多选
            tvSelectedNum.setVisibility(View.VISIBLE);
            // Multi mode has three cases. With 0 selected it shows a placeholder, light text and
            // no link. With 1 to 4 it shows every avatar plus the arrow and link. With 5 or more
            // it shows four avatars plus a "more" icon.
            if (selectUserMap.size() == 0) {
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                ivPerson.setIvImage(R.mipmap.ic_no_person);
                llHeaderContainer.addView(inflate);
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                llShowPerson.setOnClickListener(null);
            } else if (selectUserMap.size() > 0 && selectUserMap.size() < 5) {
                for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                    ivPerson.setImageAvater(mActivity, userBeanEntry.getValue().getAvatar_url(), userBeanEntry.getValue().getNickname());
                    llHeaderContainer.addView(inflate);
                }
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
                /**
                 * 跳转
                 * */
                llShowPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection is saved before opening SelectedPersonnelActivity so that
                        // page sees the current picks. Changes made there are read back in
                        // onActivityResult.
                        weakDataHolder.saveData("select_ids_list", selectIdsList);
                        weakDataHolder.saveData("select_user_map", selectUserMap);
                        SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                    }
                });
            } else if (selectUserMap.size() >= 5) {
                // count caps the avatars at four. For example, 7 selected users give four avatars,
                // the "more" icon and a count of 7.
                int count = 0;
                for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                    if (count == 4) {
                        break;
                    }
                    UserBean value = userBeanEntry.getValue();
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                    ivPerson.setImageAvater(mActivity, value.getAvatar_url(), value.getNickname());
                    llHeaderContainer.addView(inflate);
                    count++;
                }
                llShowPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        weakDataHolder.saveData("select_ids_list", selectIdsList);
                        weakDataHolder.saveData("select_user_map", selectUserMap);
                        SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                    }
                });
                View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView ivPerson = inflate.findViewById(R.id.iv_person);
                ivPerson.setIvImage(R.mipmap.ic_more_node);
                llHeaderContainer.addView(inflate);
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
            }
            // The count text comes from the map size, not from the list.
            tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
        }
    }

    /**
     * 多个供应商的时候，在第一个位置添加，且不替换之前的数据
     *
     * @param userBean
     */
    private void insertFirstPosition(UserBean userBean) {
        // LinkedHashMap keeps insertion order, so it is rebuilt to put the new supplier first:
        // clone it, clear it, put the new entry, then put back the old entries. If the new key was
        // already present, putAll replaces only its value and the key stays first.
        LinkedHashMap<Integer, UserBean> tempMap = (LinkedHashMap<Integer, UserBean>) selectUserMap.clone();
        selectUserMap.clear();
        selectUserMap.put(userBean.getSupplier_id(), userBean);
        selectUserMap.putAll(tempMap);
        // The id list is kept in the same front-first order as the map.
        selectIdsList.add(0, userBean.getSupplier_id());
    }

    /**
     * Adds a user on the single-role pages, applying this page's roleId. If the list of
     * already-assigned roles is empty, the user is added at once. Otherwise the list is scanned
     * from the end for the user: a different role triggers a confirmation dialog, the same role is
     * added directly, and no match is treated as a new employee. serviceUserBeanList must be
     * non-null here; initParam loads it for these page types.
     */
    public void isChangeRole(UserBean userBean) {
        if (serviceUserBeanList.size() == 0) {
            // 之前没有已分配的人员时，直接添加，不弹框
            userBean.setCurrentRoleId(roleId);
            selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
            selectIdsList.add(new Integer(userBean.getUser_id()));
            SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
            submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
            etSelectProject.setText("");
            searchServiceStaffAdapter.notifyDataSetChanged();
            updateSelectedContainer();
        } else {
            // The scan runs from the last index down. The match test comes before the i == 0 test,
            // so a match at index 0 still counts as a match. For example, with [A role 3, B role
            // 5], roleId 5 and a tap on A: index 1 (B) does not match, index 0 (A) matches with
            // role 3 ≠ 5, so the dialog opens.
            for (int i = serviceUserBeanList.size() - 1; i >= 0; i--) {
                final RolesBean userBean1 = serviceUserBeanList.get(i);
                if (userBean1.getUser_id() == userBean.getUser_id()) {
                    // 判断是否是同一岗位
                    if (userBean1.getRole_id() != roleId) {
                        // 如果是不同的岗位，弹框
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent(getResources().getString(R.string.change_role, userBean1.getRole_name()))
                                .setLeftBtnStr("否").setRightBtnStr("是")
                                .showAlertDialog(mActivity, new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        // 如果选是的话，在数组中添加改员工并添加roleId
                                        selectIdsList.add(new Integer(userBean.getUser_id()));
                                        // A roleId of 0 means none was passed, so the user's
                                        // current role id is kept.
                                        if (roleId != 0) {
                                            userBean.setCurrentRoleId(roleId);
                                        }
                                        selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
                                        SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                                        submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                                        etSelectProject.setText("");
                                        searchServiceStaffAdapter.notifyDataSetChanged();
                                        updateSelectedContainer();
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                    } else {
                        // 如果是同一岗位的，直接添加
                        selectIdsList.add(new Integer(userBean.getUser_id()));
                        userBean.setCurrentRoleId(roleId);
                        selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
                        SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                        submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                        etSelectProject.setText("");
                        searchServiceStaffAdapter.notifyDataSetChanged();
                        updateSelectedContainer();
                    }
                    // The first match ends the scan even when a dialog is still waiting for an
                    // answer. The add then happens in the dialog's callback.
                    break;
                } else if (i == 0 && userBean1.getUser_id() != userBean.getUser_id()) {
                    //搜索未匹配到的新员工
                    selectIdsList.add(new Integer(userBean.getUser_id()));
                    if (roleId != 0) {
                        userBean.setCurrentRoleId(roleId);
                    }
                    selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
                    SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                    submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                    etSelectProject.setText("");
                    searchServiceStaffAdapter.notifyDataSetChanged();
                    updateSelectedContainer();
                    break;
                }
            }
        }
    }


    /**
     * ====================************************************   显示岗位
     * */
    private void showRolesBottomDialog(final UserBean userBean) {
        if (userBean.getRoles().size() == 1) {
            userBean.setRolename(userBean.getRoles().get(0).getRole_name());
            userBean.setCurrentRoleId(userBean.getRoles().get(0).getRole_id());
            selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
            selectIdsList.add(new Integer(userBean.getUser_id()));
            SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
            submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
            etSelectProject.setText("");
            searchServiceStaffAdapter.notifyDataSetChanged();
            updateSelectedContainer();
            return;
        }
        bottomPositionDialog.show(getSupportFragmentManager(), "aa");
        bottomPositionDialog.setDialogTitle(userBean.getNickname());
        bottomPositionDialog.setItemData(userBean.getRoles());
        //底部弹框点击确定按钮
        bottomPositionDialog.setOnClickBottomBtnListener(new WJBottomPositionDialog.OnClickBottomBtnListener() {
            @Override
            public void clickBtn(int roleId, String roleName) {
                // This roleId is the callback parameter, which hides the field of the same name,
                // so the chosen role is stored rather than the page's role.
                userBean.setRolename(roleName);
                userBean.setCurrentRoleId(roleId);
                selectUserMap.put(new Integer(userBean.getUser_id()), userBean);
                selectIdsList.add(new Integer(userBean.getUser_id()));
                SubmitServiceDataNoAdmin submitServiceDataNoAdmin = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                submitData.put(userBean.getUser_id(), submitServiceDataNoAdmin);
                etSelectProject.setText("");
                searchServiceStaffAdapter.notifyDataSetChanged();
                updateSelectedContainer();
                // The dialog is dismissed only after the selection and header are updated.
                bottomPositionDialog.dismiss();
            }
        });
    }

    /**
     * ==============================================  搜索人员
     */
    private void getSearchDepartmentList() {
        // Runs the search for the current box text and shows the spinner. One of four endpoints is
        // chosen by page type, and each handles success, relogin and error codes the same way. The
        // keyword is trimmed, so text of only spaces is sent as an empty keyword.
        searchParam.put("keyword", wjSearchBarView.getSearchContent().trim());
        if (!mSwipyContainer.isRefreshing()) {
            mSwipyContainer.setRefreshing(true);
        }
        // role_id is sent on every path. It is "0" unless a role id came in through the intent.
        searchParam.put("role_id", roleId + "");
        // These page types search through getDepartmentSearchUsers. assign_collaborator,
        // workform_supplier and every other type have their own branches below.
        if (pageType.equals("modify_admin_pm") || pageType.equals("modify_single_role_pm") || "modify_single_role_crm".equals(pageType) ||
                pageType.equals("filter_ticket") || pageType.equals("workform_executor") || pageType.equals("workform_turn_executor") || pageType.equals("workform_copy")
                || "assign_admin".equals(pageType) || "repeat_customers".equals(pageType) || "modify_admin_crm".equals(pageType)
                || "modify_members_crm".equals(pageType) || "modify_members_pm".equals(pageType)) {
            GeneralServiceBiz.getInstance(this).getDepartmentSearchUsers(searchParam, new Observer<BaseResponse<List<UserBean>>>() {
                @Override
                public void onCompleted() {
                    mSwipyContainer.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    // On a network failure the spinner stops and the empty view shows the error in
                    // place of results.
                    mSwipyContainer.setRefreshing(false);
                    emptyView.setNetErrorView(e);
                }

                @Override
                public void onNext(BaseResponse<List<UserBean>> response) {
                    if (Constants.RESPONSE_OK.equals(response.getCode())) {
                        List<UserBean> data = response.getData();
                        // For each result that is already selected, the role name stored on the
                        // selected copy is written onto the result, if it is not empty. This keeps
                        // the role chosen in the dialog visible on the row. The cost is results ×
                        // selected comparisons.
                        for (UserBean userBean :
                                data) {
                            for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                                UserBean value = userBeanEntry.getValue();
                                if (value.getUser_id() == userBean.getUser_id()) {
                                    if (!TextUtils.isEmpty(value.getRolename())) {
                                        userBean.setRolename(value.getRolename());
                                    }
                                }
                            }
                        }
                        // The adapter gets the current selected ids and no-choice list along with
                        // the new data, so rows can mark checked and blocked people.
                        searchServiceStaffAdapter.setSelectIds(selectIdsList);
                        searchServiceStaffAdapter.setNewData(data);
                        searchServiceStaffAdapter.setNoChoiceList(noChoiceList);
                        // In these modes, results whose id is in adminList get is_admin set to 1.
                        // The deselect logic reads that flag to build removal entries.
                        if ("modify_single_role_crm".equals(pageType)
                                || "modify_single_role_pm".equals(pageType)
                                || "modify_members_crm".equals(pageType)
                                || "modify_members_pm".equals(pageType)) {
                            //修改是否对应的管理员状态
                            for (UserBean item : searchServiceStaffAdapter.getData()) {
                                if (adminList != null && adminList.contains(item.getUser_id())) {
                                    item.setIs_admin(1);
                                }
                            }
                        }
                        // An empty result set replaces the empty view's image and subtitle with a
                        // "no matching people" message.
                        if (searchServiceStaffAdapter.getData().size() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            emptyView.setEmptyViewSubTitle("暂无相关人员");
                        }
                    } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                        // A relogin code sends the user to the login screen through the
                        // forced-exit path.
                        LoginActivity.startActivityForceExit(SearchServiceStaffActivity.this);
                    } else {

                        // Any other code shows the server's description in the empty view.
                        emptyView.setApiErrorView(response.getDescription());
                    }
                }
            });
        } else {
            if (pageType.equals("assign_collaborator")) {
                // Collaborator search uses its own endpoint and merges role names the same way. It
                // does not pass the no-choice list or apply admin flags.
                GeneralServiceBiz.getInstance(this).getDepartmentUsersSearch(searchParam, new Observer<BaseResponse<List<UserBean>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<UserBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            List<UserBean> data = response.getData();
                            for (UserBean userBean :
                                    data) {
                                for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                                    UserBean value = userBeanEntry.getValue();
                                    if (value.getUser_id() == userBean.getUser_id()) {
                                        if (!TextUtils.isEmpty(value.getRolename())) {
                                            userBean.setRolename(value.getRolename());
                                        }
                                    }
                                }
                            }
                            searchServiceStaffAdapter.setSelectIds(selectIdsList);
                            searchServiceStaffAdapter.setNewData(data);
                            if (searchServiceStaffAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无相关人员");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            LoginActivity.startActivityForceExit(SearchServiceStaffActivity.this);
                        } else {

                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });

            } else {
                if (pageType.equals("workform_supplier")) {
                    // The supplier endpoint returns a paged wrapper, so the users come from
                    // getList(). No role names are merged in this mode.
                    GeneralServiceBiz.getInstance(this).getSupplierUserList(searchParam, new Observer<BaseResponse<BaseListResponseData<UserBean>>>() {
                        @Override
                        public void onCompleted() {
                            mSwipyContainer.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSwipyContainer.setRefreshing(false);
                            emptyView.setNetErrorView(e);
                        }

                        @Override
                        public void onNext(BaseResponse<BaseListResponseData<UserBean>> response) {
                            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                                List<UserBean> userBeanList = response.getData().getList();
                                searchServiceStaffAdapter.setSelectIds(selectIdsList);
                                searchServiceStaffAdapter.setNewData(userBeanList);
                                if (searchServiceStaffAdapter.getData().size() == 0) {
                                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                    emptyView.setEmptyViewSubTitle("暂无相关人员");
                                }
                            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                LoginActivity.startActivityForceExit(SearchServiceStaffActivity.this);
                            } else {

                                emptyView.setApiErrorView(response.getDescription());
                            }
                        }
                    });
                } else {
                    // All other page types, including the single-select filter types, search
                    // through getPermUserList with no role-name merge.
                    GeneralServiceBiz.getInstance(this).getPermUserList(searchParam, new Observer<BaseResponse<List<UserBean>>>() {
                        @Override
                        public void onCompleted() {
                            mSwipyContainer.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSwipyContainer.setRefreshing(false);
                            emptyView.setNetErrorView(e);
                        }

                        @Override
                        public void onNext(BaseResponse<List<UserBean>> response) {
                            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                                List<UserBean> data = response.getData();
                                searchServiceStaffAdapter.setSelectIds(selectIdsList);
                                searchServiceStaffAdapter.setNewData(data);
                                if (searchServiceStaffAdapter.getData().size() == 0) {
                                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                    emptyView.setEmptyViewSubTitle("暂无相关人员");
                                }
                            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                                LoginActivity.startActivityForceExit(SearchServiceStaffActivity.this);
                            } else {

                                emptyView.setApiErrorView(response.getDescription());
                            }
                        }
                    });
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            // submit_data is re-read only for the role and admin types, the ones whose selection
            // builds pending changes.
            if ("modify_single_role_crm".equals(pageType) ||
                    "modify_single_role_pm".equals(pageType)
                    || "modify_members_pm".equals(pageType)
                    || "modify_members_crm".equals(pageType)
                    || "modify_admin_crm".equals(pageType)
                    || "assign_admin".equals(pageType)
                    || "modify_admin_pm".equals(pageType)) {
                submitData = (LinkedHashMap<Integer, SubmitServiceDataNoAdmin>) weakDataHolder.getData("submit_data");
            }
            // The header is redrawn from the re-read map. The result rows are not refreshed here.
            updateSelectedContainer();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Answers the OnOkButtonEvent flow. The loading dialog is dismissed on every event, but the
     * page finishes only when the error message is empty. On an error the page stays open with its
     * selection unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnSubmitSuccessEvent onSubmitSuccessEvent) {
        ProgressDialogUtil.dismissLoadingDialog();
        if (TextUtils.isEmpty(onSubmitSuccessEvent.getErrorMsg())) {
            finish();
        }
    }

    /**
     * *************************   页面 id
     */
    @Override
    public String getPageId() {
        return null;
    }
}
