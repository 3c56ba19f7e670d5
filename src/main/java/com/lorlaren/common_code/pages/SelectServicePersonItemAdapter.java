/*
 * Shows users as selectable rows, each with avatar, nickname, optional role and department text,
 * and a selection icon driven by a list of selected user ids. Callers change the selection through
 * setSelected, setSelectIds, setSelectIdByRole or clearSelectIds, and each of these asks the list
 * to rebind. setMulti and setShowDepartmentName only set flags, which take effect at the next
 * bind. setSelectIds and setSelectIdByRole store the caller's list itself, and getSelectIds hands
 * that same list back, so changes on either side are shared.
 */
package com.lorlaren.common_code.pages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DepartmentBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJUserHeadImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectServicePersonItemAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public SelectServicePersonItemAdapter() {
        super(R.layout.item_add_person_adapter);
    }

    private List<Integer> selectIds = new ArrayList<>();

    //是否展示角色名称
    boolean showRoleName;
    //是否是多选
    boolean isMulti;

    boolean showDepartmentName;

    @Override
    protected void convert(BaseViewHolder helper, UserBean userService) {
        // Data index of this row: the adapter position minus header rows. Only the last data row
        // hides its divider.
        int pos = helper.getAdapterPosition() - getHeaderLayoutCount();

        View divider = helper.getView(R.id.view_divider);
        if (pos == getData().size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        List<DepartmentBean> departmentBeanList = userService.getDepartments();
        List<String> strList = new ArrayList<>();
        // A null or empty department list becomes one empty string, so the join below gives "" and
        // no department text is shown.
        if (departmentBeanList == null || departmentBeanList.size() == 0) {
            strList.add("");
        } else {
            for (DepartmentBean departmentBean : departmentBeanList) {
                strList.add(departmentBean.getName());
            }
        }
        // Names are joined with a full-width comma; for example, departments "A" and "B" give
        // "A，B".
        String departmentName = TextUtils.join("，", strList);
        WJUserHeadImage wjUserHeadImage = helper.getView(R.id.wj_user_head_image);
        // The role shows as "(role)" only when it is non-empty, showRoleName is on and the user is
        // selected. The department text shows only when it is non-empty and showDepartmentName is
        // on.
        wjUserHeadImage.setUserInfo(userService.getAvatar_url(), userService.getNickname(), (!TextUtils.isEmpty(userService.getRolename()) && showRoleName && selectIds.contains(userService.getUser_id())) ? "(" + userService.getRolename() + ")" : "", (!TextUtils.isEmpty(departmentName)) && showDepartmentName ? departmentName : "");
        ImageView imageView = helper.getView(R.id.iv_selected);
        if (selectIds != null) {
            if (selectIds.contains(userService.getUser_id())) {
                // A selected row's icon depends on the isMulti field: the multi-select check or
                // the single-select mark.
                imageView.setImageResource(isMulti ? R.mipmap.ic_selected : R.mipmap.ic_single_selected);
            } else {
                imageView.setImageResource(R.mipmap.ic_unselected);
            }
        }
    }


    /**
     * The isMulti parameter, not the field, decides the mode here. In single mode every previously
     * selected row is rebound and the list is cleared, so the toggle below always adds user_id.
     * For example, [3,7] with user 5 gives [5]. In multi mode it only toggles: [3,7] with user 7
     * gives [3].
     */
    public void setSelected(int user_id, boolean isMulti) {
        if (!isMulti) {
            for (Integer id : selectIds) {
                int oldIndex = getIdIndex(id);
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex);
                }
            }
            selectIds.clear();
            notifyItemChanged(getIdIndex(user_id));
        }
        int idIndex = getIdIndex(user_id);
        if (selectIds.contains(user_id)) {
            // The cast makes this remove(Object), which removes the id value rather than the
            // element at that index.
            selectIds.remove((Integer) user_id);
        } else {
            selectIds.add(user_id);
        }
        notifyItemChanged(idIndex);
    }

    /**
     * Linear scan that returns the first data index whose user_id matches, or -1 when no row has
     * it.
     */
    private int getIdIndex(int user_id) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getUser_id() == user_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null list is replaced by a new empty list, so selectIds stays non-null after this call.
     */
    public void setSelectIds(List<Integer> selectIds) {
        if (selectIds != null) {
            this.selectIds = selectIds;
        } else {
            SelectServicePersonItemAdapter.this.selectIds = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setSelectIdByRole(Map<Integer, List<Integer>> indexMap, Integer role) {

        // For role 0 the selection is a new list holding every role's ids together. An id found
        // under several roles is added once per role.
        if (role.equals(0) && indexMap != null) {
            SelectServicePersonItemAdapter.this.selectIds = new ArrayList<>();
            for (Map.Entry<Integer, List<Integer>> entry : indexMap.entrySet()) {
                if (entry.getValue() != null) {
                    selectIds.addAll(entry.getValue());//getValue就是每个Key对应的值
                }
            }

        } else {
            if (indexMap != null) {
                if (indexMap.get(role) != null && indexMap.get(role).size() != 0) {
                    // For any other role the map's own list is used as the selection, so later
                    // toggles change the map's entry too.
                    SelectServicePersonItemAdapter.this.selectIds = indexMap.get(role);
                } else {
                    SelectServicePersonItemAdapter.this.selectIds = new ArrayList<>();
                }
            } else {
                SelectServicePersonItemAdapter.this.selectIds = new ArrayList<>();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so a list given earlier through setSelectIds or the role map is
     * emptied as well.
     */
    public void clearSelectIds() {
        if (selectIds != null) {
            selectIds.clear();
        }
        notifyDataSetChanged();
    }

    public void setShowRoleName(boolean show) {
        showRoleName = show;
        notifyDataSetChanged();
    }

    public void setMulti(boolean multi) {
        // Does not rebind, so rows already on screen keep their icons until they are bound again.
        isMulti = multi;
    }

    /**
     * 显示 部门名称
     *
     * @param show
     */
    public void setShowDepartmentName(boolean show) {
        showDepartmentName = show;
    }

    public List<Integer> getSelectIds() {
        return selectIds;
    }
}
