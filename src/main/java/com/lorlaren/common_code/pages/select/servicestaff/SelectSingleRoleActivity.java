/*
 * Lets the user pick the staff who hold one role and sends the resulting changes to the server.
 * startActivity packs the role's current members and the full staff list as JSON extras. onCreate
 * turns the members into a selected-id list and a user-id-keyed map, then hosts a
 * SelectStaffWithCheckboxFragment that shares those collections. Each staff click records a
 * pending change in submitDataMap, and the avatar strip redraws when the fragment reports a new
 * selection. The search and selected-personnel screens exchange the selection and pending changes
 * through WeakDataHolder, and onActivityResult reads them back before submitData sends only the
 * pending changes.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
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

/**
 * 根据角色选择员工
 */
public class SelectSingleRoleActivity extends AppBaseActivity {

    /**
     * Kept so the anonymous listeners and the network observer can use this activity as a Context.
     */
    private Activity mActivity;

    private String pageType;
    /**
     * Read from the "roleId" extra, 0 when the extra is absent; also passed to the fragment and
     * the search screen.
     */
    private int roleId;//当前选中的
    private String roleName;
    private String csrCustomerId;
    private List<RolesBean> sourceDataList;
    /**
     * Pending changes keyed by user id, so a user has at most one entry; insertion order decides
     * the order of the submitted "roles" list.
     */
    private LinkedHashMap<Integer, SubmitServiceDataNoAdmin> submitDataMap;
    private List<RolesBean> allUsers;
    /**
     * Comes from WeakDataHolder under "admin_list", not from the intent, so some earlier screen
     * must have saved it.
     */
    private List<Integer> adminList;

    /**
     * This list and selectUserMap are the same objects handed to the fragment; the selection
     * listener and onActivityResult replace these references rather than editing them.
     */
    private List<Integer> selectIdsList;
    private LinkedHashMap<Integer, UserBean> selectUserMap;

    private WeakDataHolder weakDataHolder;

    private LinearLayout llHeaderContainer;
    private ImageView ivClear;
    private TextView tvSelectedNum;
    private LinearLayout llShowPerson;

    private SelectStaffWithCheckboxFragment fragment;

    /**
     * Lists travel as JSON strings because Intent extras cannot hold these bean lists directly;
     * the extra keys must match the ones initParams reads.
     */
    public static void startActivity(Activity activity, String pageType, List<RolesBean> rolesBeans, List<RolesBean> allUsers, int roleId, String roleName, String csrCustomerId) {
        Intent intent = new Intent(activity, SelectSingleRoleActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("rolesBeans", JsonConverter.toJsonString(rolesBeans));
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("allUsers", JsonConverter.toJsonString(allUsers));
        intent.putExtra("csr_customer_id", csrCustomerId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff_by_department);
        EventBus.getDefault().register(this);
        mActivity = this;
        initParams();
        initViews();
    }

    /**
     * The collections are created before the intent is read, so initSelectUsers and the listeners
     * work on empty collections even without an intent; in that case nothing is preselected and
     * allUsers stays null.
     */
    private void initParams() {
        submitDataMap = new LinkedHashMap<>();
        sourceDataList = new ArrayList<>();
        selectIdsList = new ArrayList<>();
        selectUserMap = new LinkedHashMap<>();
        weakDataHolder = WeakDataHolder.getInstance();

        List<RolesBean> rolesBeans = null;
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
            String jsonStr = intent.getStringExtra("rolesBeans");
            rolesBeans = JsonConverter.parseListFromJsonString(jsonStr, RolesBean.class);
            roleId = intent.getIntExtra("roleId", 0);
            roleName = intent.getStringExtra("roleName");
            String allUsersJsonStr = intent.getStringExtra("allUsers");
            allUsers = JsonConverter.parseListFromJsonString(allUsersJsonStr, RolesBean.class);
            csrCustomerId = intent.getStringExtra("csr_customer_id");
            adminList = (List<Integer>) weakDataHolder.getData("admin_list");
        }

        initSelectUsers(rolesBeans);
    }

