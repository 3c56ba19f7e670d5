/*
 * Base for staff-selection fragments: it shows an expandable staff list inside a pull-to-refresh
 * layout and configures the adapter from overridable hooks. Data loading goes through
 * getDepartmentUsers, called on pull-to-refresh and once shortly after the view is built, so
 * subclasses supply the actual loading. The host activity hands in the page type, the shared
 * selection collections and the listeners before the data arrives.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择员工页面基类
 */
public class SelectStaffBaseFragment extends AppBaseFragment {

    //部门列表
    protected ExpandableListView expandListView;
    protected SwipyRefreshLayout mSwipyRefreshLayout;
    protected ExpandableStaffListAdapter expandableListAdapter;

    protected TextView tvSelect;
    protected ImageView ivSelect;
    protected LinearLayout llAllSelect;

    protected OnClickStaffListener onClickStaffListener;

    protected String pageType = "modify_task_staff";
    /**
     * Start empty so subclasses can read them before the host supplies its own collections.
     */
    protected List<Integer> selectIdsList = new ArrayList<>();
    protected LinkedHashMap<Integer, UserBean> selectUserMap = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_staff;
    }

    @Override
    protected void initView(View view) {
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        expandListView = (ExpandableListView) view.findViewById(R.id.expand_listView);

        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getDepartmentUsers();
            }
        });

        // The hook values are read once here, so overriding multi, showRoleName or
        // showDepartmentName only matters before initView runs.
        expandableListAdapter = new ExpandableStaffListAdapter(mContext);
        expandListView.setGroupIndicator(null);
        expandListView.setAdapter(expandableListAdapter);
        expandableListAdapter.setMulti(multi());
        expandableListAdapter.setShowRoleName(showRoleName());
        expandableListAdapter.setShowDepartmentName(showDepartmentName());

        // Returning true consumes the click, so the list's own toggle does not run as well; groups
        // expand without animation.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });


        llAllSelect = (LinearLayout) view.findViewById(R.id.ll_all_select);
        tvSelect = (TextView) view.findViewById(R.id.tv_select);
        ivSelect = (ImageView) view.findViewById(R.id.iv_select);


        // The first load waits 400 ms after view setup instead of starting immediately.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDepartmentUsers();
            }
        }, 400);
    }

    protected boolean multi() {
        return false;
    }

    /**
     * Empty here; subclasses override it to load and show staff, and both refresh paths call it.
     */
    protected void getDepartmentUsers() {

    }

    protected boolean showDepartmentName() {
        return false;
    }

    protected boolean showRoleName() {
        return false;
    }

    protected void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Keeps the caller's objects rather than copies, so edits made by the fragment are visible to
     * the host.
     */
    protected void setSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
        this.selectIdsList = selectIdsList;
        this.selectUserMap = selectUserMap;
    }

    public void setOnSelectPeopleListener(OnSelectPeopleListener onSelectPeopleListener) {
        this.onSelectPeopleListener = onSelectPeopleListener;
    }

    public void setOnClickStaffListener(OnClickStaffListener onClickStaffListener) {
        this.onClickStaffListener = onClickStaffListener;
    }

    @Override
    public String getPageId() {
        return null;
    }


    protected OnSelectPeopleListener onSelectPeopleListener;

}
