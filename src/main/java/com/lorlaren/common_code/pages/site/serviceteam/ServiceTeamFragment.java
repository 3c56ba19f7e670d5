/*
 * Shows and edits the service team for one site or customer: an owner row with the customer's
 * avatar, name, phone and WeChat binding state, and a list of role rows with the admins sorted
 * first. requestData picks one of two loaders by eventType ("2" loads the project team, anything
 * else loads the customer's service users), and each loader then calls permButton. permButton
 * turns the returned button identifiers into the assignAdmin, modifyStaff and isCallPhone flags
 * and sets which controls are visible. The manage button, the row popup and the row taps all read
 * those flags and the adapter's current rows, then either open a staff picker or queue entries in
 * submitServiceDataList and send them through modifyServiceStaff. A successful change waits 500
 * ms, then reloads through requestData. EventBus events from other screens also trigger reloads.
 */
package com.lorlaren.common_code.pages.site.serviceteam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerServiceUser;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ServiceCoreTeamAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.select.servicestaff.SubmitServiceData;
import com.lorlaren.common_code.pages.site.EditOwnerActivity;
import com.lorlaren.common_code.pages.site.SiteQRCodeActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Hosts the service team list. The owner row and the per-row actions depend on the permission
 * flags set in permButton and on the last loaded ServiceTeamBean, so most click handlers do
 * nothing useful until a load and its permission check have both finished.
 */
public class ServiceTeamFragment extends AppBaseFragment {

    private ImageView ivUnbind;
    private TextView tvItemOwner;
    private WJUserHeadImage wjOwnerInfo;
    private TextView tvEditOwner;
    private ImageView ivCallPhone;
    private SwipyRefreshLayout swipyContainer;
    private TextView tvCoreServicePerson;
    private RecyclerView rvServicePersonList;
    private TextView tvManage;

