/*
 * A collapsible section for one department: a clickable title row with an arrow, and below it a
 * list of that department's users drawn by SelectServicePersonItemAdapter. setItemData must run
 * before any method that reads departmentUserBean, such as the title, id and select-all methods.
 * Selection state lives in the adapter; this view counts it, narrows incoming id lists to its own
 * users and reflects it in an optional select-all header. Item clicks and select-all header clicks
 * are passed on to listeners the caller supplies, and those listeners decide what changes.
 */
package com.lorlaren.common_code.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ArrowStatus;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnClickPersonItemListener;
import com.lorlaren.common_code.callback.OnSelectAllListener;
import com.lorlaren.common_code.pages.SelectServicePersonItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WJSelectPersonItemView extends LinearLayout {

    private RecyclerView rvPersonList;
    private SelectServicePersonItemAdapter itemAdapter;
    private TextView tvPositionName;
    private ImageView ivArrow;
    private View viewDivider;
    /**
     * Set as the adapter's empty view, which the adapter shows when the department has no users.
     */
    private EmptyView emptyView;

    private TextView tvSelect;

    private ImageView ivSelect;

    //用来代替数据源中headerView数据源的部门数据
    private DepartmentUserBean departmentUserBean;
    /**
     * Header row built once in setHeaderSelectAllView, then added to or removed from the adapter
     * by setHeaderViewVisible.
     */
    private View headerView;
    /**
     * Whether the header is in its cancel-all state; written only by setHeaderSelectAll and read
     * by the header click.
     */
    private boolean isSelectAll;

    private OnClickPersonItemListener itemAdapterListener;
    private OnSelectAllListener selectAllListener;

    public WJSelectPersonItemView(Activity context) {
        super(context);
        init(context);
    }

    /**
     * Whether the user list is shown; flipped by the title click and set directly by setExpand.
     */
    private boolean expand = false;// 是否展开部门列表
    /**
     * Arrow direction that changeArrowState flips on each title click; setExpand resets it to
     * DOWN.
     */
    private ArrowStatus currentStatus = ArrowStatus.DOWN;

    /**
     * The header is built first, so headerView, tvSelect and ivSelect exist before
     * setHeaderViewVisible or setHeaderSelectAll can use them.
     */
    private void init(Activity context) {
        //初始化 header view
        setHeaderSelectAllView(context);

        View view = LayoutInflater.from(context).inflate(R.layout.item_add_person_view, this, true);
        View llPosition = view.findViewById(R.id.ll_position);
        tvPositionName = view.findViewById(R.id.tv_position_name);
        ivArrow = view.findViewById(R.id.iv_arrow);
        viewDivider = view.findViewById(R.id.view_divider);
        rvPersonList = view.findViewById(R.id.rv_person_list);
        rvPersonList.setLayoutManager(new LinearLayoutManager(context));
        itemAdapter = new SelectServicePersonItemAdapter();

        emptyView = new EmptyView(context);
        itemAdapter.setEmptyView(emptyView);
        rvPersonList.setAdapter(itemAdapter);

        // Replaces the manager set above with one that refuses vertical scrolling, so the list
        // never scrolls on its own.
        rvPersonList.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止掉RecyclerView的滑动就OK啦。
            }
        });

        llPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expand) {
                    // 关闭部门点击事件
                    rvPersonList.setVisibility(GONE);
                    viewDivider.setVisibility(GONE);

                } else {
                    // 展开部门点击事件
                    rvPersonList.setVisibility(VISIBLE);
                    viewDivider.setVisibility(VISIBLE);
                }
                // The flag flips after the visibility change, so a click while collapsed shows the
                // list and leaves expand true.
                expand = !expand;
                // Passes the status from before this click; changeArrowState then stores the
                // opposite value.
                changeArrowState(ivArrow, currentStatus);

            }
        });

        // 展开列表Item的点击事件
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemAdapterListener != null) {
                    itemAdapterListener.clickAdapterItem(itemAdapter, view, position);
                }
            }
        });
    }

    /**
     * Sets the open state without animation: it resets the rotation to 0 and the status to DOWN
     * and swaps the arrow image instead, so later title clicks start their rotation from DOWN
     * again.
     */
    public void setExpand(boolean b) {
        this.expand = b;
        ivArrow.setRotation(0);
        currentStatus = ArrowStatus.DOWN;
        if (b) {
            rvPersonList.setVisibility(VISIBLE);
            viewDivider.setVisibility(VISIBLE);
            ivArrow.setImageResource(R.mipmap.arrow_top);
        } else {
            rvPersonList.setVisibility(GONE);
            viewDivider.setVisibility(GONE);
            ivArrow.setImageResource(R.mipmap.arrow_down);
        }
    }

    public void setItemData(DepartmentUserBean bean, boolean isShowService) {
        departmentUserBean = bean;
        //设置是否显示角色名称
        itemAdapter.setShowRoleName(isShowService);
        // Replaces the adapter's rows with the department's users; bean must be non-null because
        // getUsers is called on it.
        itemAdapter.setNewData(bean.getUsers());
    }


    public void setSelected(int position, boolean isChecked) {
        itemAdapter.setSelected(position, isChecked);
    }

    /**
     * Compares the department's user count with the size of the adapter's selected-id list. For
     * example, 3 users with 3 selected ids show the cancel-all state, and 3 users with 2 show
     * select-all. An empty department with no selected ids counts as fully selected, since 0
     * equals 0.
     */
    public void setHeaderSelectAll() {
        if (departmentUserBean.getUsers().size() == getSelectIds()) {// 个数相等说明需要全选
            tvSelect.setText("取消全选");
            ivSelect.setImageResource(R.mipmap.ic_selected);
            isSelectAll = true;
        } else {
            //可能需要取消全选（个数不相等）
            tvSelect.setText("全选");
            ivSelect.setImageResource(R.mipmap.ic_unselected);
            isSelectAll = false;
        }
    }

    /**
     * Last count passed to setCurrentSelectedNum, returned by getCurrentSelectedNum; it is not
     * read from the adapter.
     */
    int size = 0;

    public void setCurrentSelectedNum(int selectIds) {
        this.size = selectIds;
        // Zero shows only the name and a trailing space; e.g. 2 appends the count 2 in parentheses
        // with the people suffix.
        String select = selectIds == 0 ? "" : "(" + selectIds + "人)";
        tvPositionName.setText(departmentUserBean.getName() + " " + select);
    }

    public int getCurrentSelectedNum() {
        return size;
    }

    public void setSelectIds(List<Integer> selectIds) {
        // 当前列表中的数据和选中的人员列表求交集
        List<Integer> currentData = new ArrayList<>();
        // Keeps only the ids of users in this list, in list order, so ids from other departments
        // never reach this adapter; e.g. users 1, 2, 3 with selected ids 2 and 5 give [2].
        for (UserBean item : itemAdapter.getData()) {
            if (selectIds.contains(item.getUser_id())) {
                currentData.add(item.getUser_id());
            }
        }
        itemAdapter.setSelectIds(currentData);
    }


    public void setSelectIdsByRoleid(Map<Integer, List<Integer>> map, int type) {
        itemAdapter.setSelectIdByRole(map, type);
    }


    public int getRoleId() {
        return departmentUserBean.getId();
    }

    public String getRoleName() {
        return departmentUserBean.getName();
    }

    public void setMulti(boolean multi) {
        itemAdapter.setMulti(multi);
    }

    /**
     * Counts users whose own check flag is set, while getSelectIds counts the adapter's
     * selected-id list instead.
     */
    public int getSelectCount() {
        int num = 0;
        for (UserBean userBean : itemAdapter.getData()) {
            if (userBean.isCheck()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns the title exactly as shown, including any count suffix added by
     * setCurrentSelectedNum.
     */
    public String getDepartmentName() {
        return tvPositionName.getText().toString();
    }

    /**
     * Returns the same department id as getRoleId.
     */
    public int getDepartmentId() {
        return departmentUserBean.getId();
    }

    public void clearSelectIds() {
        itemAdapter.clearSelectIds();
    }


    public int getSelectIds() {
        return itemAdapter.getSelectIds().size();
    }

    private void changeArrowState(ImageView imageView, ArrowStatus status) {
        // 改变箭头方向的动画
        if (status == ArrowStatus.UP) {
            // Start and end angles are equal, so the arrow goes straight to 0 or 180 degrees; the
            // status flips to the opposite value on each call.
            ObjectAnimator.ofFloat(imageView, "rotation", 0, 0).setDuration(400).start();
            currentStatus = ArrowStatus.DOWN;
        } else if (status == ArrowStatus.DOWN) {
            ObjectAnimator.ofFloat(imageView, "rotation", 180, 180).setDuration(400).start();
            currentStatus = ArrowStatus.UP;
        }
    }


    /**
     * 显示或隐藏头部的全选按钮
     */
    public void setHeaderViewVisible(boolean isShow) {
        // The header is attached only on request; removeAllHeaderView drops every header the
        // adapter holds.
        if (isShow) {
            itemAdapter.setHeaderView(headerView);
        } else {
            itemAdapter.removeAllHeaderView();
        }
    }


    /**
     * 初始化头部的全选按钮现实隐藏
     */
    private void setHeaderSelectAllView(Activity activity) {
        // Inflated with no parent because the adapter attaches it later as a header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_item_service_person, null);
        tvSelect = headerView.findViewById(R.id.tv_select);
        ivSelect = headerView.findViewById(R.id.iv_select);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows isSelectAll as last set by setHeaderSelectAll; either
                // listener call receives the department's whole user list.
                if (isSelectAll) {// 需要取消全选
                    tvSelect.setText("全选");
                    ivSelect.setImageResource(R.mipmap.ic_unselected);
                    if (selectAllListener != null) {
                        selectAllListener.cancelAll(departmentUserBean.getUsers());
                    }
                } else {
                    tvSelect.setText("取消全选");
                    ivSelect.setImageResource(R.mipmap.ic_selected);
                    if (selectAllListener != null) {
                        selectAllListener.selectAll(departmentUserBean.getUsers());
                    }
                }
            }
        });
    }

    /**
     * 设置是否显示部门名称
     */
    public void setShowDepartmentName(boolean isShow) {
        itemAdapter.setShowDepartmentName(isShow);
    }


    public void setOnClickPersonItemListener(OnClickPersonItemListener itemAdapterListener) {
        this.itemAdapterListener = itemAdapterListener;
    }

    public void setOnSelectAllListener(OnSelectAllListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

}
