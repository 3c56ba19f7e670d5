/*
 * Shows staff grouped by role instead of by department and lets the user pick several people, each
 * under one role. getDepartmentUsers fetches the department lists, initPageData regroups them
 * through combinedData into one group per role plus a trailing group for people with no role, and
 * hands them to the adapter. Tapping a person runs isChangeRole, which adds them or, when they are
 * already picked under another role, asks before switching; cancel removes them. The picks live in
 * selectIdsList and selectUserMap, and every change is pushed to the adapter and to the two
 * optional listeners.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.RoleBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * description: 按照角色分组显示
 */
public class SelectStaffByRoleFragment extends SelectStaffBaseFragment {

    /**
     * User ids to flag as admins on the member-editing pages; replaced through setAdminList, which
     * may pass null, and initPageData checks for that.
     */
    private List<Integer> adminList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter reports both picking and unpicking a person through this listener, by group
        // and child position.
        expandableListAdapter.setOnSelectChildListner(new ExpandableStaffListAdapter.OnSelectChildListner() {
            @Override
            public void select(int groupPosition, int childPosition) {
                UserBean userBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                // A person with no roles can't be picked, since each pick carries one role id;
                // they get a toast instead.
                if (userBean.getRoles() != null && userBean.getRoles().size() != 0) {
                    isChangeRole(userBean);
                } else {
                    ToastView.showAutoDismiss(mContext,"该员工还没有设置岗位");
                }
            }

            @Override
            public void cancel(int groupPosition, int childPosition) {
                UserBean userBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                userBean.setRolename("");
                // Boxing to Integer makes List.remove drop the matching id rather than treat it as
                // an index: removing id 3 from [7, 3] leaves [7] instead of failing on position 3.
                selectIdsList.remove(new Integer(userBean.getUser_id()));
                selectUserMap.remove(userBean.getUser_id());
                expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
                if (onClickStaffListener != null) {
                    // true marks this as an unpick; the select paths in isChangeRole pass false.
                    onClickStaffListener.click(userBean, true);
                }
            }
        });
    }

    /**
     * 已经选过的人再次点击
     * 1、改变角色：选中跟之前不同的角色
     */
    public void isChangeRole(UserBean userBean) {
        // Walks the picks from the end; a match returns at once, and reaching index 0 without a
        // match means the person is new. E.g. picks [5, 9] and user 7: i=1 and i=0 both miss, so 7
        // is appended; user 5 hits at i=0.
        if (selectIdsList.size() != 0) {
            for (int i = selectIdsList.size() - 1; i >= 0; i--) {
                if (selectIdsList.get(i).equals(userBean.getUser_id())) {
                    // Same person tapped in a different role group: the stored pick keeps its old
                    // role until the user confirms.
                    if (userBean.getCurrentRoleId() != selectUserMap.get(userBean.getUser_id()).getCurrentRoleId()) {
                        // The prompt names the role the person is picked under now, read from the
                        // stored bean.
                        new AlertDialogUtil.AlertDialogBuilder().setContent(getResources().getString(R.string.change_role, selectUserMap.get(selectIdsList.get(i)).getRolename())).setLeftBtnStr("否").setRightBtnStr("是").showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onRightButtonClickListener() {
                                // Only the role name and role id of the stored bean change, so the
                                // person keeps their place in selectIdsList.
                                selectUserMap.get(userBean.getUser_id()).setRolename(userBean.getRolename());
                                selectUserMap.get(userBean.getUser_id()).setCurrentRoleId(userBean.getCurrentRoleId());
                                expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
                                if (onSelectPeopleListener != null) {
                                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                                }
                                if (onClickStaffListener != null) {
                                    onClickStaffListener.click(userBean, false);
                                }
                            }

                            // Declining leaves the selection as it was.
                            @Override
                            public void onLeftButtonClickListener() {

                            }
                        });
                    } else {//两次角色一样
                        // Same role again: the stored bean is swapped for the tapped one and the
                        // id list keeps the same id, and the listeners still get a fresh report.
                        selectUserMap.put(userBean.getUser_id(), userBean);
                        selectIdsList.set(i, userBean.getUser_id());
                        expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
                        if (onSelectPeopleListener != null) {
                            onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                        }
                        if (onClickStaffListener != null) {
                            onClickStaffListener.click(userBean, false);
                        }
                    }
                    // Returning stops the loop from reaching the add branch at index 0 for someone
                    // already picked.
                    return;
                } else if (i == 0 && selectIdsList.get(i) != userBean.getUser_id()) {
                    // Only reached at index 0 after every id missed, so the person is appended
                    // once.
                    selectUserMap.put(userBean.getUser_id(), userBean);
                    selectIdsList.add(userBean.getUser_id());
                    expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
                    if (onSelectPeopleListener != null) {
                        onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                    }
                    if (onClickStaffListener != null) {
                        onClickStaffListener.click(userBean, false);
                    }
                }
            }
        } else {
            // Empty selection: the person becomes the first pick.
            selectUserMap.put(userBean.getUser_id(), userBean);
            selectIdsList.add(userBean.getUser_id());
            expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
            if (onSelectPeopleListener != null) {
                onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
            }
            if (onClickStaffListener != null) {
                onClickStaffListener.click(userBean, false);
            }
        }
    }

    @Override
    protected void getDepartmentUsers() {
        // Starts the refresh indicator unless it is already showing.
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(mContext).getDepartmentUsers(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
            @Override
            public void onCompleted() {
                // Completion and error both stop the indicator, so it ends whatever the response
                // code was.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<List<DepartmentUserBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<DepartmentUserBean> data = response.getData();
                    initPageData(data);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }


    private void initPageData(List<DepartmentUserBean> bean) {
        // The select-all row is hidden in this role view.
        llAllSelect.setVisibility(View.GONE);
        List<DepartmentUserBean> departmentUser = combinedData(bean);
        expandableListAdapter.setNewData(departmentUser);

        // 是否显示管理员图标 判断标准：是否在adminList中
        if("modify_members_crm".equals(pageType) || "modify_members_pm".equals(pageType)) {
            for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                for (UserBean userBean : departmentUserBean.getUsers()) {
                    if(adminList != null && adminList.contains(userBean.getUser_id())) {
                        userBean.setIs_admin(1);
                    }
                }
            }
        }

        // Reapplies the current picks to the new data so earlier choices stay marked after a
        // reload.
        expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);

        // Every group starts collapsed after a load.
        for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
            expandListView.collapseGroup(i);
        }
    }


    /**
     * Each user is cloned once per role, with the clone carrying that role's name and id, so the
     * same person can sit in several groups and be picked under any one of them.
     */
    private List<DepartmentUserBean> combinedData(List<DepartmentUserBean> bean) {
        List<DepartmentUserBean> allRoles = new ArrayList<>();
        // LinkedHashMap keeps the groups in the order their roles were first met.
        Map<Integer, List<UserBean>> rolesMap = new LinkedHashMap<>();
        List<UserBean> noRoles = new ArrayList<>();
        rolesMap.clear();
        for (DepartmentUserBean departmentUserBean : bean) {
            boolean isAdd;

            for (UserBean userBean : departmentUserBean.getUsers()) {
                // No roles: a clone named "未设置岗位" goes to the no-role list instead of any role
                // group.
                if (userBean.getRoles() == null || userBean.getRoles().size() == 0) {//没有岗位信息，放在最后
                    isAdd = true;
                    try {
                        UserBean noCallBean = userBean.clone();
                        noCallBean.setRolename("未设置岗位");
                        // Drops repeats by user id, so a person listed in two departments appears
                        // once in the no-role group.
                        for (UserBean user : noRoles) {
                            if (noCallBean.getUser_id() == user.getUser_id()) {
                                isAdd = false;
                            }
                        }
                        if (!isAdd) {
                            continue;
                        }
                        noRoles.add(noCallBean);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        // If cloning fails, this person is left out of every group.
                        userBean.setRolename("");
                    }
                    continue;
                }

                for (RoleBean roleBean : userBean.getRoles()) {
                    try {
                        UserBean call = userBean.clone();
                        call.setRolename(roleBean.getRole_name());
                        call.setCurrentRoleId(roleBean.getRole_id());
                        // isAdd ends up true when this user id is already in the role's list, and
                        // the clone is added only when it is false; e.g. user 3 with role 1,
                        // listed in two departments, lands once in group 1.
                        if (rolesMap.containsKey(roleBean.getRole_id())) {
                            if (rolesMap.get(roleBean.getRole_id()) != null && rolesMap.get(roleBean.getRole_id()).size() > 0) {
                                isAdd = false;
                                for (UserBean bean1 : rolesMap.get(roleBean.getRole_id())) {
                                    if (call.getUser_id() == bean1.getUser_id()) {
                                        isAdd = true;
                                    }
                                }
                                if (isAdd == false) {
                                    rolesMap.get(roleBean.getRole_id()).add(call);
                                }
                            } else {
                                List<UserBean> list = new ArrayList<>();
                                list.add(call);
                                rolesMap.put(roleBean.getRole_id(), list);
                            }
                        } else {
                            List<UserBean> list = new ArrayList<>();
                            list.add(call);
                            rolesMap.put(roleBean.getRole_id(), list);
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Key -1 marks the no-role group; as a new key it comes after the role groups.
        if (noRoles.size() > 0) {
            rolesMap.put(-1, noRoles);
        }

        for (Map.Entry<Integer, List<UserBean>> integerListEntry : rolesMap.entrySet()) {
            DepartmentUserBean departmentUserBean = new DepartmentUserBean();
            departmentUserBean.setId(integerListEntry.getKey());
            List<UserBean> entryValue = integerListEntry.getValue();
            // The group title is the first member's role name, which for the -1 group is "未设置岗位".
            if (entryValue != null && entryValue.size() > 0)
            departmentUserBean.setName(entryValue.get(0).getRolename());
            departmentUserBean.setUsers(integerListEntry.getValue());
            allRoles.add(departmentUserBean);
        }

        return allRoles;
    }

    @Override
    protected boolean multi() {
        // Role groups allow several people to be picked, unlike a single-choice list.
        return true;
    }

    @Override
    protected boolean showDepartmentName() {
        return true;
    }

    @Override
    protected boolean showRoleName() {
        return false;
    }

    @Override
    public void setSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
        super.setSelectContentList(selectIdsList, selectUserMap);
        // The adapter may not exist yet if this runs before initView; the picks are still stored
        // by the base call and applied on the next load.
        if (expandableListAdapter != null) {
            expandableListAdapter.updateSelectedIdsByRoleId(selectUserMap);
        }
    }

    /**
     * Admin flags are applied only inside initPageData, so a list set after the data loads shows
     * on the next load.
     */
    public void setAdminList(List<Integer> adminList) {
        this.adminList = adminList;
    }
}