    private View tvServiceInviteBtn;
    private WeakDataHolder weakDataHolder;
    private EmptyView emptyView;
    private ServiceCoreTeamAdapter coreTeamAdapter;
    private WJDialogFragmentBottomList bottomList;
    /**
     * Labels for the bottom sheet opened by the manage button. This list is filled only in
     * permButton, in the order admin editing, member editing, then cancel, and the bottom sheet
     * listener relies on that order.
     */
    private List<String> positions;
    private User userInfo;
    /**
     * Scratch list that is cleared and refilled before each jump to the staff picker, so it only
     * ever holds the rows chosen for the latest jump.
     */
    private List<RolesBean> rolesBeanList = new ArrayList<>();
    /**
     * Project id from the "site_id" argument. It is sent as "project_id" when loading the project
     * team and when unbinding the owner's WeChat.
     */
    private String projectId;
    /**
     * Customer id from the "customer_id" argument. It is only sent by getCustomerServiceUser.
     */
    private String customerId;
    /**
     * Starts as the "csr_customer_id" argument, and getServiceTeamData replaces it with the loaded
     * customer's id. permButton, the staff pickers and modifyServiceStaff all send whichever value
     * it holds at that moment.
     */
    private String csr_customer_id = "";
    /**
     * Set when the permission list holds "app_project_assign" or "app_service_team_assign_admin".
     * Together with modifyStaff it decides which menu entries the manage button and the row popup
     * offer.
     */
    private boolean assignAdmin = false;
    private boolean modifyStaff = false;
    /**
     * Change entries for the next modifyServiceStaff call. showMorePop clears it each time a popup
     * opens. Entries added before a confirm dialog therefore stay here if the dialog is cancelled,
     * until the next popup opens.
     */
    List<SubmitServiceData> submitServiceDataList = new ArrayList<>();
    /**
     * Mode string set through setEventType. "2" selects the project endpoints and the "_pm" picker
     * actions, "1" hides the owner row, and any other value uses the customer endpoint and the
     * "_crm" picker actions.
     */
    private String eventType;
    /**
     * allRoleUsers holds the loaded rows that have both a user and a role (user_id > 0 and role_id
     * > 0). currentRoleSelectedUsers holds the rows of the role being edited and is handed to the
     * single-role picker.
     */
    private List<RolesBean> userLists, allRoleUsers, currentRoleSelectedUsers;
    private ServiceTeamBean serviceTeamBean;
    /**
     * True when the loaded customer has a non-zero user_id. permButton reads it to decide whether
     * the unbind and call icons may appear.
     */
    boolean isHasOwner = false;
    /**
     * Whether the permission list allowed contacting the customer. When it is false, the owner's
     * phone is shown masked.
     */
    private boolean isCallPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_team;
    }

    /**
     * Builds the empty lists and reads the arguments. It must run before any view setup because
     * the click handlers and loaders all use these lists. When there are no arguments, the ids
     * stay null, apart from csr_customer_id, which keeps "".
     */
    private void initParam() {
        currentRoleSelectedUsers = new ArrayList<>();
        allRoleUsers = new ArrayList<>();
        weakDataHolder = WeakDataHolder.getInstance();
        Bundle extra = getArguments();
        userInfo = LoginUtil.getUserInfo(mContext);
        if (extra != null) {
            // A missing key leaves the field null, and the later projectId + "" concatenation then
            // sends the text "null" as the id.
            projectId = extra.getString("site_id");
            csr_customer_id = extra.getString("csr_customer_id");
            customerId = extra.getString("customer_id");
        }

        userLists = new ArrayList<>();
        positions = new ArrayList<>();

    }

    /**
     * Binds the views, wires every click handler to the shared state and schedules the first load.
     * eventType is read here, so setEventType has to be called before this runs, or the owner row
     * stays visible.
     */
    @Override
    protected void initView(View viewContent) {
        initParam();
        swipyContainer = viewContent.findViewById(R.id.swipy_container);

        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction re-runs the same full load. The spinner is stopped in the
        // loader's onCompleted or onError.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                requestData();
            }
        });
        View rl_owner = viewContent.findViewById(R.id.rl_owner_container);
        tvItemOwner = viewContent.findViewById(R.id.tv_item_owner);
        wjOwnerInfo = viewContent.findViewById(R.id.wj_owner_info);
        tvEditOwner = viewContent.findViewById(R.id.tv_edit_owner);
        ivCallPhone = viewContent.findViewById(R.id.iv_call_phone);
        tvServiceInviteBtn = viewContent.findViewById(R.id.tv_service_invite_btn);
        ivUnbind = viewContent.findViewById(R.id.iv_share);
        tvCoreServicePerson = viewContent.findViewById(R.id.tv_core_service_person);
        tvManage = viewContent.findViewById(R.id.tv_manage);
        rvServicePersonList = viewContent.findViewById(R.id.rv_service_person_list);

        // Only the exact value "1" hides the owner row. A null eventType or any other value keeps
        // it shown.
        if ("1".equals(eventType)) {
            rl_owner.setVisibility(View.GONE);
        } else {
            rl_owner.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvServicePersonList.setLayoutManager(layoutManager);
        coreTeamAdapter = new ServiceCoreTeamAdapter();
        rvServicePersonList.setAdapter(coreTeamAdapter);
        // The empty view is shown by the adapter whenever it has no rows. The loaders later change
        // its text and image to tell "no staff", "request failed" and "network error" apart.
        emptyView = new EmptyView(mContext);
        coreTeamAdapter.setEmptyView(emptyView);
        emptyView.setPadding(0, DensityUtil.dp2px(mContext, 60), 0, DensityUtil.dp2px(mContext, 60));
        // This second layout manager replaces the one set above. Vertical scrolling is switched
        // off so the list lays out at full height and scrolls with the surrounding refresh
        // container.
        rvServicePersonList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        // The bottom sheet gets the positions list while it is still empty. permButton fills it
        // later, after the permissions arrive.
        bottomList = new WJDialogFragmentBottomList();
        bottomList.setConfigItems(positions);

        // Hands the whole last-loaded team bean to the edit screen as JSON. Before the first
        // successful load, serviceTeamBean is null.
        tvEditOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditOwnerActivity.startActivity(mContext, projectId + "", JsonConverter.toJsonString(serviceTeamBean));
            }

        });
        // Dials only after a team bean is loaded and the customer phone is non-empty.
        // getCustomer() is not checked here, so this path depends on the bean always carrying a
        // customer.
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceTeamBean != null && !TextUtils.isEmpty(serviceTeamBean.getCustomer().getCustomer_phone())) {
                    AppUtils.callPhone(mContext, serviceTeamBean.getCustomer().getCustomer_phone());
                }

            }
        });
        tvServiceInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //start invite activity
                SiteQRCodeActivity.startActivity(mContext, projectId);
            }
        });
        // The unbind icon opens a confirm dialog first. customerModify only runs when the right
        // button is pressed.
        ivUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解绑微信
                confirmModify();
            }
        });
        // Collects the user ids of the rows marked is_admin == 1. Only the member picker receives
        // this list; the admin picker gets null instead.
        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> adminUserIds = new ArrayList<>();
                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                    if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                        adminUserIds.add(coreTeamAdapter.getData().get(i).getUser_id());
                    }
                }
                //管理全部人员或者管理除管理员以为人员
                if (assignAdmin && modifyStaff) {
                    // With both permissions, the choice goes through the bottom sheet, whose
                    // listener is attached just below on every click, before the user can pick an
                    // entry.
                    bottomList.show(getFragmentManager(), "a");
                } else if (assignAdmin) {//管理管理员
                    // With admin rights only, the button goes straight to the admin picker,
                    // preloaded with the rows that are currently admins.
                    rolesBeanList.clear();
                    for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                        if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                            rolesBeanList.add(coreTeamAdapter.getData().get(i));
                        }
                    }
                    SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_admin_pm" : "modify_admin_crm", rolesBeanList, null, csr_customer_id);
                } else if (modifyStaff) {
                    // With member rights only, the member picker gets every row that has a user.
                    // Empty role slots, which have user_id 0, are left out.
                    rolesBeanList.clear();
                    for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                        if (coreTeamAdapter.getData().get(i).getUser_id() != 0) {
                            rolesBeanList.add(coreTeamAdapter.getData().get(i));
                        }
                    }
                    SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_members_pm" : "modify_members_crm", rolesBeanList, adminUserIds, csr_customer_id);
                }

                // Indexes follow the order permButton fills positions when both flags are set: 0
                // edits admins, 1 edits other members, and 2 (cancel) falls to default and only
                // dismisses the sheet.
                bottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
                    @Override
                    public void onClick(int position) {
                        rolesBeanList.clear();
                        switch (position) {
                            case 0:
                                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                                    if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                                        rolesBeanList.add(coreTeamAdapter.getData().get(i));
                                    }
                                }
                                SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_admin_pm" : "modify_admin_crm", rolesBeanList, null, csr_customer_id);
                                break;
                            case 1:
                                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                                    if (coreTeamAdapter.getData().get(i).getUser_id() != 0) {
                                        rolesBeanList.add(coreTeamAdapter.getData().get(i));
                                    }
                                }
                                SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_members_pm" : "modify_members_crm", rolesBeanList, adminUserIds, csr_customer_id);
                                break;
                            default:
                                break;
                        }
                        // The sheet is dismissed for every choice, including cancel.
                        bottomList.dismiss();
                    }
                });
            }
        });

        // A row tap only acts on an empty role slot (user_id 0) while managing is enabled. It
        // opens the single-role picker with an empty current selection, so the slot starts
        // unfilled.
        coreTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Integer> adminUserIds = new ArrayList<>();
                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                    if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                        adminUserIds.add(coreTeamAdapter.getData().get(i).getUser_id());
                    }
                }
                // The tapped row is looked up by adapter position in the current data, so a reload
                // between the layout and the tap changes which row is read.
                RolesBean rolesBean = coreTeamAdapter.getData().get(position);
                currentRoleSelectedUsers.clear();
                //单人角色添加
                if (rolesBean.getUser_id() == 0 && coreTeamAdapter.isManage()) {
                    // Passes allRoleUsers so the picker can see who already holds a role, plus the
                    // admin id list built just above.
                    SelectStaffJumpUtil.selectSingleRole(getActivity(), "2".equals(eventType) ? "modify_single_role_pm" : "modify_single_role_crm", currentRoleSelectedUsers, allRoleUsers, rolesBean.getRole_id(), rolesBean.getRole_name(), csr_customer_id, adminUserIds);
                }
            }
        });
        // Clearing currentRoleSelectedUsers first means a phone tap leaves it empty. Only a tap on
        // the more icon refills it.
        coreTeamAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentRoleSelectedUsers.clear();
                int viewId = view.getId();
                // Both the phone text and the phone icon dial the row's own phone value.
                if (viewId == R.id.tv_phone || viewId == R.id.iv_phone) {
                    AppUtils.callPhone(mContext, coreTeamAdapter.getData().get(position).getPhone());
                } else if (viewId == R.id.iv_service) {
                    // Collects every row that shares the tapped row's role_id, so the picker
                    // opened from the popup starts with all current holders of that role. For
                    // example, two rows with role_id 5 both go in when either one is tapped.
                    for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                        if (coreTeamAdapter.getData().get(i).getRole_id() == coreTeamAdapter.getData().get(position).getRole_id()) {
                            currentRoleSelectedUsers.add(coreTeamAdapter.getData().get(i));
                        }
                    }
                    showMorePop(view, position);
                }
            }
        });
        // Only rows with a real user (user_id > 0) open a personnel card. Tapping the avatar of an
        // empty role slot does nothing.
        coreTeamAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                if (coreTeamAdapter.getData().get(position).getUser_id() > 0) {
                    PersonnelCardActivity.startActivity(mContext, coreTeamAdapter.getItem(position).getUser_id(), 0);
                }
            }
        });
        // The first load waits 500 ms after the views are bound instead of running straight away.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 500);
    }

    /**
     * Builds and places the row popup. The admin ids are counted once, when it opens, and the
     * last-admin checks in its branches compare against that count.
     */
    private void showMorePop(View view, final int itemPosition) {
        final List<Integer> adminList = new ArrayList<>();
        for (RolesBean rolesBean:coreTeamAdapter.getData()){
            if (rolesBean.getIs_admin()==1){
                adminList.add(rolesBean.getUser_id());
            }
        }
        // Starts every popup with no queued changes, so modifyServiceStaff only sends the entry
        // added by this popup.
        submitServiceDataList.clear();
        final WJDynamicPopWindow wjDynamicPopWindow = new WJDynamicPopWindow(getActivity());
        // initDialogList uses the same flag checks as the switch below, so a position maps to the
        // same action in both. With both flags the items are toggle admin, replace, remove. With
        // assignAdmin only, the item is toggle admin. With modifyStaff only, the items are
        // replace, remove.
        wjDynamicPopWindow.setData(initDialogList(itemPosition));
        wjDynamicPopWindow.setOnSelectMoreItemListener(new WJDynamicPopWindow.OnSelectMoreItemListener() {
            @Override
            public void onClickItem(int position) {
                // The row is read again when an item is chosen, through the position captured when
                // the popup opened.
                final RolesBean rolesBean = coreTeamAdapter.getData().get(itemPosition);
                if (assignAdmin && modifyStaff) {//全部人员操作
                    switch (position) {
                        case 0:
                            if (rolesBean.getIs_admin() == 1) {//取消管理员
                                // Removing admin status from the only admin is refused before any
                                // dialog appears. For example, adminList [12] gives size 1, a
                                // toast is shown and nothing is queued.
                                if (adminList.size()==1){
                                    ToastView.showAutoDismiss(mContext,"请最少保留一个管理员 ");
                                    return;
                                }
                                new AlertDialogUtil.AlertDialogBuilder().setContent("确认要消取管理员吗？").setLeftBtnStr("取消").setRightBtnStr("确认").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        // The entry is queued only after confirmation. A row with
                                        // a role is sent with the fourth value 0. A row without a
                                        // role (role_id <= 0) is sent with 1, the same fourth
                                        // value the remove branch uses.
                                        SubmitServiceData submitServiceData = rolesBean.getRole_id() > 0 ? new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 0, 0) : new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 0, 1);
                                        submitServiceDataList.add(submitServiceData);
                                        modifyServiceStaff();
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                            } else {
                                //设置为管理员
                                SubmitServiceData submitServiceData = new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 1, 0);
                                // This entry is queued before the confirm dialog, so pressing
                                // cancel leaves it in submitServiceDataList until the next popup
                                // clears the list.
                                submitServiceDataList.add(submitServiceData);
                                // Confirming sends the one queued entry. The list is refreshed
                                // only if the server answers OK.
                                new AlertDialogUtil.AlertDialogBuilder().setContent("确认要设置管理员吗？").setLeftBtnStr("取消").setRightBtnStr("确认").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        modifyServiceStaff();
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                            }
                            break;
                        case 1:
                            // A row with a role opens the single-role picker with the role's
                            // current holders. A row without a role opens the admin picker
                            // instead, preloaded with the current admins.
                            if (rolesBean.getRole_id() > 0) {
                                SelectStaffJumpUtil.selectSingleRole(getActivity(), "2".equals(eventType) ? "modify_single_role_pm" : "modify_single_role_crm", currentRoleSelectedUsers, allRoleUsers, rolesBean.getRole_id(), rolesBean.getRole_name(), csr_customer_id, adminList);
                            } else {//更换操作
                                rolesBeanList.clear();
                                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                                    if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                                        rolesBeanList.add(coreTeamAdapter.getData().get(i));
                                    }
                                }
                                SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_admin_pm" : "modify_admin_crm", rolesBeanList, null, csr_customer_id);
                            }
                            break;
                        case 2:
                            // Removing is blocked only for the last admin. A non-admin row, or an
                            // admin while other admins remain, goes on to the confirm dialog.
                            if (rolesBean.getIs_admin()==1 && adminList.size()==1){
                                ToastView.showAutoDismiss(mContext,"请最少保留一个管理员 ");
                                return;
                            }
                            //移除
                            SubmitServiceData submitServiceData = new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), rolesBean.getIs_admin(), 1);
                            // The row's own is_admin value is passed along with the fourth value
                            // 1. As in the set-admin branch, the entry is queued before the user
                            // confirms.
                            submitServiceDataList.add(submitServiceData);
                            new AlertDialogUtil.AlertDialogBuilder().setContent("确认要移除吗？").setLeftBtnStr("取消").setRightBtnStr("移除").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    modifyServiceStaff();
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                            break;
                    }
                } else if (assignAdmin) {
                    // With admin rights only, the popup has a single item, so only position 0 is
                    // handled.
                    if (position == 0) {
                        if (rolesBean.getIs_admin() == 1) {//取消管理员
                            if (adminList.size()==1){
                                ToastView.showAutoDismiss(mContext,"请最少保留一个管理员 ");
                                return;
                            }
                            new AlertDialogUtil.AlertDialogBuilder().setContent("确认要消取管理员吗？").setLeftBtnStr("取消").setRightBtnStr("确认").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    // Same rule as the combined branch: role_id > 0 sends fourth
                                    // value 0, otherwise 1.
                                    SubmitServiceData submitServiceData = rolesBean.getRole_id() > 0 ? new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 0, 0) : new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 0, 1);
                                    submitServiceDataList.add(submitServiceData);
                                    modifyServiceStaff();
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                        } else {
                            //设置为管理员
                            SubmitServiceData submitServiceData = new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), 1, 0);
                            submitServiceDataList.add(submitServiceData);
                            new AlertDialogUtil.AlertDialogBuilder().setContent("确认要设置管理员吗？").setLeftBtnStr("取消").setRightBtnStr("确认").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    modifyServiceStaff();
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                        }

                    }
                } else if (modifyStaff) {
                    // With member rights only, the popup has two items, replace and remove, so
                    // positions 0 and 1 here match cases 1 and 2 of the combined branch.
                    switch (position) {
                        case 0:
                            if (rolesBean.getRole_id() > 0) {
                                SelectStaffJumpUtil.selectSingleRole(getActivity(), "2".equals(eventType) ? "modify_single_role_pm" : "modify_single_role_crm", currentRoleSelectedUsers, allRoleUsers, rolesBean.getRole_id(), rolesBean.getRole_name(), csr_customer_id, adminList);
                            } else {//更换操作
                                rolesBeanList.clear();
                                for (int i = 0; i < coreTeamAdapter.getData().size(); i++) {
                                    if (coreTeamAdapter.getData().get(i).getIs_admin() == 1) {
                                        rolesBeanList.add(coreTeamAdapter.getData().get(i));
                                    }
                                }
                                SelectStaffJumpUtil.serviceStaffJump(getActivity(), "2".equals(eventType) ? "modify_admin_pm" : "modify_admin_crm", rolesBeanList, null, csr_customer_id);
                            }
                            break;
                        case 1:
                            // Same last-admin guard as the combined branch. The count comes from
                            // when the popup opened.
                            if (rolesBean.getIs_admin()==1 && adminList.size()==1){
                                ToastView.showAutoDismiss(mContext,"请最少保留一个管理员 ");
                                return;
                            }
                            //移除
                            SubmitServiceData submitServiceData = new SubmitServiceData(rolesBean.getUser_id(), rolesBean.getRole_id(), rolesBean.getIs_admin(), 1);
                            submitServiceDataList.add(submitServiceData);
                            new AlertDialogUtil.AlertDialogBuilder().setContent("确认要移除吗？").setLeftBtnStr("取消").setRightBtnStr("移除").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    modifyServiceStaff();
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                            break;
                    }

                }
            }
        });
        // init has to run before getPopHeight so that the measured height is available for the
        // placement below.
        wjDynamicPopWindow.init();
        //根据view坐标是否超过屏幕判断
        int location[] = new int[2];
        //获取在窗体的位置
        view.getLocationInWindow(location);
        int screenHeight = ActivityUtil.getScreenHeight(mContext);
        int popHeight = wjDynamicPopWindow.getPopHeight();
        // Space left below the anchor after the popup and a 45 dp margin. For example, with screen
        // 1920 px, anchor y 1700 px, popup 300 px and 45 dp = 135 px at density 3, the result is
        // 1920 − 1700 − 300 − 135 = −215, so the popup opens upward.
        int height = screenHeight - location[1] - popHeight - DensityUtil.dp2px(mContext, 45);
        // The popup's visibility switch is told whether it opens below (height > 0) or above the
        // anchor.
        wjDynamicPopWindow.setVisib(height <= 0 ? false : true);
        if (height > 0) {
            wjDynamicPopWindow.show(view, Gravity.BOTTOM | Gravity.RIGHT, -30);
        } else {
            // When opened upward, the y offset is the popup height converted to dp, negated, minus
            // 30. For example, 300 px at density 3 becomes −100 − 30 = −130.
            wjDynamicPopWindow.show(view, Gravity.BOTTOM | Gravity.RIGHT, -DensityUtil.px2dp(mContext, popHeight) - 30);
        }
    }

    /**
     * Returns the menu labels for the row at position. The admin item reads "cancel admin" or "set
     * as admin" depending on that row's is_admin. With neither flag set, the list is empty.
     */
    private List<MoreBean> initDialogList(int position) {
        List<MoreBean> dialogList = new ArrayList<>();
        if (assignAdmin && modifyStaff) {
            if (coreTeamAdapter.getData().get(position).getIs_admin() == 1) {
                dialogList.add(new MoreBean("取消管理员"));
            } else {
                dialogList.add(new MoreBean("设为管理员"));
            }
            dialogList.add(new MoreBean("更换人员"));
            dialogList.add(new MoreBean("移除"));
        } else if (assignAdmin) {
            if (coreTeamAdapter.getData().get(position).getIs_admin() == 1) {
                dialogList.add(new MoreBean("取消管理员"));
            } else {
                dialogList.add(new MoreBean("设为管理员"));
            }
        } else if (modifyStaff) {
            dialogList.add(new MoreBean("更换人员"));
            dialogList.add(new MoreBean("移除"));
        }
        return dialogList;
    }

    /**
     * Asks for the "app_service_team_edit" page buttons for the current csr_customer_id. On
     * success it first resets every control and flag to hidden or false, then turns on only what
     * the returned identifiers allow, so leftovers from an earlier load are cleared.
     */
    private void permButton() {
        new PagePermButton().getPageButtonListByCsrId(mContext, "app_service_team_edit", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                // Everything starts hidden and both flags start false. A returned list with no
                // known identifiers therefore leaves the page read-only.
                tvManage.setVisibility(View.GONE);
                tvEditOwner.setVisibility(View.GONE);
                ivUnbind.setVisibility(View.GONE);
                ivCallPhone.setVisibility(View.GONE);
                coreTeamAdapter.setIsManage(false);
                coreTeamAdapter.setShowAdd(false);
                isCallPhone = false;
                assignAdmin = false;
                modifyStaff = false;
                // positions is refilled on every permission answer, so repeated loads do not stack
                // duplicate labels.
                positions.clear();
                // Each identifier is checked separately. Unknown identifiers fall through without
                // effect, and a repeated identifier only sets the same flag again.
                for (int i = 0; i < buttonList.size(); i++) {
                    switch (buttonList.get(i).getIdentifier()) {
                        // Both identifiers grant admin editing.
                        case "app_project_assign":
                        case "app_service_team_assign_admin":
                            assignAdmin = true;
                            break;
                        case "app_service_team_edit":
                            modifyStaff = true;
                            break;
                        case "app_customer_material_edit":
                        case "service_team_edit":
                            tvEditOwner.setVisibility(View.VISIBLE);
                            // The edit permission shows the edit link always, but shows the unbind
                            // icon only when an owner is present. isHasOwner is read as it stands
                            // when this callback runs.
                            if (isHasOwner) {
                                ivUnbind.setVisibility(View.VISIBLE);
                            } else {
                                ivUnbind.setVisibility(View.GONE);
                            }
                            break;
                        case "contact_customer":
                            isCallPhone = true;
                            // Contact permission unmasks the phone below and shows the call icon
                            // only when an owner exists.
                            if (isHasOwner){
                                ivCallPhone.setVisibility(View.VISIBLE);
                            }else {
                                ivCallPhone.setVisibility(View.GONE);
                            }
                            wjOwnerInfo.getTv_sub_title().setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Managing is on when either flag is set. The add control only appears with member
                // rights; admin rights alone do not show it.
                if (assignAdmin || modifyStaff) {
                    tvManage.setVisibility(View.VISIBLE);
                    coreTeamAdapter.setIsManage(true);
                    if (modifyStaff) {
                        coreTeamAdapter.setShowAdd(true);
                    } else {
                        coreTeamAdapter.setShowAdd(false);
                    }
                } else {
                    tvManage.setVisibility(View.GONE);
                    coreTeamAdapter.setShowAdd(false);
                    coreTeamAdapter.setIsManage(false);
                }
                // Order matters: admin editing is index 0 and member editing index 1, as the
                // bottom sheet listener expects when both are present. "取消" is always added last.
                if (assignAdmin) {
                    positions.add("修改管理员");
                }
                if (modifyStaff) {
                    positions.add("管理其他成员");
                }
                positions.add("取消");
                // Redraws the owner row with the final isCallPhone. When contact is not allowed,
                // the phone is masked. For example, "13812345678" (11 chars) becomes "138" +
                // "****" + "5678" = "138****5678", "123456" becomes "123****", and numbers of 3 or
                // fewer characters stay as they are.
                if (serviceTeamBean != null && serviceTeamBean.getCustomer() != null) {
                    String phone = serviceTeamBean.getCustomer().getCustomer_phone();
                    wjOwnerInfo.getTv_sub_title().setVisibility(View.VISIBLE);
                    // Mask the phone number when the user may not contact the customer
                    if (!isCallPhone) {
                        if (!TextUtils.isEmpty(phone)) {
                            // For numbers longer than 8 characters, characters 3 to 6 are
                            // replaced. Four characters are always masked, whatever the length.
                            if (phone.length() > 8) {
                                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                            } else if (phone.length() > 3 && phone.length() <= 8) {
                                phone = phone.substring(0, 3) + "****";
                            }
                        }
                    }
                    wjOwnerInfo.setUserInfo(serviceTeamBean.getCustomer().getAvatar_url(), serviceTeamBean.getCustomer().getCustomer_name(),
                            "", phone);
                }
            }

            @Override
            public void buttonFailed(String msg) {
                tvManage.setVisibility(View.GONE);
                coreTeamAdapter.setIsManage(false);
                coreTeamAdapter.setShowAdd(false);
                tvEditOwner.setVisibility(View.GONE);
                ivUnbind.setVisibility(View.GONE);
                ivCallPhone.setVisibility(View.GONE);
                isCallPhone = false;
            }
        });
    }

    /**
     * Single entry point for every reload (pull to refresh, the first load, events and successful
     * edits). The loader is chosen by eventType, which must be set before this runs.
     */
    private void requestData() {
        if ("2".equals(eventType)) {
            getServiceTeamData();
        } else {
            getCustomerServiceUser();
        }

    }

    /**
     * Loads the project team. userLists is cleared first because it is only refilled from a
     * successful response.
     */
    private void getServiceTeamData() {
        userLists.clear();
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("project_id", projectId + "");
        // Copies each request parameter into the inherited eventData map, so the project id there
        // matches this request.
        Set<String> keys = params.keySet();
        for (String key : keys) {
            eventData.put(key, params.get(key));
        }
        // Every failure path hides the manage, edit, unbind and call controls. Failures therefore
        // leave the page read-only until a successful reload and permission check.
        GeneralServiceBiz.getInstance(mContext).getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                tvManage.setVisibility(View.GONE);
                coreTeamAdapter.setIsManage(false);
                coreTeamAdapter.setShowAdd(false);
                tvEditOwner.setVisibility(View.GONE);
                ivUnbind.setVisibility(View.GONE);
                ivCallPhone.setVisibility(View.GONE);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<ServiceTeamBean> response) {
                // On success the invite button is first shown. The owner checks further down
                // decide its final visibility.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    allRoleUsers.clear();
                    tvServiceInviteBtn.setVisibility(View.VISIBLE);
                    // Sorts admins to the top while keeping the server order inside each group.
                    // For example, [A(non-admin), B(admin), C(non-admin)] becomes [B, A, C].
                    List<RolesBean> a = new ArrayList<>();
                    List<RolesBean> b = new ArrayList<>();
                    for (RolesBean rolesBean : response.getData().getRoles()) {
                        if (rolesBean.getIs_admin() == 1) {
                            a.add(rolesBean);
                        } else {
                            b.add(rolesBean);
                        }
                    }
                    a.addAll(b);
                    coreTeamAdapter.setNewData(a);
                    // allRoleUsers is rebuilt from the sorted adapter rows. Only rows with both a
                    // user and a role count as role holders for the single-role picker.
                    for (RolesBean rolesBean : coreTeamAdapter.getData()) {
                        if (rolesBean.getUser_id() > 0 && rolesBean.getRole_id() > 0) {
                            allRoleUsers.add(rolesBean);
                        }
                    }
                    if (coreTeamAdapter.getData() == null || coreTeamAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewSubTitle("暂无服务人员");
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                    }
                    // Keeps every response row that has a non-zero role_id, in server order and
                    // not the sorted order.
                    for (int i = 0; i < response.getData().getRoles().size(); i++) {
                        if (response.getData().getRoles().get(i).getRole_id() != 0) {
                            userLists.add(response.getData().getRoles().get(i));
                        }
                    }
                    // The customer id has to be copied into csr_customer_id before permButton
                    // runs, because the permission query and later edits use it.
                    serviceTeamBean = response.getData();
                    if (serviceTeamBean != null && serviceTeamBean.getCustomer() != null) {
                        csr_customer_id = serviceTeamBean.getCustomer().getCustomer_id() + "";
                    }
                    // permButton is started before isHasOwner is updated below. Its callback shows
                    // the unbind and call icons based on whatever isHasOwner holds when it runs.
                    permButton();
                    // Without a customer there is no owner row to fill, so the rest of the owner
                    // setup is skipped.
                    if (serviceTeamBean == null || serviceTeamBean.getCustomer() == null) {
                        return;
                    }
                    // Same masking rule as in permButton, here applied with the isCallPhone value
                    // left by the previous permission check.
                    String phone = serviceTeamBean.getCustomer().getCustomer_phone();
                    wjOwnerInfo.getTv_sub_title().setVisibility(View.VISIBLE);
                    if (!isCallPhone) {
                        if (!TextUtils.isEmpty(phone)) {
                            if (phone.length() > 8) {
                                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                            } else if (phone.length() > 3 && phone.length() <= 8) {
                                phone = phone.substring(0, 3) + "****";
                            }
                        }
                    }
                    wjOwnerInfo.setUserInfo(serviceTeamBean.getCustomer().getAvatar_url(), serviceTeamBean.getCustomer().getCustomer_name(),
                            "", phone);
                    TextView tvName = wjOwnerInfo.getTvName();
                    int img = DensityUtil.dp2px(mContext, 13);
                    // The icon after the owner's name shows the WeChat binding: green when
                    // is_invite is 1, grey otherwise. Bounds of 13 dp square, with top 2, place it
                    // next to the text.
                    if (response.getData().getCustomer().getIs_invite() == 1) {
                        ivUnbind.setVisibility(View.VISIBLE);
                        tvServiceInviteBtn.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(R.mipmap.wx_green);
                        drawable.setBounds(0, 2, img, img);
                        tvName.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        ivUnbind.setVisibility(View.GONE);
                        tvServiceInviteBtn.setVisibility(View.VISIBLE);
                        Drawable drawable = getResources().getDrawable(R.mipmap.wx_gray);
                        drawable.setBounds(0, 2, img, img);
                        tvName.setCompoundDrawables(null, null, drawable, null);
                    }
                    // This check runs after the is_invite block and overrides its visibility
                    // choices. With no owner (user_id 0), unbind and call are hidden and the
                    // invite button is shown. With an owner, the opposite applies.
                    if (response.getData().getCustomer().getUser_id() == 0) {
                        isHasOwner = false;
                        ivUnbind.setVisibility(View.GONE);
                        ivCallPhone.setVisibility(View.GONE);
                        tvServiceInviteBtn.setVisibility(View.VISIBLE);
                    } else {
                        isHasOwner = true;
                        ivUnbind.setVisibility(View.VISIBLE);
                        ivCallPhone.setVisibility(View.VISIBLE);
                        tvServiceInviteBtn.setVisibility(View.GONE);
                    }
                    // The padding of 7 dp separates the name from the WeChat icon set above.
                    tvName.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 7));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    tvManage.setVisibility(View.GONE);
                    coreTeamAdapter.setIsManage(false);
                    coreTeamAdapter.setShowAdd(false);
                    tvEditOwner.setVisibility(View.GONE);
                    ivUnbind.setVisibility(View.GONE);
                    ivCallPhone.setVisibility(View.GONE);
                    emptyView.setEmptyViewSubTitle(response.getDescription());
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                } else {
                    tvManage.setVisibility(View.GONE);
                    coreTeamAdapter.setIsManage(false);
                    coreTeamAdapter.setShowAdd(false);
                    tvEditOwner.setVisibility(View.GONE);
                    ivUnbind.setVisibility(View.GONE);
                    ivCallPhone.setVisibility(View.GONE);
                    emptyView.setEmptyViewSubTitle(response.getDescription());
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                }
            }
        });
    }

    /**
     * Loads the customer's service users, the path for any eventType other than "2". Unlike the
     * project path, it does not change csr_customer_id or the owner row.
     */
    private void getCustomerServiceUser() {
        RequestParams params = new RequestParams();
        params.put("id", customerId + "");
        allRoleUsers.clear();
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(mContext).getCustomerServiceUser(params, new Observer<BaseResponse<CustomerServiceUser>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                emptyView.setNetErrorView(e);
                tvManage.setVisibility(View.GONE);
                coreTeamAdapter.setIsManage(false);
                coreTeamAdapter.setShowAdd(false);
            }

            @Override
            public void onNext(BaseResponse<CustomerServiceUser> response) {
                // A successful code with null data does nothing, and the previous rows and
                // permissions stay in place.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    CustomerServiceUser customerServiceUser = response.getData();
                    if (customerServiceUser != null) {
                        setData(customerServiceUser);
                        permButton();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    emptyView.setEmptyViewSubTitle(response.getDescription());
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                    tvManage.setVisibility(View.GONE);
                    coreTeamAdapter.setIsManage(false);
                    coreTeamAdapter.setShowAdd(false);
                }
            }
        });
    }

    /**
     * Fills the list from the customer response, admins first in the same way as the project path.
     * When roles is null, nothing changes, including allRoleUsers, which the caller already
     * cleared.
     */
    private void setData(CustomerServiceUser customerServiceUser) {
        // allRoleUsers is only appended to here. getCustomerServiceUser clears it before each
        // request.
        if (customerServiceUser.getRoles() != null) {
            List<RolesBean> a = new ArrayList<>();
            List<RolesBean> b = new ArrayList<>();
            for (RolesBean rolesBean : customerServiceUser.getRoles()) {
                if (rolesBean.getIs_admin() == 1) {
                    a.add(rolesBean);
                } else {
                    b.add(rolesBean);
                }
            }
            a.addAll(b);
            coreTeamAdapter.setNewData(a);
            for (RolesBean rolesBean : coreTeamAdapter.getData()) {
                if (rolesBean.getUser_id() > 0 && rolesBean.getRole_id() > 0) {
                    allRoleUsers.add(rolesBean);
                }
            }
            if (coreTeamAdapter.getData() == null || coreTeamAdapter.getData().size() == 0) {
                emptyView.setEmptyViewSubTitle("暂无服务人员");
                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
            }

            // a holds all rows after addAll, so this check and the one above both fire together,
            // when the response has no roles.
            if (a.size() == 0) {
                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                emptyView.setEmptyViewSubTitle("暂无服务人员");
            }
        }
    }

    /**
     * Sends the queued change entries as a JSON "roles" array, with the csr_customer_id and
     * event_type. A loading dialog covers the call, and it is dismissed on both completion and
     * error.
     */
    private void modifyServiceStaff() {
        RequestParams params = new RequestParams();
        params.put("csr_customer_id", csr_customer_id);
        params.put("event_type", eventType);
        // Serialises the list as it stands when this runs. For example, one queued removal sends a
        // one-element array.
        params.put("roles", JsonConverter.toJsonString(submitServiceDataList));
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).csrServiceUserStore(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // On success it waits 500 ms before reloading the team.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                        }
                    }, 500);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Asks for confirmation before unbinding the owner's WeChat. Cancelling leaves everything
     * unchanged.
     */
    private void confirmModify() {
        new AlertDialogUtil.AlertDialogBuilder().setContent("确定要解绑业主的微信吗？").setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
            @Override
            public void onRightButtonClickListener() {
                customerModify();
            }

            @Override
            public void onLeftButtonClickListener() {

            }
        });
    }

    /**
     * Unbinds the owner for projectId. On success it does not reload directly; it posts
     * OnUpdateListEvent(3), which this fragment receives in onEvent.
     */
    private void customerModify() {
        RequestParams params = new RequestParams();
        params.put("project_id", projectId + "");
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).customerUserunbind(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Type 3 is the value that onEvent below checks before reloading the project
                    // team.
                    EventBus.getDefault().post(new OnUpdateListEvent(3));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除所有通知
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 3 triggers a reload, and it always calls the project loader, whatever eventType
     * holds.
     */
    @Subscribe
    public void onEvent(OnUpdateListEvent event) {
        if (event.getType() == 3) {
            getServiceTeamData();
        }
    }
    /**
     * Any site detail update reloads through requestData, so the loader matches eventType.
     */
    @Subscribe
    public void onUpdateProjectInfo(OnUpdateSiteDetailEvent event) {
        requestData();
    }


    /**
     * Must be called before initView runs. Otherwise the owner row visibility, the first load and
     * the picker action names all see a null eventType.
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    //页面统计
    @Override
    public String getPageId() {
        return "page_service_team";
    }
}
