/*
 * Backs a two-level expandable list in which each group is a department and its children are that
 * department's users. Each child takes one of two layouts, chosen by the user's childType: 0 gives
 * a staff row, and any other value gives a select-all row for the group. Taps are not applied
 * here. They are passed as group and child positions to the registered listeners. The bulk methods
 * rewrite the check and canSelect flags on every user in mData and then call notifyDataSetChanged.
 * The group and child views read those same flags when they bind.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DepartmentBean;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.widget.WJSelectStaffUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 服务人员列表的数据适配器（二级列表，按照部门显示成员）
 *
 */

public class ExpandableStaffListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to create the inflater.
     */
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so every count is 0 until setNewData runs. setNewData replaces this reference
     * with the caller's list, so changes the caller makes to that list show up here.
     */
    private List<DepartmentUserBean> mData = new ArrayList<>();
    private OnSelectChildListner selectChildListner;
    private OnSelectAllChildViewListener selectAllChildViewListener;
    //是否显示角色名称
    private boolean showRoleName;
    private boolean showDepartmentName;
    private boolean isMulti;

    /**
     * TYPE_1 is the staff row and TYPE_2 is the select-all row. Both values must stay in the range
     * 0 to getChildTypeCount() - 1.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;

    public ExpandableStaffListAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取一级列表的数量
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * 获取二级列表的数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every entry in the users list, including select-all rows, because those rows live
        // in the same list.
        return mData.get(groupPosition).getUsers().size();
    }

    /**
     * 获取一级列表的数据
     *
     * @param groupPosition
     * @return
     */
    @Override
    public DepartmentUserBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    /**
     * 获取二级列表的数据
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public UserBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 二级列表的Adapter实现多布局
     * 此为获取二级列表的布局数目
     *
     * @return
     */
    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType can return, because the list
        // reuses each recycled convertView only for a row of the same type.
        return 2;
    }

    /**
     * 二级列表的Adapter实现多布局
     * 此为根据一定条件动态获取二级列表的每一个item是哪种布局
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Any childType other than 0, such as 1 or -1, falls through to the select-all layout.
        if (mData.get(groupPosition).getUsers().get(childPosition).getChildType() == 0) {
            return TYPE_1;
        }
        return TYPE_2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 二级列表的item是否可以被选中
     *
     * @param i
     * @param i1
     * @return
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_view, null);
            holder = new GroupViewHolder();
            holder.ll_position = convertView.findViewById(R.id.ll_position);
            holder.tv_position_name = convertView.findViewById(R.id.tv_position_name);
            holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            holder.view_divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // An expanded group shows its divider and an up arrow. A collapsed group hides the divider
        // and shows a down arrow.
        if (isExpanded) {
            holder.view_divider.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageResource(R.mipmap.arrow_top);
        } else {
            holder.view_divider.setVisibility(View.GONE);
            holder.iv_arrow.setImageResource(R.mipmap.arrow_down);
        }
        // Example: a group named Sales with 3 checked users shows "Sales (3人)". With 0 checked
        // users it shows just "Sales".
        int groupSelectedNum = getGroupSelectedNum(groupPosition);
        if (groupSelectedNum == 0) {
            holder.tv_position_name.setText(mData.get(groupPosition).getName());
        } else {
            holder.tv_position_name.setText(mData.get(groupPosition).getName() + " (" + groupSelectedNum + "人)");
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The switch must use the same type as getChildType, so the holder read from a recycled
        // convertView matches the layout being bound.
        switch (getChildType(groupPosition, childPosition)) {
            case TYPE_1: {
                final ChildViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_child_view, null);
                    holder = new ChildViewHolder();
                    holder.child_view = convertView.findViewById(R.id.child_view);
                    holder.wj_select_staff_user_info = convertView.findViewById(R.id.wj_select_staff_user_info);
                    holder.iv_selected = convertView.findViewById(R.id.iv_selected);
                    holder.view_divider = convertView.findViewById(R.id.view_divider);
                    holder.view_bg = convertView.findViewById(R.id.view_bg);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }
                // Used only to spot the last child of the group, whose divider is hidden.
                List<UserBean> users = mData.get(groupPosition).getUsers();
                final UserBean userBean = mData.get(groupPosition).getUsers().get(childPosition);
                List<DepartmentBean> departments = userBean.getDepartments();
                List<String> departmentName = new ArrayList<>();
                // A null or empty department list becomes a single "", which joins to "", so the
                // department text is left blank. Example: departments A and B join to "A，B" with a
                // full-width comma.
                if (departments != null && departments.size() != 0) {
                    for (DepartmentBean bean : departments) {
                        departmentName.add(bean.getName());
                    }
                } else {
                    departmentName.add("");
                }
                String departmentStr = TextUtils.join("，", departmentName);
                // The nickname is passed twice. The role name shows only when showRoleName is on,
                // the role is non-empty and the user is checked. The department text shows only
                // when showDepartmentName is on and the text is non-empty.
                holder.wj_select_staff_user_info.setUserinfo(userBean.getAvatar_url(), userBean.getNickname(),
                        userBean.getNickname(),
                        showRoleName && !TextUtils.isEmpty(userBean.getRolename())
                                && userBean.isCheck()
                                ? userBean.getRolename() : "",
                        TextUtils.isEmpty(departmentStr) || !showDepartmentName ? "" : departmentStr);
                if (childPosition == users.size() - 1) {
                    holder.view_divider.setVisibility(View.GONE);
                } else {
                    holder.view_divider.setVisibility(View.VISIBLE);
                }
                // A checked row uses a different icon in multi mode than in single mode. An
                // unchecked row uses the same icon in both modes.
                if (userBean.isCheck()) {
                    holder.iv_selected.setImageResource(isMulti ? R.mipmap.ic_selected : R.mipmap.ic_single_selected);
                } else {
                    holder.iv_selected.setImageResource(R.mipmap.ic_unselected);
                }
                // The grey overlay marks users with canSelect false. The click handler below is
                // attached whatever this flag is.
                if (!userBean.isCanSelect()) {
                    holder.view_bg.setVisibility(View.VISIBLE);
                } else {
                    holder.view_bg.setVisibility(View.GONE);
                }
                if (userBean.getIs_admin() == 1) {
                    holder.wj_select_staff_user_info.setIsAdmin(true);
                } else {
                    holder.wj_select_staff_user_info.setIsAdmin(false);
                }
                // The handler is set again on every bind, so a recycled view reports the positions
                // it is showing now. With no listener set, a tap does nothing, and this adapter
                // never changes isCheck itself.
                holder.child_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userBean.isCheck()) {
                            if (selectChildListner != null) {
                                selectChildListner.cancel(groupPosition, childPosition);
                            }
                        } else {
                            if (selectChildListner != null) {
                                selectChildListner.select(groupPosition, childPosition);
                            }
                        }
                    }
                });
                break;
            }
            case TYPE_2: {
                final ChildViewHolder holder;
                if (convertView == null) {
                    // This layout fills only tv_select, iv_select and ll_all_select of the shared
                    // holder. The staff-row fields stay null for this type.
                    convertView = inflater.inflate(R.layout.layout_header_item_service_person, null);
                    holder = new ChildViewHolder();
                    holder.tv_select = convertView.findViewById(R.id.tv_select);
                    holder.iv_select = convertView.findViewById(R.id.iv_select);
                    holder.ll_all_select = convertView.findViewById(R.id.ll_all_select);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }
                holder.ll_all_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap decision comes from the users' check flags through
                        // isAllChildCbChecked. The label and icon below read the group's stored
                        // isSelectAll flag instead.
                        if (isAllChildCbChecked(groupPosition)) {
                            if (selectAllChildViewListener != null) {
                                selectAllChildViewListener.cancelAll(groupPosition);
                            }
                        } else {
                            if (selectAllChildViewListener != null) {
                                selectAllChildViewListener.selectAll(groupPosition);
                            }
                        }
                    }
                });
                if (mData.get(groupPosition).isSelectAll()) {
                    holder.tv_select.setText("取消全选");
                    holder.iv_select.setImageResource(R.mipmap.ic_selected);
                } else {
                    holder.tv_select.setText("全选");
                    holder.iv_select.setImageResource(R.mipmap.ic_unselected);
                }
                break;
            }
        }
        return convertView;
    }

    /**
     * 获取该组的全部人员里面有几个是被选中的
     *
     * @param groupPosition
     * @return
     */
    private int getGroupSelectedNum(int groupPosition) {
        // Counts every checked entry in the group, whatever its childType.
        int selectedNum = 0;
        List<UserBean> data = mData.get(groupPosition).getUsers();
        for (UserBean bean : data) {
            if (bean.isCheck()) {
                selectedNum = selectedNum + 1;
            }
        }
        return selectedNum;
    }

    /**
     * 是否全部都全选中了
     *
     * @return
     */
    public boolean isAllGroupCbChecked() {
        // Returns true when mData is empty, because no group fails the check.
        for (DepartmentUserBean bean : mData) {
            if (!bean.isSelectAll()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 某个一级全选按钮是否选中了
     *
     * @param groupPosition
     * @return
     */
    public boolean isAllChildCbChecked(int groupPosition) {
        // Skips rows whose childType is not 0. Example: select-all row, A checked, B unchecked
        // gives false. A group holding only a select-all row gives true.
        List<UserBean> data = mData.get(groupPosition).getUsers();
        for (UserBean bean : data) {
            if (bean.getChildType() == 0 && !bean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 外部调用的刷新方法
     *
     * @param data
     */
    public void setNewData(List<DepartmentUserBean> data) {
        // Does not call notifyDataSetChanged, so the list redraws only when that is called
        // separately.
        this.mData = data;
    }

    /**
     * 外部调用的获取该数据的方法
     *
     * @return
     */
    public List<DepartmentUserBean> getData() {
        return mData;
    }

    /**
     * 根据选中的Id 批量更新选中状态(userId)
     *
     * @param selectIds
     */
    public void updateSelectedIds(List<Integer> selectIds) {
        // selectIds must be non-null. Each user whose id is in it becomes checked, and every other
        // user is unchecked, so earlier selections are cleared.
        for (DepartmentUserBean t : mData) {
            List<UserBean> users = t.getUsers();
            for (UserBean u : users) {
                if (selectIds.contains(u.getUser_id())) {
                    u.setCheck(true);
                } else {
                    u.setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 根据选中的Id 批量更新选中状态(userId + 角色id)
     *
     * @param selectKeys
     */
    public void updateSelectedIdsByRoleId(LinkedHashMap<Integer, UserBean> selectKeys) {
        // A user is checked only if the map has an entry for its id and that entry's current role
        // id matches the user's. Example: map {7 → role 2} leaves user 7 with role 3 unchecked.
        for (DepartmentUserBean t : mData) {
            List<UserBean> users = t.getUsers();
            for (UserBean u : users) {
                if (selectKeys.get(u.getUser_id()) != null
                        && selectKeys.get(u.getUser_id()).getCurrentRoleId()
                        == u.getCurrentRoleId()) {
                    u.setCheck(true);
                } else {
                    u.setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置不可进行操作的员工列表
     *
     * @param list
     */
    public void setNoChoiceList(List<Integer> list) {
        // A null list makes every user selectable again.
        for (DepartmentUserBean t : mData) {
            List<UserBean> users = t.getUsers();
            for (UserBean u : users) {
                if (list != null && list.contains(u.getUser_id())) {
                    u.setCanSelect(false);
                } else {
                    u.setCanSelect(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 根据选中状态获取选中集合
     *
     * @return
     */
    public List<Integer> getSelectedList() {
        // Ids come out group by group, in list order. A checked user who appears under two
        // departments is added twice.
        List<Integer> selectedList = new ArrayList<>();
        for (DepartmentUserBean t : mData) {
            List<UserBean> users = t.getUsers();
            for (UserBean u : users) {
                if (u.isCheck()) {
                    selectedList.add(u.getUser_id());
                }
            }
        }
        return selectedList;
    }

    /**
     * 设置是否显示部门名称
     *
     * @param showDepartmentName
     */
    public void setShowDepartmentName(boolean showDepartmentName) {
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
        // Changes only which selected icon the staff rows use, and takes effect at the next bind.
        isMulti = multi;
    }

    //一级列表的ViewHolder
    class GroupViewHolder {
        public LinearLayout ll_position;
        public TextView tv_position_name;
        public ImageView iv_arrow;
        public View view_divider;
    }

    //二级列表的ViewHolder（成员项和全选项共用）
    class ChildViewHolder {
        public RelativeLayout child_view;
        public WJSelectStaffUserInfo wj_select_staff_user_info;
        public ImageView iv_selected;
        public View view_divider;
        public View view_bg;
        public TextView tv_select;
        public ImageView iv_select;
        public LinearLayout ll_all_select;
    }

    //设置选中监听
    public void setOnSelectChildListner(OnSelectChildListner onSelectChildListner) {
        // Replaces any earlier listener. Passing null makes staff-row taps do nothing.
        this.selectChildListner = onSelectChildListner;
    }

    //设置二级列表全选监听
    public void setOnSelectAllChildViewListener(OnSelectAllChildViewListener selectAllChildViewListener) {
        // Replaces any earlier listener. Passing null makes select-all taps do nothing.
        this.selectAllChildViewListener = selectAllChildViewListener;
    }

    //选中监听
    public interface OnSelectChildListner {
        void select(int groupPosition, int childPosition);

        void cancel(int groupPosition, int childPosition);
    }

    //二级列表全选监听
    public interface OnSelectAllChildViewListener {
        void selectAll(int groupPosition);

        void cancelAll(int groupPosition);
    }
}