    /**
     * Converts each current role member into a UserBean keyed by user id; a repeated user id
     * overwrites the map entry but is appended to selectIdsList again.
     */
    private void initSelectUsers(List<RolesBean> rolesBeans) {
        if (rolesBeans != null) {
            for (RolesBean bean : rolesBeans) {
                sourceDataList.add(bean);

                UserBean userBean = new UserBean();
                userBean.setUser_id(bean.getUser_id());
                // currentRoleId is what the click listener later copies into a non-admin pending
                // change.
                userBean.setCurrentRoleId(bean.getRole_id());
                userBean.setAvatar_url(bean.getAvatar_url());
                userBean.setNickname(bean.getNickname());
                userBean.setDepartments(bean.getDepartments());
                userBean.setRolename(bean.getRole_name());
                selectUserMap.put(userBean.getUser_id(), userBean);
                selectIdsList.add(bean.getUser_id());
            }
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        // With an empty or null roleName the title falls back to the generic "人员".
        headView.setTitle("选择" + (TextUtils.isEmpty(roleName) ? "人员" : roleName));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }


    /**
     * Order matters: the strip views must be found before updateSelectedContainer, which returns
     * early while they are null, and the fragment gets its data before commitNow attaches it
     * synchronously.
     */
    private void initViews() {
        initHeadView();
        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection and pending changes are stored under fixed keys so the
                // search screen can edit them; onActivityResult reads the same keys back.
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                weakDataHolder.saveData("select_user_map", selectUserMap);
                weakDataHolder.saveData("service_userbean_list", allUsers);
                weakDataHolder.saveData("submit_data", submitDataMap);
                SearchServiceStaffActivity.startActivityForResult(SelectSingleRoleActivity.this, pageType, roleId);
            }
        });

        llShowPerson = (LinearLayout) findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout) findViewById(R.id.ll_header_container);
        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        ivClear = (ImageView) findViewById(R.id.iv_clear);

        updateSelectedContainer();

        fragment = new SelectStaffWithCheckboxFragment();
        fragment.setRoleId(roleId);
        fragment.setPageType(pageType);
        fragment.setSelectContentList(selectIdsList, selectUserMap);
        fragment.setAllStaffList(allUsers);
        fragment.setAdminList(adminList);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commitNow();

        // The fragment hands back its selection collections; taking its references keeps both
        // sides on the same objects before the strip is redrawn.
        fragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
                SelectSingleRoleActivity.this.selectIdsList = selectIdsList;
                SelectSingleRoleActivity.this.selectUserMap = selectUserMap;
                updateSelectedContainer();
            }
        });

        fragment.setOnClickStaffListener(new OnClickStaffListener() {

            // One field reused by every click; each put stores the new object, so the field only
            // ever holds the latest change.
            SubmitServiceDataNoAdmin submitData;

            @Override
            public void click(UserBean userBean, boolean isChange) {
                // With isChange a second click cancels the first: an existing entry is removed.
                // Otherwise, for example, non-admin user 7 with role 3 gives (7, 3, 1, 0), while
                // an admin gets 0 for both role and flag. Without isChange the entry becomes (7,
                // 3, 0, 0), replacing any earlier one.
                if (isChange) {
                    if (submitDataMap.containsKey(userBean.getUser_id())) {
                        submitDataMap.remove(userBean.getUser_id());
                    } else {
                        if (userBean.getIs_admin() == 0) {
                            submitData = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 1, userBean.getIs_admin());
                        } else {
                            submitData = new SubmitServiceDataNoAdmin(userBean.getUser_id(), 0, 0, userBean.getIs_admin());
                        }
                        submitDataMap.put(userBean.getUser_id(), submitData);
                    }
                } else {
                    submitData = new SubmitServiceDataNoAdmin(userBean.getUser_id(), userBean.getCurrentRoleId(), 0, userBean.getIs_admin());
                    submitDataMap.put(userBean.getUser_id(), submitData);
                }
            }
        });
    }


    /**
     * Redraws the avatar strip from selectUserMap in three cases: none selected shows a
     * placeholder, 1 to 4 show every avatar, 5 or more show the first four plus a "more" icon;
     * e.g. 6 users give four avatars, the icon and "已选6人".
     */
    public void updateSelectedContainer() {
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }

        llHeaderContainer.removeAllViews();
        tvSelectedNum.setVisibility(View.VISIBLE);
        if (selectUserMap.size() == 0) {
            //未选择任何人，显示一个无人的头像
            View avatarView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            WJNameAvaterView avatarImageView = (WJNameAvaterView) avatarView.findViewById(R.id.iv_person);
            avatarImageView.setIvImage(R.mipmap.ic_no_person);
            llHeaderContainer.addView(avatarView);
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // With nothing selected the strip is not clickable, so the selected-personnel screen
            // opens only when there is someone to show.
            llShowPerson.setOnClickListener(null);
        } else if (selectUserMap.size() > 0 && selectUserMap.size() < 5) {
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                View avatarView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView avatarImageView = (WJNameAvaterView) avatarView.findViewById(R.id.iv_person);
                avatarImageView.setImageAvater(mActivity, entry.getValue().getAvatar_url(), entry.getValue().getNickname());
                llHeaderContainer.addView(avatarView);
            }
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves whatever collections the fields point to at click time, not when the
                    // listener was created.
                    weakDataHolder.saveData("select_ids_list", selectIdsList);
                    weakDataHolder.saveData("select_user_map", selectUserMap);
                    weakDataHolder.saveData("submit_data", submitDataMap);
                    SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                }
            });
        } else {
            //超过4人时只显示前4个头像和一个更多图标
            int iconIndex = 0;
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                if (iconIndex == 4) {
                    break;
                }
                UserBean userBean = entry.getValue();

                View avatarView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView avatarImageView = (WJNameAvaterView) avatarView.findViewById(R.id.iv_person);
                avatarImageView.setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());

                llHeaderContainer.addView(avatarView);
                iconIndex++;
                // After the fourth avatar the "more" icon is appended and the loop stops, so the
                // strip never shows more than five items.
                if (iconIndex == 4) {
                    llShowPerson.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            weakDataHolder.saveData("select_ids_list", selectIdsList);
                            weakDataHolder.saveData("select_user_map", selectUserMap);
                            weakDataHolder.saveData("submit_data", submitDataMap);
                            SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                        }
                    });
                    View avatarView2 = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView avatarImageView2 = (WJNameAvaterView) avatarView2.findViewById(R.id.iv_person);
                    avatarImageView2.setIvImage(R.mipmap.ic_more_node);
                    llHeaderContainer.addView(avatarView2);
                    tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));

                    tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
                    break;
                }
            }
        }
        // The count comes from the map size, not from selectIdsList.
        tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens share the WeakDataHolder keys, so state is restored for these request codes
        // whatever the resultCode, including a plain back press.
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            submitDataMap = (LinkedHashMap<Integer, SubmitServiceDataNoAdmin>) weakDataHolder.getData("submit_data");

            // The fragment receives the restored collections so its checkboxes match the strip.
            fragment.setSelectContentList(selectIdsList, selectUserMap);
            updateSelectedContainer();
        }
    }


    /**
     * Submits only the pending changes, in click order; every outcome except a forced re-login
     * posts OnSubmitSuccessEvent, carrying "" on success or a message otherwise.
     */
    private void submitData() {
        List<SubmitServiceDataNoAdmin> submitList = new ArrayList<>();
        for (final Map.Entry<Integer, SubmitServiceDataNoAdmin> entry : submitDataMap.entrySet()) {
            submitList.add(entry.getValue());
        }

        // No pending change means no request: the user gets a toast and listeners still get an
        // event with that message.
        if (submitList.size() == 0) {
            ToastView.showAutoDismiss(this, "暂无修改");
            EventBus.getDefault().post(new OnSubmitSuccessEvent("暂无修改"));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("csr_customer_id", csrCustomerId);
        // Only the "modify_single_role_pm" page type sends event_type "2"; every other value,
        // including null, sends "1".
        if ("modify_single_role_pm".equals(pageType)) {
            params.put("event_type", "2");
        } else {
            params.put("event_type", "1");
        }
        params.put("roles", JsonConverter.toJsonString(submitList));

        // The dialog is closed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(mActivity, R.string.submit);
        GeneralServiceBiz.getInstance(this)
                .csrServiceUserStore(params, new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showNetWorkExceptionAutoDissmiss(mActivity, e);
                        EventBus.getDefault().post(new OnSubmitSuccessEvent(e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                        // Success posts a refresh event for site detail and an empty-message
                        // submit event, then closes this screen.
                        if (Constants.RESPONSE_OK.equals(result.getCode())) {
                            EventBus.getDefault().post(new OnUpdateSiteDetailEvent());
                            EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
                            SelectSingleRoleActivity.this.finish();
                        } else if (Constants.RESPONSE_RELOGIN.equals(result.getCode())) {
                            // A re-login code leaves through the login screen without posting any
                            // submit event.
                            LoginActivity.startActivityForceExit(mActivity);
                        } else {
                            ToastView.showAutoDismiss(mActivity, result.getDescription());
                            EventBus.getDefault().post(new OnSubmitSuccessEvent(result.getDescription()));
                        }
                    }
                });
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An OnOkButtonEvent from elsewhere runs the same submit as the header's "确定" button, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent onOkButtonEvent) {
        submitData();
    }
}
