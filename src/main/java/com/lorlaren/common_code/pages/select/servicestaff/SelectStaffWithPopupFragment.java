/*
 * Multi-select staff picker in which each chosen user is tagged with one of their roles. A user
 * with exactly one role is selected at once. A user with several roles gets a bottom dialog
 * listing them, and a user with none is refused with a toast. The role name and role id are
 * written to every bean in the adapter data whose user id matches, so all copies of a user show
 * the same role, and cancelling clears all of them. Loading uses getDepartmentUserList for
 * assign_collaborator and getDepartmentUsers otherwise; afterwards admin flags and earlier role
 * names are reapplied. Each change updates the inherited selectIdsList and selectUserMap and
 * notifies both listeners.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;
import android.widget.ExpandableListAdapter;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBottomPositionDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observer;

public class SelectStaffWithPopupFragment extends SelectStaffBaseFragment {

    /**
     * Created once in initView and reused for every pick among several roles.
     */
    private WJBottomPositionDialog bottomPositionDialog;

    /**
     * Starts as an empty list, so with no setAdminList call no user is flagged; setAdminList may
     * also set it to null, which initPageData checks for.
     */
    private List<Integer> adminList;

    public SelectStaffWithPopupFragment() {
        adminList=new ArrayList<>();
    }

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
        return true;
    }

    @Override
    protected void initView(View view) {
        // Created before super.initView so the dialog already exists when the selection listener
        // below is attached.
        bottomPositionDialog = new WJBottomPositionDialog();
        super.initView(view);
        expandableListAdapter.setOnSelectChildListner(new ExpandableStaffListAdapter.OnSelectChildListner() {
            @Override
            public void select(int groupPosition, int childPosition) {
                UserBean userBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                // A null or empty roles list shows a toast and returns, so nothing is selected and
                // no listener is notified.
                if (userBean.getRoles() == null || userBean.getRoles().size() == 0) {
                    ToastView.showAutoDismiss(mContext, "该员工还没有设置岗位");
                    return;
                }
                showBottomMenu(userBean,expandableListAdapter);
            }

            @Override
            public void cancel(int groupPosition, int childPosition) {
                // Cancelling resets the role on every matching bean: the role name becomes "" and
                // currentRoleId becomes 0, so a later pick starts with no role.
                UserBean userBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
                // 还原没选中状态
                userBean.setRolename("");

                for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                    for (UserBean bean : departmentUserBean.getUsers()) {
                        if (userBean.getUser_id() == bean.getUser_id()) {
                            bean.setRolename("");
                            bean.setCurrentRoleId(0);
                        }
                    }
                }

                // Boxed on purpose, so the id value is removed instead of an element at that
                // index.
                selectIdsList.remove(new Integer(userBean.getUser_id()));
                selectUserMap.remove(userBean.getUser_id());
                expandableListAdapter.updateSelectedIds(selectIdsList);
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
                if (onClickStaffListener != null) {
                    // 参数二 是否是删除一个
                    onClickStaffListener.click(userBean,true);
                }
            }
        });


    }

    /**
     * Selects the user's only role directly, otherwise lets the user pick a role from a bottom dialog.
     */
    public void showBottomMenu(final UserBean userBean, final ExpandableListAdapter adapter) {

        // Exactly one role is applied directly. Example: roles [{id 4, name "X"}] set rolename to
        // "X" and currentRoleId to 4 on every bean with this user id.
        if (userBean.getRoles().size() == 1) {
            userBean.setRolename(userBean.getRoles().get(0).getRole_name());
            userBean.setCurrentRoleId(userBean.getRoles().get(0).getRole_id());
            for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                for (UserBean bean : departmentUserBean.getUsers()) {
                    if (userBean.getUser_id() == bean.getUser_id()) {
                        bean.setRolename(userBean.getRoles().get(0).getRole_name());
                        bean.setCurrentRoleId(userBean.getRoles().get(0).getRole_id());
                    }
                }
            }
            // An already selected user keeps its position in the list and its map entry; only the
            // role fields on the beans change.
            if (!selectIdsList.contains(userBean.getUser_id())) {
                selectIdsList.add(userBean.getUser_id());
                selectUserMap.put(userBean.getUser_id(), userBean);
            }
            // The ids are pushed to the adapter and the listeners notified even when the user was
            // already selected, so a change of role is reported as a new click with false.
            expandableListAdapter.updateSelectedIds(selectIdsList);
            if (onSelectPeopleListener != null) {
                onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
            }
            if (onClickStaffListener != null) {
                // 参数二 是否是删除一个
                onClickStaffListener.click(userBean,false);
            }
        } else {
            // With several roles, selection happens only inside clickBtn; closing the dialog
            // without a pick leaves selection and roles unchanged.
            bottomPositionDialog.show(getFragmentManager(), "aa");
            bottomPositionDialog.setDialogTitle(userBean.getNickname());
            bottomPositionDialog.setItemData(userBean.getRoles());
            bottomPositionDialog.setOnClickBottomBtnListener(new WJBottomPositionDialog.OnClickBottomBtnListener() {
                @Override
                public void clickBtn(int roleId, String roleName) {
                    // The same propagation as the single-role branch, using the role chosen in the
                    // dialog.
                    userBean.setRolename(roleName);
                    userBean.setCurrentRoleId(roleId);
                    for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                        for (UserBean bean : departmentUserBean.getUsers()) {
                            if (userBean.getUser_id() == bean.getUser_id()) {
                                bean.setRolename(roleName);
                                bean.setCurrentRoleId(roleId);
                            }
                        }
                    }
                    // As above, the id is added only when it is missing, so choosing a new role
                    // for a selected user keeps a single entry.
                    if (!selectIdsList.contains(userBean.getUser_id())) {
                        selectIdsList.add(userBean.getUser_id());
                        selectUserMap.put(userBean.getUser_id(), userBean);
                    }
                    expandableListAdapter.updateSelectedIds(selectIdsList);
                    // The dialog is closed before the listeners run.
                    bottomPositionDialog.dismiss();
                    if (onSelectPeopleListener != null) {
                        onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                    }
                    if (onClickStaffListener != null) {
                        // 参数二 是否是删除一个
                        onClickStaffListener.click(userBean,false);
                    }
                }
            });
        }
    }


    @Override
    protected void getDepartmentUsers() {
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        // assign_collaborator loads through getDepartmentUserList and every other page through
        // getDepartmentUsers. Both send empty parameters and handle the response the same way.
        if("assign_collaborator".equals(pageType)){
            GeneralServiceBiz.getInstance(mContext).getDepartmentUserList(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
                @Override
                public void onCompleted() {
                    mSwipyRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    mSwipyRefreshLayout.setRefreshing(false);
                    ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                }

                @Override
                public void onNext(BaseResponse<List<DepartmentUserBean>> departmentUserBeanBaseResponse) {
                    // OK rebuilds the list; RELOGIN shows the message and forces the login screen;
                    // any other code only shows the message.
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
        }else {
            // Unlike the checkbox variant, no role_id is sent here, so the request carries no role
            // filter.
            GeneralServiceBiz.getInstance(mContext).getDepartmentUsers(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
                @Override
                public void onCompleted() {
                    mSwipyRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    mSwipyRefreshLayout.setRefreshing(false);
                    ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                }

                @Override
                public void onNext(BaseResponse<List<DepartmentUserBean>> departmentUserBeanBaseResponse) {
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
    }

    private void initPageData(List<DepartmentUserBean> list) {
        // The select-all row is hidden, and then the data is set before the loops below change the
        // beans in place.
        llAllSelect.setVisibility(View.GONE);
        expandableListAdapter.setNewData(list);

        // Admin flags are applied only on the two modify_members pages; flags are set and never
        // cleared.
        if ("modify_members_crm".equals(pageType) || "modify_members_pm".equals(pageType)) {
            for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                for (UserBean userBean : departmentUserBean.getUsers()) {
                    if (adminList != null) {
                        if (adminList.contains(userBean.getUser_id())) {
                            userBean.setIs_admin(1);
                        }
                    }
                }
            }
        }
        // Restores each selected user's role name from selectUserMap onto the newly loaded beans;
        // every selected id needs a map entry.
        for (DepartmentUserBean departmentUserBean : list) {
            for (UserBean userBean : departmentUserBean.getUsers()) {
                if (selectIdsList.contains(userBean.getUser_id())) {
                    userBean.setRolename(selectUserMap.get(userBean.getUser_id()).getRolename());
                }
            }
        }
        expandableListAdapter.updateSelectedIds(selectIdsList);
        // The collaborator page opens every group; the other pages collapse them.
        if ("assign_collaborator".equals(pageType)) {// 全部展开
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
        // After the base call stores the new selection, role names are copied onto the loaded
        // beans and the checks refreshed. Before initView the adapter is null, and only the stored
        // state changes.
        super.setSelectContentList(selectIdsList, selectUserMap);
        if (expandableListAdapter != null) {
            for (DepartmentUserBean departmentUserBean : expandableListAdapter.getData()) {
                for (UserBean userBean : departmentUserBean.getUsers()) {
                    if (this.selectIdsList.contains(userBean.getUser_id())) {
                        userBean.setRolename(this.selectUserMap.get(userBean.getUser_id()).getRolename());
                    }
                }
            }
            expandableListAdapter.updateSelectedIds(this.selectIdsList);
        }
    }


    /**
     * Replaces the constructor's empty list; a null value is tolerated by initPageData.
     */
    public void setAdminList(List<Integer> adminList) {
        this.adminList = adminList;
    }

}
