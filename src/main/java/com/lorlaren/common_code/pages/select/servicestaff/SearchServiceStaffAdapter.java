/*
 * Binds a flat list of UserBean search results into the same row layout the expandable staff list
 * uses. Selection and the no-choice state are not read from the beans. They come from id lists
 * handed in through setSelectIds and setNoChoiceList. Rows with a non-zero supplier_id are drawn
 * as supplier rows and matched against selectIds by supplier id rather than user id. selectIds
 * starts null and convert calls contains on it, so setSelectIds must run before any row is bound.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DepartmentBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJSelectStaffUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务人员列表的数据适配器
 */

public class SearchServiceStaffAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    /**
     * Holds user ids for staff rows and supplier ids for supplier rows, checked against the same
     * list.
     */
    private List<Integer> selectIds;
    /**
     * While null, no row gets the grey overlay.
     */
    private List<Integer> noChoiceList;
    //是否显示角色名称
    private boolean showRoleName;
    private boolean showDepartmentName;
    private boolean isMulti;

    public SearchServiceStaffAdapter() {
        super(R.layout.layout_child_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        WJSelectStaffUserInfo wj_select_staff_user_info = helper.getView(R.id.wj_select_staff_user_info);
        ImageView iv_selected = helper.getView(R.id.iv_selected);
        helper.getView(R.id.view_divider);
        View view_bg = helper.getView(R.id.view_bg);
        List<DepartmentBean> departments = item.getDepartments();
        List<String> departmentName = new ArrayList<>();
        // A null or empty department list joins to "", which leaves the department text blank.
        if (departments != null && departments.size() != 0) {
            for (DepartmentBean bean : departments) {
                departmentName.add(bean.getName());
            }
        } else {
            departmentName.add("");
        }
        String departmentStr = TextUtils.join("，", departmentName);
        // supplier_id 0 means a staff row. Example: supplier_id 5 gives a supplier row whose
        // selection is checked with selectIds.contains(5).
        if (item.getSupplier_id() == 0) {
            wj_select_staff_user_info.setUserinfo(item.getAvatar_url(),
                    item.getNickname(),
                    item.getNickname(),
                    showRoleName && !TextUtils.isEmpty(item.getRolename())  && selectIds.contains(item.getUser_id())
                            ? item.getRolename() : "",
                    TextUtils.isEmpty(departmentStr) || !showDepartmentName ? "" : departmentStr);
            if (selectIds.contains(item.getUser_id())) {
                iv_selected.setImageResource(isMulti ? R.mipmap.ic_selected : R.mipmap.ic_single_selected);
            } else {
                iv_selected.setImageResource(R.mipmap.ic_unselected);
            }
        } else {
            // Supplier rows pass the supplier name third and the nickname, or "" when it is empty,
            // fourth. No department text is passed.
            wj_select_staff_user_info.setUserinfo(item.getAvatar_url(), item.getNickname(), item.getSupplier_name(),
                    !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "", "");
            if (selectIds.contains(item.getSupplier_id())) {
                iv_selected.setImageResource(isMulti ? R.mipmap.ic_selected : R.mipmap.ic_single_selected);
            } else {
                iv_selected.setImageResource(R.mipmap.ic_unselected);
            }
        }
        wj_select_staff_user_info.setIsSupplier(item.getSupplier_id() > 0);
        // Checked by user id, even for supplier rows.
        if (noChoiceList != null && noChoiceList.contains(item.getUser_id())) {
            view_bg.setVisibility(View.VISIBLE);
        } else {
            view_bg.setVisibility(View.GONE);
        }
        if (item.getIs_admin() == 1) {
            wj_select_staff_user_info.setIsAdmin(true);
        } else {
            wj_select_staff_user_info.setIsAdmin(false);
        }
    }

    /**
     * 设置已选择的用户id列表
     *
     * @param selectIds
     */
    public void setSelectIds(List<Integer> selectIds) {
        // Null becomes an empty list. A non-null list is kept by reference, so later changes to it
        // show at the next bind.
        if (selectIds != null) {
            this.selectIds = selectIds;
        } else {
            this.selectIds = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置不可进行操作的员工列表
     *
     * @param list
     */
    public void setNoChoiceList(List<Integer> list) {
        // Null becomes an empty list. A non-null list is kept by reference.
        if (list != null) {
            this.noChoiceList = list;
        } else {
            this.noChoiceList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示部门名称
     *
     * @param showDepartmentName
     */
    public void setShowDepartmentName(boolean showDepartmentName) {
        // Does not refresh the list. It takes effect at the next bind.
        this.showDepartmentName = showDepartmentName;
    }

    /**
     * 设置是否显示角色名称
     *
     * @param showRoleName
     */
    public void setShowRoleName(boolean showRoleName) {
        this.showRoleName = showRoleName;
    }

    /**
     * 设置是否多选
     *
     * @param multi
     */
    public void setMulti(boolean multi) {
        isMulti = multi;
    }
}
