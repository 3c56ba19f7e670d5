/*
 * Multi-select staff picker that loads department users filtered by a role id, flags admins, and
 * keeps the inherited selectIdsList and selectUserMap in step with checkbox taps. On the
 * single-role pages a tap goes through isChangeRole, which checks allStaffList for an existing
 * entry of that user with another role and asks for confirmation before assigning roleId. On the
 * workform pages a tap adds the user at once. Every change pushes the ids to the adapter, hands
 * the whole selection to onSelectPeopleListener and the single user to onClickStaffListener.
 * setRoleId and setAllStaffList need to run before loading and tapping, since getDepartmentUsers
 * sends roleId and isChangeRole dereferences allStaffList directly.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Observer;

public class SelectStaffWithCheckboxFragment extends SelectStaffBaseFragment {
    /**
     * Role sent as role_id when loading and written to picked users through setCurrentRoleId; on
     * the dialog and no-match paths a value of 0 leaves the user's current role id as it was.
     */
    private int roleId;
    /**
     * Existing assignments, each pairing a user id with a role id and role name; isChangeRole
     * reads it to spot a user who already holds a different role.
     */
    private List<RolesBean> allStaffList;
    /**
     * User ids to flag with is_admin = 1 after each load; null means no user is flagged.
     */
    private List<Integer> adminList;

    @Override
    protected boolean multi() {
        return true;
    }

    @Override
    protected boolean showDepartmentName() {
        return false;
    }

    @Override
    protected boolean showRoleName() {
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered after super.initView, because the listener is attached to
        // expandableListAdapter, which the code uses from this point on.
        expandableListAdapter.setOnSelectChildListner(new ExpandableStaffListAdapter.OnSelectChildListner() {
            @Override
            public void select(int groupPosition, int childPosition) {
                // The bean is found by group index and then child index in the adapter's current
                // data, so the positions refer to the list last passed to setNewData.
                final UserBean currentUserBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                // Single-role pages may hold the addition behind a confirmation dialog; workform
                // pages add at once; for any other pageType a tap changes no selection state.
                if ("modify_single_role_pm".equals(pageType) || "modify_single_role_crm".equals(pageType)) {
                    isChangeRole(currentUserBean);
                } else if("workform_executor".equals(pageType)|| "workform_copy".equals(pageType)){

                    // No contains check here, so selecting the same user twice puts the id in the
                    // list twice, while the map keeps a single entry.
                    selectIdsList.add(currentUserBean.getUser_id());
                    selectUserMap.put(currentUserBean.getUser_id(), currentUserBean);
                    expandableListAdapter.updateSelectedIds(selectIdsList);
                    if (onSelectPeopleListener != null) {
                        onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                    }
                    if (onClickStaffListener != null) {
                        // 参数二 是否是删除一个
                        onClickStaffListener.click(currentUserBean,false);
                    }


                }

            }

            @Override
            public void cancel(int groupPosition, int childPosition) {
                // The id is boxed on the removal below so that List.remove(Object) drops the id
                // value instead of treating it as an index; only its first occurrence is removed.
                UserBean currentUserBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                // 还原没选中状态
                selectIdsList.remove(new Integer(currentUserBean.getUser_id()));
                selectUserMap.remove(currentUserBean.getUser_id());
                expandableListAdapter.updateSelectedIds(selectIdsList);
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
                if (onClickStaffListener != null) {
                    // 参数二 是否是删除一个
                    onClickStaffListener.click(currentUserBean,true);
                }
            }
        });
    }

    /**
     * 更换角色
     */
    public void isChangeRole(final UserBean currentUserBean) {
        // An empty allStaffList means no one holds a role yet, so the user is added with roleId
        // set unconditionally, even when it is 0.
        if (allStaffList.size() == 0) {
            currentUserBean.setCurrentRoleId(roleId);
            selectUserMap.put(currentUserBean.getUser_id(), currentUserBean);
            selectIdsList.add(currentUserBean.getUser_id());
            expandableListAdapter.updateSelectedIds(selectIdsList);
            if (onSelectPeopleListener != null) {
                onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
            }
            if (onClickStaffListener != null) {
                // 参数二 是否是删除一个
                onClickStaffListener.click(currentUserBean,false);
            }
        } else {
            // Scans from the end, and the first entry whose user id matches decides the outcome
            // and returns. If nothing matches, the i == 0 branch adds the user. Example: ids [7,
            // 9] and a tap on 5 give no match at i = 1 or i = 0, so 5 is added; a tap on 7, held
            // with role 3 while roleId is 4, opens the dialog.
            for (int i = allStaffList.size() - 1; i >= 0; i--) {
                if (allStaffList.get(i).getUser_id() == currentUserBean.getUser_id()) {
                    // The user already holds another role: the dialog names that role, and the
                    // selection changes only on the right button, because the left button's
                    // handler is empty.
                    if (allStaffList.get(i).getRole_id() != roleId) {
                        new AlertDialogUtil.AlertDialogBuilder().
                                setContent(getResources().getString(R.string.change_role,  allStaffList.get(i).getRole_name())).
                                setLeftBtnStr("否").
                                setRightBtnStr("是").
                                showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        selectIdsList.add(currentUserBean.getUser_id());
                                        // A roleId of 0 keeps whatever role id the bean already
                                        // carries.
                                        if (roleId != 0) {
                                            currentUserBean.setCurrentRoleId(roleId);
                                        }
                                        selectUserMap.put(currentUserBean.getUser_id(), currentUserBean);
                                        expandableListAdapter.updateSelectedIds(selectIdsList);
                                        if (onSelectPeopleListener != null) {
                                            onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                                        }
                                        if (onClickStaffListener != null) {
                                            // 参数二 是否是删除一个
                                            onClickStaffListener.click(currentUserBean,false);
                                        }
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                    } else {
                        // Same role as roleId: add without asking.
                        selectIdsList.add(currentUserBean.getUser_id());
                        currentUserBean.setCurrentRoleId(roleId);
                        selectUserMap.put(currentUserBean.getUser_id(), currentUserBean);
                        expandableListAdapter.updateSelectedIds(selectIdsList);
                        if (onSelectPeopleListener != null) {
                            onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                        }
                        if (onClickStaffListener != null) {
                            // 参数二 是否是删除一个
                            onClickStaffListener.click(currentUserBean,false);
                        }
                    }
                    // Leaving here stops the scan, so lower-index entries for the same user are
                    // never checked and the i == 0 branch cannot add the user a second time.
                    return;

                } else if (i == 0 && allStaffList.get(i).getUser_id() != currentUserBean.getUser_id()) {
                    // Reached only when no entry matched, since any match returns; i == 0 makes
                    // this run once, after the whole list has been checked.
                    selectIdsList.add(currentUserBean.getUser_id());
                    if (roleId != 0) {
                        currentUserBean.setCurrentRoleId(roleId);
                    }
                    selectUserMap.put(currentUserBean.getUser_id(), currentUserBean);
                    expandableListAdapter.updateSelectedIds(selectIdsList);
                    if (onSelectPeopleListener != null) {
                        onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                    }
                    if (onClickStaffListener != null) {
                        // 参数二 是否是删除一个
                        onClickStaffListener.click(currentUserBean,false);
                    }
                }
            }
        }

    }


    @Override
    protected void getDepartmentUsers() {
        // Starts the spinner only if a pull gesture has not already started it.
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        RequestParams requestParams = new RequestParams();
        // roleId goes out as a string, so a 0 from a missing setRoleId call is sent as "0".
        requestParams.put("role_id", roleId + "");
        GeneralServiceBiz.getInstance(mContext).getDepartmentUsers(requestParams, new Observer<BaseResponse<List<DepartmentUserBean>>>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError both stop the spinner, so it stops on success and on
                // failure.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<List<DepartmentUserBean>> departmentUserBeanBaseResponse) {
                // OK rebuilds the list; RELOGIN shows the server message and forces the login
                // screen; any other code only shows the message and leaves the list as it was.
                if (Constants.RESPONSE_OK.equals(departmentUserBeanBaseResponse.getCode())) {
                    List<DepartmentUserBean> list = departmentUserBeanBaseResponse.getData();
                    initPageData(list);
                } else if (Constants.RESPONSE_RELOGIN.equals(departmentUserBeanBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, departmentUserBeanBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext, departmentUserBeanBaseResponse.getDescription());
                }

            }
        });
    }

    private void initPageData(List<DepartmentUserBean> list) {
        // The select-all row is hidden on every load.
        llAllSelect.setVisibility(View.GONE);
        // The new data is set first, because the loops below change the beans that the adapter now
        // holds.
        expandableListAdapter.setNewData(list);

        // Only sets the admin flag and never clears one; with adminList null the loop does
        // nothing.
        for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
            for (UserBean userBean : departmentUserBean.getUsers()) {

                if (adminList != null) {
                    if (adminList.contains(userBean.getUser_id())) {
                        userBean.setIs_admin(1);
                    }
                }
            }
        }

        // Copies the role name from each previously selected bean onto its freshly loaded bean, so
        // labels survive a reload; each selected id needs an entry in selectUserMap.
        for (DepartmentUserBean departmentUserBean : list) {
            for (UserBean userBean : departmentUserBean.getUsers()) {
                if (selectIdsList.contains(userBean.getUser_id())) {
                    userBean.setRolename(selectUserMap.get(userBean.getUser_id()).getRolename());
                }
            }
        }
        expandableListAdapter.updateSelectedIds(selectIdsList);
        // The single-role pages open every department group; all other pages collapse them.
        if ("modify_single_role_pm".equals(pageType) || "modify_single_role_crm".equals(pageType)) {// 全部展开
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.expandGroup(i);
            }
        } else {
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void setSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
        // The base call stores the given selection first, so this.selectIdsList refers to it.
        // Before initView the adapter is null, and only the stored state changes.
        super.setSelectContentList(selectIdsList, selectUserMap);
        if (expandableListAdapter != null) {
            expandableListAdapter.updateSelectedIds(this.selectIdsList);
        }
    }

    /**
     * Set before loading, since getDepartmentUsers reads it.
     */
    protected void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Must be non-null before the first tap on a single-role page.
     */
    protected void setAllStaffList(List<RolesBean> list) {
        this.allStaffList = list;
    }

    public void setAdminList(List<Integer> adminList) {
        this.adminList = adminList;
    }
}
