/*
 * Lets the user pick staff for one customer in two pager tabs, one fragment for departments and
 * one for roles, and sends the resulting role changes to the server. Both fragments and the
 * activity share one selection, made of an id list and a user map keyed by user id, and each
 * fragment's callback pushes a changed selection to the other tab. Each staff click is recorded
 * per user in submitDataMap, which submit converts into a JSON roles array. The search and
 * selected-personnel screens exchange this state through WeakDataHolder keys, which
 * onActivityResult reads back. initParams must run before initViews, because the views and
 * fragments read pageType, adminList and the preselected users.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.callback.UpdateSiteAssignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectedPersonnelActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.WJNameAvaterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class SelectServiceStaffActivity extends AppBaseActivity {

    private RadioGroup rgTab;
    private ViewPager vpViewPager;
    private Fragment[] fragments;
    private SelectStaffWithPopupFragment departmentFragment; //部门选人fragment
    private SelectStaffByRoleFragment roleFragment; //角色选人fragment
    private TextView tvSelectedNum; //已选人员数量
    private LinearLayout llHeaderContainer; //头像容器
    private WeakDataHolder weakDataHolder; //弱引用存储数据
    private String pageType; //页面类型
    private String csrCustomerId; //客户id
    private String roleName = "人员"; //角色名称
    private Activity mActivity;
    /**
     * Keyed by user id, so each user has at most one pending change; insertion order fixes the
     * order of the submitted roles array.
     */
    private LinkedHashMap<Integer, SubmitServiceDataNoAdmin> submitDataMap; //当前要上传的数据(一人一条数据)
    private String siteId;
	/**
	 * Loaded only for the two modify_members page types; on other pages it stays null and is
	 * passed to both fragments as null.
	 */
	private List<Integer> adminList;

    /**
     * The ids in selection order; a fragment callback or onActivityResult can replace this list
     * and selectUserMap with new objects, so hold no copies of the old references.
     */
    private List<Integer> selectIdsList;
    private LinkedHashMap<Integer, UserBean> selectUserMap;
	private LinearLayout llShowPerson;

    /**
     * The extra keys must match those read in initParams; site_id is only read back for the
     * assign_admin page type, and the result comes back with request code 0.
     */
    public static void startActivity(Activity activity, String pageType, String customerId, String siteId) {
        Intent intent = new Intent(activity, SelectServiceStaffActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("csr_customer_id", customerId);
        intent.putExtra("site_id", siteId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service_staff);
        // Registration lets onSumitSuccessEvent receive OnOkButtonEvent on the main thread;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        mActivity = this;
        initParams();
        initViews();
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initParams() {
        submitDataMap = new LinkedHashMap<>();
        Intent intent = getIntent();
        // The caller leaves the preselected users under "roles_bean_list"; a null value means
        // nothing is preselected.
        weakDataHolder = WeakDataHolder.getInstance();
        selectUserMap = new LinkedHashMap<>();
        selectIdsList = new ArrayList<>();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
            csrCustomerId = intent.getStringExtra("csr_customer_id");
            if ("assign_admin".equals(pageType)) {
                siteId = intent.getStringExtra("site_id");
            }
        }
        List<RolesBean> selectedUsers = (List<RolesBean>) weakDataHolder.getData("roles_bean_list");

        // Requires the pageType extra, since equals is called on it directly; adminList is fetched
        // only for the member-editing variants.
        if (pageType.equals("modify_members_pm") || pageType.equals("modify_members_crm")) {
            adminList = (List<Integer>)weakDataHolder.getData("admin_list");
        }
        initRoleName();
        initSelectUsers(selectedUsers);
    }

    private void initRoleName() {
        // The three admin page types switch the name used in the title from the default to the
        // admin label; every other type keeps the default.
        if (pageType.equals("assign_admin") || pageType.equals("modify_admin_pm") || pageType.equals("modify_admin_crm")) { //指派/修改管理员页面
            roleName = "管理员";
        } 
    }

    /**
     * 加载已经选中的用户
     *
     * @param selectedUsers
     */
    private void initSelectUsers(List<RolesBean> selectedUsers) {
        // Each RolesBean becomes a UserBean carrying its role as the current role; the map keys on
        // user id while the list appends, so two entries for user 7 give one map entry but the
        // list [7, 7].
        if (selectedUsers != null) {
            for (RolesBean user : selectedUsers) {
                UserBean userBean = new UserBean();
                userBean.setUser_id(user.getUser_id());
                userBean.setCurrentRoleId(user.getRole_id());
                userBean.setAvatar_url(user.getAvatar_url());
                userBean.setNickname(user.getNickname());
                userBean.setDepartments(user.getDepartments());
                userBean.setRolename(user.getRole_name());
                selectUserMap.put(userBean.getUser_id(), userBean);
                selectIdsList.add(user.getUser_id());
            }
        }
    }

    private void initHeadView() {
        final HeadView headView = (HeadView) findViewById(R.id.head_view);
        // The title is a fixed prefix plus roleName, so initRoleName has to run first.
        headView.setTitle("选择" + roleName);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SelectServiceStaffActivity.this.finish();
            }
        });
   
        // The confirm button goes through submitData, which checks for changes and may ask for
        // confirmation before submit.
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    private void initViews() {
        initHeadView();

        // The search screen works on the current selection, pending changes and, for member pages,
        // adminList, all saved under shared keys; onActivityResult reloads the same keys when
        // control returns.
        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                weakDataHolder.saveData("select_user_map", selectUserMap);
				if (pageType.equals("modify_members_pm") || pageType.equals("modify_members_crm")) {
					weakDataHolder.saveData("admin_list", adminList);
				}
                weakDataHolder.saveData("submit_data", submitDataMap);
                SearchServiceStaffActivity.startActivityForResult(mActivity, pageType);
            }
        });
        llShowPerson = (LinearLayout) findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout) findViewById(R.id.ll_header_container);

        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);

        // Only the strip views, llShowPerson and tvSelectedNum are used here, and all three are
        // already bound.
        updateSelectedContainer();

        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        vpViewPager = (ViewPager) findViewById(R.id.vp_viewPager);

        // After recreation the pager reuses the fragments it restored, so those are picked up here.
        Fragment restoredDepartment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":0");
        // Position 0 is the department tab and 1 the role tab, matching the order of the fragments
        // array and of rb_1 and rb_2.
        Fragment restoredRole = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":1");
        // instanceof is also false for null, so a fresh fragment is created whenever none was
        // restored.
        departmentFragment = restoredDepartment instanceof SelectStaffWithPopupFragment ? (SelectStaffWithPopupFragment) restoredDepartment : new SelectStaffWithPopupFragment();
        roleFragment = restoredRole instanceof SelectStaffByRoleFragment ? (SelectStaffByRoleFragment) restoredRole : new SelectStaffByRoleFragment();

        // Set on restored and new fragments alike, so both fragments hold the same list and map
        // objects as the activity.
        departmentFragment.setPageType(pageType);
        departmentFragment.setSelectContentList(selectIdsList, selectUserMap);
        departmentFragment.setAdminList(adminList);
        roleFragment.setPageType(pageType);
        roleFragment.setSelectContentList(selectIdsList, selectUserMap);
        roleFragment.setAdminList(adminList);

        // Array order defines pager positions and must stay in step with the restore tags and the
        // radio buttons.
        fragments = new Fragment[]{departmentFragment, roleFragment};

        rgTab.setVisibility(View.VISIBLE);

        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        vpViewPager.setAdapter(fragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so the hidden tab can
        // still take setSelectContentList updates.
        vpViewPager.setOffscreenPageLimit(2);
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index and RadioGroup child index are treated as the same, so the buttons
                // must stay in pager order.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_1 maps to page 0 and rb_2 to page 1; any other checked id is ignored.
                if (checkedId == R.id.rb_1) {
                    vpViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_2) {
                    vpViewPager.setCurrentItem(1);
                }
            }
        });

        // The activity adopts the department tab's list and map, redraws the strip, then hands the
        // same objects to the role tab so both tabs agree.
        departmentFragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
                SelectServiceStaffActivity.this.selectIdsList = selectIdsList;
                SelectServiceStaffActivity.this.selectUserMap = selectUserMap;
                updateSelectedContainer();
                roleFragment.setSelectContentList(selectIdsList, SelectServiceStaffActivity.this.selectUserMap);
            }
        });
        // Mirror of the department callback: the role tab's selection is adopted and pushed to the
        // department tab.
        roleFragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
                SelectServiceStaffActivity.this.selectIdsList = selectIdsList;
                SelectServiceStaffActivity.this.selectUserMap = selectUserMap;
                updateSelectedContainer();
                departmentFragment.setSelectContentList(selectIdsList, SelectServiceStaffActivity.this.selectUserMap);
            }
        });
        // With isAddUser true, a second click on the same user removes the pending entry. A first
        // click stores role 0 with third argument 0 for an admin (is_admin 1); for others it
        // stores the current role with third argument 1. For example, a non-admin user 12 with
        // role 3 gives (12, 3, 1, 0), and a second click removes it. With isAddUser false the
        // entry is always overwritten with the current role and third argument 0.
        departmentFragment.setOnClickStaffListener(new OnClickStaffListener() {
            @Override
            public void click(UserBean userBean, boolean isAddUser) {
                if (isAddUser) {
                    if (submitDataMap.containsKey(userBean.getUser_id())) {
                        submitDataMap.remove(userBean.getUser_id());
                    } else {
                        SubmitServiceDataNoAdmin data;
                        if (userBean.getIs_admin() == 1) {
                            data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                        } else {
                            data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                        }
                        submitDataMap.put(userBean.getUser_id(), data);
                    }
                } else {
                    SubmitServiceDataNoAdmin data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                    submitDataMap.put(userBean.getUser_id(), data);
                }
            }
        });
        // Same rules as the department listener, writing into the same submitDataMap, so a user
        // clicked in either tab has one pending entry.
        roleFragment.setOnClickStaffListener(new OnClickStaffListener() {
            @Override
            public void click(UserBean userBean, boolean isAddUser) {
                if (isAddUser) {
                    if (submitDataMap.containsKey(userBean.getUser_id())) {
                        submitDataMap.remove(userBean.getUser_id());
                    } else {
                        SubmitServiceDataNoAdmin data;
                        if (userBean.getIs_admin() == 1) {
                            data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                        } else {
                            data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                        }
                        submitDataMap.put(userBean.getUser_id(), data);
                    }
                } else {
                    SubmitServiceDataNoAdmin data = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                    submitDataMap.put(userBean.getUser_id(), data);
                }
            }
        });
    }

    public void updateSelectedContainer() {
        // Public and callable before initViews has bound the views, so it returns quietly until
        // both are set.
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }
        llHeaderContainer.removeAllViews();
        tvSelectedNum.setVisibility(View.VISIBLE);
        
        // Three layouts: none selected shows a placeholder, one to four selected shows every
        // avatar, five or more shows four avatars plus a more icon; for example, 7 selected gives
        // 4 avatars and the icon.
        if (selectUserMap.size() == 0) { //未选择
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            WJNameAvaterView ivPerson = headerView.findViewById(R.id.iv_person);
            ivPerson.setIvImage(R.mipmap.ic_no_person);
            llHeaderContainer.addView(headerView);
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            // With nothing selected the row gets no click handler, so the selected-personnel list
            // cannot be opened.
            llShowPerson.setOnClickListener(null);
        } else if (0 < selectUserMap.size() && selectUserMap.size() < 5) {  //选择少于5个
            // LinkedHashMap iteration follows insertion order, so avatars appear in the order
            // users were selected.
            for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                UserBean userBean = userBeanEntry.getValue();
                View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView ivPerson = headerView.findViewById(R.id.iv_person);
                ivPerson.setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());
                llHeaderContainer.addView(headerView);
            }
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
            // Saves the same keys as the search row before opening the selected-personnel list,
            // whose changes come back through onActivityResult.
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weakDataHolder.saveData("select_ids_list", selectIdsList);
                    weakDataHolder.saveData("select_user_map", selectUserMap);
					weakDataHolder.saveData("submit_data", submitDataMap);
					if (pageType.equals("modify_members_pm") || pageType.equals("modify_members_crm")) {
						weakDataHolder.saveData("admin_list", adminList);
					}
                    SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                }
            });
        } else { //选择5个及以上
            int i = 0;
            for (Map.Entry<Integer, UserBean> userBeanEntry : selectUserMap.entrySet()) {
                // Stops after four avatars, leaving room for the more icon added below.
                if (i == 4) {
                    break;
                }
                UserBean userBean = userBeanEntry.getValue();
                View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView ivPerson = headerView.findViewById(R.id.iv_person);
                ivPerson.setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());
                llHeaderContainer.addView(headerView);
                i++;
            }
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weakDataHolder.saveData("select_ids_list", selectIdsList);
                    weakDataHolder.saveData("select_user_map", selectUserMap);
					weakDataHolder.saveData("submit_data", submitDataMap);
					if (pageType.equals("modify_members_pm") || pageType.equals("modify_members_crm")) {
						weakDataHolder.saveData("admin_list", adminList);
					}
                    SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                }
            });
            // Added after the loop, so the more icon always sits at the end of the strip.
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            WJNameAvaterView ivPerson = headerView.findViewById(R.id.iv_person);
            ivPerson.setIvImage(R.mipmap.ic_more_node);
            llHeaderContainer.addView(headerView);

            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
        }
        // The count comes from the map size, so it counts distinct users even when the id list
        // holds repeats.
        tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens return through the holder, so all three structures are reloaded and
        // the new references are passed to both fragments again.
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            submitDataMap = (LinkedHashMap<Integer, SubmitServiceDataNoAdmin>) weakDataHolder.getData("submit_data");
            updateSelectedContainer();
            departmentFragment.setSelectContentList(selectIdsList, selectUserMap);
            roleFragment.setSelectContentList(selectIdsList, selectUserMap);
        }
    }

    private void submitData() {
        //如果上传的数据为空,提示
        if (submitDataMap.size() == 0) { 
            // An empty map means no recorded change; a user who is added and then removed with
            // isAddUser true also leaves nothing to send.
            ToastView.showAutoDismiss(SelectServiceStaffActivity.this, "暂无修改");
            return;
        }
        // Admin page types first show a confirmation dialog whose right button calls submit; other
        // types submit at once.
        if ("modify_admin_pm".equals(pageType) || "modify_admin_crm".equals(pageType) || "assign_admin".equals(pageType)) {
            showConfirmModifyAdminDlg();
        } else {
            submit();
        }
    }

    private void submit() {
        List<SubmitServiceData> submitServiceDataList = new ArrayList<>();
        // On admin pages the third SubmitServiceData argument is forced to 1, whatever is_admin
        // was stored; other pages pass the stored is_admin.
        if ("modify_admin_pm".equals(pageType) || "modify_admin_crm".equals(pageType) || "assign_admin".equals(pageType)) {
            for (Map.Entry<Integer, SubmitServiceDataNoAdmin> serviceDataNoAdminEntry : submitDataMap.entrySet()) {
                SubmitServiceDataNoAdmin serviceData = serviceDataNoAdminEntry.getValue();
                SubmitServiceData submitServiceData = new SubmitServiceData(serviceData.getUser_id(),
                        serviceData.getRole_id(), 1, serviceData.getIs_delete());
                submitServiceDataList.add(submitServiceData);
            }
        } else {
            for (Map.Entry<Integer, SubmitServiceDataNoAdmin> serviceDataNoAdminEntry : submitDataMap.entrySet()) {
                SubmitServiceDataNoAdmin serviceData = serviceDataNoAdminEntry.getValue();
                SubmitServiceData submitServiceData = new SubmitServiceData(serviceData.getUser_id(),
                        serviceData.getRole_id(), serviceData.getIs_admin(), serviceData.getIs_delete());
                submitServiceDataList.add(submitServiceData);
            }
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("csr_customer_id", csrCustomerId);
        // event_type is 2 for modify_members_pm, modify_admin_pm and assign_admin, and 1 for every
        // other page type, including both crm variants.
        if ("modify_members_pm".equals(pageType) || "modify_admin_pm".equals(pageType) || "assign_admin".equals(pageType)) {
            requestParams.put("event_type", "2");
        } else {
            requestParams.put("event_type", "1");
        }
        // The whole change list is sent as a single JSON string under "roles", in submitDataMap
        // order.
        requestParams.put("roles", JsonConverter.toJsonString(submitServiceDataList));
        ProgressDialogUtil.showLoadingDialog(mActivity, R.string.submit);
        // The loading dialog shown just before is dismissed in onCompleted or onError; onNext
        // decides the outcome from the response code.
        GeneralServiceBiz.getInstance(SelectServiceStaffActivity.this).csrServiceUserStore(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mActivity, e);
                // OnSubmitSuccessEvent is posted on all three outcomes, carrying an empty string
                // on success and the error or description text otherwise.
                EventBus.getDefault().post(new OnSubmitSuccessEvent(e.getMessage()));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) { //成功
                    EventBus.getDefault().post(new OnUpdateSiteDetailEvent());
                    EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
                    if ("assign_admin".equals(pageType)) {
                        // Only assign_admin posts the assignment event, using siteId, which
                        // initParams reads only for that page type.
                        EventBus.getDefault().post(new UpdateSiteAssignEvent(siteId, 1));
                    }
                    // The screen closes only on success; relogin sends the user to login, and any
                    // other code leaves the screen open with a toast.
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {//鉴权失败
                    LoginActivity.startActivityForceExit(mActivity);
                } else {
                    ToastView.showAutoDismiss(mActivity, baseResponse.getDescription());
                    EventBus.getDefault().post(new OnSubmitSuccessEvent(baseResponse.getDescription()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An OnOkButtonEvent goes straight to submit, without the empty-change check or the admin
     * confirmation of submitData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent event) {
        submit();
    }

    private void showConfirmModifyAdminDlg() {
        AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder();
        builder.setContent("确认修改管理员？")
                .setLeftBtnStr("取消")
                .setRightBtnStr("确定")
                .showAlertDialog(mActivity, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        // Only the right button submits; the left handler does nothing, so
                        // cancelling keeps the pending changes.
                        submit();
                    }

                    @Override
                    public void onLeftButtonClickListener() {

                    }
                });
    }
}
