/*
 * Shows department staff in an expandable list where several people can be chosen one at a time, a
 * whole department at a time, or all at once through a global toggle. Data comes from one of two
 * service calls depending on pageType. Each department then gets a synthetic entry at the head of
 * its user list before the list goes to the adapter. Every selection path edits the shared
 * selectIdsList and selectUserMap, pushes the ids back to the adapter, and updates the department
 * and global select-all flags. It also reports the new selection to onSelectPeopleListener when
 * one is set.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Observer;

public class SelectStaffWithSelectAllFragment extends SelectStaffBaseFragment {

    /**
     * Two distinct marker values for selectAll; only their equality matters, since the click
     * handler tests the field against NOT_SELECT_ALL.
     */
    private final int SELECT_ALL = 100;
    private final int NOT_SELECT_ALL = 101;
    /**
     * Starts as not-all-selected; the global click handler and updateSelectAll are its only
     * writers, so it tracks the label and icon shown on tvSelect and ivSelect.
     */
    private int selectAll = NOT_SELECT_ALL;

    @Override
    protected void initView(View view) {
        // The base setup has to run first, because the listeners below are attached to
        // expandableListAdapter and llAllSelect, which this class uses but never creates.
        super.initView(view);
        expandableListAdapter.setOnSelectChildListner(new ExpandableStaffListAdapter.OnSelectChildListner() {
            @Override
            public void select(int groupPosition, int childPosition) {
                //选中
                final List<DepartmentUserBean> data = expandableListAdapter.getData();
                // Only child type 0 entries count as people; the synthetic head entry added in
                // initPageData has type 1 and is never added. The contains check keeps an id from
                // appearing twice when one person is listed under two departments, while the map
                // simply overwrites by id.
                if (data.get(groupPosition).getUsers().get(childPosition).getChildType() == 0 && !selectIdsList.contains(data.get(groupPosition).getUsers().get(childPosition).getUser_id())) {
                    selectIdsList.add(data.get(groupPosition).getUsers().get(childPosition).getUser_id());
                    selectUserMap.put(data.get(groupPosition).getUsers().get(childPosition).getUser_id(), data.get(groupPosition).getUsers().get(childPosition));
                }
                // The ids go back to the adapter before the department and global flags below are
                // derived through it.
                expandableListAdapter.updateSelectedIds(selectIdsList);
                //更新全选按钮状态(某一部门全部选中,全选按钮更新，某一部门不全部选中，全选按钮不更新)
                updateEachGroupSelectAll(groupPosition, childPosition);
                //将行政所有状态传给 全选按钮
                updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
                //更新已选人员内容
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
            }

            @Override
            public void cancel(int groupPosition, int childPosition) {
                //取消
                final List<DepartmentUserBean> data = expandableListAdapter.getData();
                // The id is boxed so that List.remove(Object) removes that value; a plain int
                // would call remove(int) and drop whatever sits at that index.
                selectIdsList.remove(new Integer(data.get(groupPosition).getUsers().get(childPosition).getUser_id()));
                selectUserMap.remove(data.get(groupPosition).getUsers().get(childPosition).getUser_id());
                expandableListAdapter.updateSelectedIds(selectIdsList);
                //更新全选按钮状态(某一部门全部选中,全选按钮更新，某一部门不全部选中，全选按钮不更新)
                updateEachGroupSelectAll(groupPosition, childPosition);
                //将行政所有状态传给 全选按钮
                updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
                //更新已选人员内容
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
            }
        });
        expandableListAdapter.setOnSelectAllChildViewListener(new ExpandableStaffListAdapter.OnSelectAllChildViewListener() {
            @Override
            public void selectAll(int groupPosition) {
                //全选
                final DepartmentUserBean departmentUserBean = expandableListAdapter.getData().get(groupPosition);
                // Checks each unchecked entry of the department, the synthetic head included, but
                // only type 0 entries reach the id list and the map. Example: users [head, 5, 7]
                // with 5 already checked: head and 7 get checked, and only 7 is added.
                for (UserBean user : departmentUserBean.getUsers()) {
                    if (!user.isCheck()) {
                        user.setCheck(true);
                        if (user.getChildType() == 0) {
                            //过滤叶子节点
                            if (!selectIdsList.contains(user.getUser_id())) {
                                selectIdsList.add(user.getUser_id());
                            }
                            selectUserMap.put(user.getUser_id(), user);
                        }
                    }
                }
                expandableListAdapter.updateSelectedIds(selectIdsList);
                //将行政所有状态传给 全选按钮
                for (int i = 0; i < departmentUserBean.getUsers().size(); i++) {
                    updateEachGroupSelectAll(groupPosition, i);
                }
                updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
                //更新已选人员内容
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
            }

            @Override
            public void cancelAll(int groupPosition) {
                //取消全选
                final DepartmentUserBean departmentUserBean = expandableListAdapter.getData().get(groupPosition);
                // Unchecks every checked entry and drops its id from both collections; boxing
                // makes the list removal go by value rather than by index.
                for (UserBean user : departmentUserBean.getUsers()) {
                    if (user.isCheck()) {
                        user.setCheck(false);
                        selectIdsList.remove(new Integer(user.getUser_id()));
                        selectUserMap.remove(new Integer(user.getUser_id()));
                    }
                }
                expandableListAdapter.updateSelectedIds(selectIdsList);
                //将行政所有状态传给 全选按钮
                for (int i = 0; i < departmentUserBean.getUsers().size(); i++) {
                    updateEachGroupSelectAll(groupPosition, i);
                }
                updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
                //更新已选人员内容
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
            }
        });
        // Acts on the selectAll field, not on what is currently checked. When it reads not-all,
        // every department flag is set and every unchecked person is checked and added. Otherwise
        // every checked entry is cleared. The label and icon are set directly, matching
        // updateSelectAll.
        llAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选
                final List<DepartmentUserBean> data = expandableListAdapter.getData();
                if (selectAll == NOT_SELECT_ALL) {
                    for (DepartmentUserBean departmentUserBean : data) {
                        if (!departmentUserBean.isSelectAll()) {
                            departmentUserBean.setSelectAll(true);
                        }
                        for (UserBean user : departmentUserBean.getUsers()) {
                            if (!user.isCheck()) {
                                user.setCheck(true);
                                if (user.getChildType() == 0) {
                                    //过滤叶子节点
                                    if (!selectIdsList.contains(user.getUser_id())) {
                                        selectIdsList.add(user.getUser_id());
                                    }
                                    selectUserMap.put(user.getUser_id(), user);
                                }
                            }
                        }
                    }
                    selectAll = SELECT_ALL;
                    tvSelect.setText("取消全选所有人员");
                    ivSelect.setImageResource(R.mipmap.ic_selected);
                } else {
                    for (DepartmentUserBean departmentUserBean : data) {
                        if (departmentUserBean.isSelectAll()) {
                            departmentUserBean.setSelectAll(false);
                        }
                        for (UserBean user : departmentUserBean.getUsers()) {
                            if (user.isCheck()) {
                                user.setCheck(false);
                                selectIdsList.remove(new Integer(user.getUser_id()));
                                selectUserMap.remove(new Integer(user.getUser_id()));
                            }
                        }
                    }
                    selectAll = NOT_SELECT_ALL;
                    tvSelect.setText("全选所有人员");
                    ivSelect.setImageResource(R.mipmap.ic_unselected);
                }
                expandableListAdapter.updateSelectedIds(selectIdsList);
                //更新已选人员内容
                if (onSelectPeopleListener != null) {
                    onSelectPeopleListener.getSelectContentList(selectIdsList, selectUserMap);
                }
            }
        });
    }

    /**
     * Base-class hooks: this variant allows several people to be chosen and hides department and
     * role names.
     */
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
    protected void getDepartmentUsers() {
        // Shows the spinner only if it is not already showing.
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        // The repeat_customers page loads from getDepartmentUsers; every other pageType uses
        // getPermDepUserList, and both hand a successful result to initPageData.
        if ("repeat_customers".equals(pageType)){
            GeneralServiceBiz.getInstance(mContext).getDepartmentUsers(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
                @Override
                public void onCompleted() {
                    // Stops the spinner when the stream finishes normally; onError covers the
                    // failing ending.
                    mSwipyRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors stop the spinner and show a short message to the user.
                    mSwipyRefreshLayout.setRefreshing(false);
                    ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
                }

                @Override
                public void onNext(BaseResponse<List<DepartmentUserBean>> result) {
                    // Only an OK code yields data. A relogin code shows the server's description
                    // and forces a return to the login screen; any other code only shows the
                    // description.
                    if (Constants.RESPONSE_OK.equals(result.getCode())) {
                        List<DepartmentUserBean> departmentUserBeanList = result.getData();
                        initPageData(departmentUserBeanList);
                    } else if (Constants.RESPONSE_RELOGIN.equals(result.getCode())) {
                        ToastView.showAutoDismiss(mContext, result.getDescription());
                        LoginActivity.startActivityForceExit(mContext);
                    } else {
                        ToastView.showAutoDismiss(mContext, result.getDescription());
                    }
                }
            });
        }else {
            GeneralServiceBiz.getInstance(mContext).getPermDepUserList(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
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
                public void onNext(BaseResponse<List<DepartmentUserBean>> listBaseResponse) {
                    //处理返回错误
                    if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                        List<DepartmentUserBean> departmentUserBeanList = listBaseResponse.getData();
                        initPageData(departmentUserBeanList);
                    } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                        // Unlike the repeat_customers branch, the relogin case here goes to the
                        // login screen without first showing the description.
                        LoginActivity.startActivityForceExit(mContext);
                    } else {
                        ToastView.showAutoDismiss(mContext, listBaseResponse.getDescription());
                    }
                }
            });
        }
    }

    /**
     * Runs only for an OK response. Puts a blank UserBean of child type 1 at index 0 of every
     * department, so each group's real people start at child position 1; the select paths only add
     * type 0 entries to the selection.
     */
    private void initPageData(List<DepartmentUserBean> departmentUserBeanList) {
        // The global select-all row is made visible when data arrives.
        llAllSelect.setVisibility(View.VISIBLE);
        for (DepartmentUserBean departmentUserBean : departmentUserBeanList) {
            UserBean userBean = new UserBean();
            userBean.setChildType(1);
            departmentUserBean.getUsers().add(0, userBean);
        }
        expandableListAdapter.setNewData(departmentUserBeanList);
        // The existing selection is applied to the fresh data before the flags below are derived,
        // so they reflect people chosen earlier.
        expandableListAdapter.updateSelectedIds(selectIdsList);
        // repeat_customers pages start with every department collapsed; all other pages open every
        // group.
        if ("repeat_customers".equals(pageType)) {
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.collapseGroup(i);
            }
        } else {
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandListView.expandGroup(i);
            }
        }

        // Each department's flag is recomputed from its children, then the global toggle follows
        // from all departments together.
        for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
            expandableListAdapter.getData().get(i).setSelectAll(expandableListAdapter.isAllChildCbChecked(i));
        }
        updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
    }

    @Override
    public void setSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
        // The base call comes first; the code below then reads this.selectIdsList and not the
        // argument.
        super.setSelectContentList(selectIdsList, selectUserMap);
        // While the adapter does not exist yet, only the base handling runs; initPageData later
        // passes selectIdsList to the adapter itself.
        if (expandableListAdapter != null) {
            expandableListAdapter.updateSelectedIds(this.selectIdsList);
            for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
                expandableListAdapter.getData().get(i).setSelectAll(expandableListAdapter.isAllChildCbChecked(i));
            }
            updateSelectAll(expandableListAdapter.isAllGroupCbChecked());
        }
    }

    /**
     * Sets the global state, label and icon together, so the next click on llAllSelect does the
     * opposite of what is shown. Every caller passes expandableListAdapter.isAllGroupCbChecked().
     */
    public void updateSelectAll(boolean checked) {
        if (checked) {
            selectAll = SELECT_ALL;
            tvSelect.setText("取消全选所有人员");
            ivSelect.setImageResource(R.mipmap.ic_selected);
        } else {
            selectAll = NOT_SELECT_ALL;
            tvSelect.setText("全选所有人员");
            ivSelect.setImageResource(R.mipmap.ic_unselected);
        }
    }

    /**
     * Takes the person at the given position and recomputes the flag of every department that
     * lists someone with the same user id, since one person can appear in several departments.
     * Example: user 7 sits in groups 0 and 2 and is changed at (0, 2); the flags of groups 0 and 2
     * are recomputed and group 1 is left alone.
     */
    private void updateEachGroupSelectAll(int groupPosition, int childPosition) {
        final UserBean userBean = expandableListAdapter.getData().get(groupPosition).getUsers().get(childPosition);
        for (int i = 0; i < expandableListAdapter.getData().size(); i++) {
            List<UserBean> users = expandableListAdapter.getData().get(i).getUsers();
            for (UserBean user : users) {
                if (userBean.getUser_id() == user.getUser_id()) {
                    expandableListAdapter.getData().get(i).setSelectAll(expandableListAdapter.isAllChildCbChecked(i));
                }
            }
        }
        // Redraws the whole list once, after all matching departments have been updated.
        expandableListAdapter.notifyDataSetChanged();
    }

}
