/*
 * Binds each ConstructionCalendarInfo into a card with the item name, a status badge for status
 * 40, and a nested task list built by a fresh SiteCalendarItemAdapter on every bind. When more
 * tasks exist than are listed, a footer shows the remaining count and opens the project node page.
 * An empty task list swaps the nested list for an empty-state view, and the selected date is
 * handed to each nested adapter.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ConstructionCalendarInfo;
import com.lorlaren.common_code.pages.site.ProjectNodeActivity;
import com.lorlaren.common_code.widget.WJSingleRowView;

import java.util.ArrayList;
import java.util.List;

public class ConstructionCalendarAdapter extends BaseQuickAdapter<ConstructionCalendarInfo, BaseViewHolder> {
    /**
     * Used only to look up the badge text for a status id. If it is null, the badge still gets its
     * styling but its text is left as it was.
     */
    private ClueConfig projectStatus;
    /**
     * Read at bind time, so a new value reaches only rows bound after setSelectDate is called.
     */
    private String selectDate;

    public ConstructionCalendarAdapter(ClueConfig data) {
        super(R.layout.item_construction_calendar);
        projectStatus = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConstructionCalendarInfo item) {
        WJSingleRowView singleRowView = helper.getView(R.id.wj_single_row_view);
        View fl_empty = helper.getView(R.id.fl_empty);
        singleRowView.setLeftText(item.getName());
        TextView rightTV = singleRowView.getRightText();
        if (item.getStatus() == 40) {
            if (projectStatus != null) {
                rightTV.setText(projectStatus.getNameById(item.getStatus()));
            }
            rightTV.setTextColor(mContext.getResources().getColor(R.color.color_FE6A28));
            rightTV.setTextSize(12f);
            rightTV.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_ring_3));
        } else {
            rightTV.setText("");
            rightTV.setBackground(null);
        }

        RecyclerView itemList = helper.getView(R.id.rv_item_list);
        // A new layout manager and adapter are created on every bind, so nested list state does
        // not carry over between recycled rows.
        itemList.setLayoutManager(new LinearLayoutManager(mContext));
        SiteCalendarItemAdapter siteCalendarItemAdapter = new SiteCalendarItemAdapter();
        siteCalendarItemAdapter.setSelectDate(selectDate);
        itemList.setAdapter(siteCalendarItemAdapter);
        List<ConstructionCalendarInfo.TaskListBean> taskList = new ArrayList<>();
        taskList.clear();

        taskList.addAll(item.getTask_list());
        // For example, task_total 8 with 5 listed tasks adds a footer reporting 3 more. Tapping
        // the footer opens ProjectNodeActivity with the item's id.
        if (item.getTask_total() > item.getTask_list().size()) {
            //添加footer
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer_calendar, null);
            View llContainer = footerView.findViewById(R.id.ll_footer_container);

            TextView textView = (TextView) llContainer.findViewById(R.id.tv_odd_num);
            textView.setText("还有" + (item.getTask_total() - item.getTask_list().size()) + "项");
            siteCalendarItemAdapter.setFooterView(footerView);
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectNodeActivity.startActivity(mContext, item.getId());
                }
            });
        }
        siteCalendarItemAdapter.setNewData(taskList);

        // An empty listed task list shows the empty view, even when task_total is positive.
        if (item.getTask_list().size() == 0) {
            fl_empty.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.GONE);
        } else {
            fl_empty.setVisibility(View.GONE);
            itemList.setVisibility(View.VISIBLE);
        }

        // Registers the row view for item-child clicks. They are delivered to the adapter's
        // child-click listener instead of being handled here.
        helper.addOnClickListener(R.id.wj_single_row_view);

    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }
}
