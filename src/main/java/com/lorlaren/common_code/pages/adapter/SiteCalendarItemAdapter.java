package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ConstructionCalendarInfo;

/**
 * The construction tasks of one site in the calendar: each with its planned dates and what it does
 * on the selected day (starts, ends or goes on).
 */
public class SiteCalendarItemAdapter extends BaseQuickAdapter<ConstructionCalendarInfo.TaskListBean, BaseViewHolder> {

    /** The selected day, "yyyy-MM-dd". */
    private String selectDate;

    public SiteCalendarItemAdapter() {
        super(R.layout.item_site_calendar);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCalendarInfo.TaskListBean item) {
        helper.setText(R.id.tv_node_name, item.getName())
                .setText(R.id.tv_node_date, day(item.getPlan_start_date()) + " ~ " + day(item.getPlan_end_date()));
        String state;
        if (selectDate != null && selectDate.equals(day(item.getPlan_start_date()))) {
            state = "开始";
        } else if (selectDate != null && selectDate.equals(day(item.getPlan_end_date()))) {
            state = "结束";
        } else {
            state = "进行中";
        }
        helper.setText(R.id.tv_node_status, state);
    }

    /** The date part of a "yyyy-MM-dd[ HH:mm:ss]" value. */
    private static String day(String date) {
        return TextUtils.isEmpty(date) ? "" : date.length() > 10 ? date.substring(0, 10) : date;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }
}
