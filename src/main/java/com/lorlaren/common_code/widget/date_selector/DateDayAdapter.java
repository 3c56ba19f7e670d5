/*
 * Renders one day cell of a month grid from a DateMonthBean.DateDay, choosing texts, background
 * and number colour from the day's state and flags. The state switch sets the base look. The
 * checks after it then override the number colour and the tip for days that cannot be picked or
 * that are marked as non-working.
 */
package com.lorlaren.common_code.widget.date_selector;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;

import java.util.Date;

public class DateDayAdapter extends BaseQuickAdapter<DateMonthBean.DateDay, BaseViewHolder> {

    public DateDayAdapter() {
        super(R.layout.layout_node_date_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateMonthBean.DateDay item) {
        Date date = item.getDate();
        // Cells are recycled by the RecyclerView, so the tip and start/end labels are cleared
        // first. Padding cells with no date show an empty number.
        helper
                .setText(R.id.tv_node_date_item_number, date == null ? "" : item.getDayText())
                .setText(R.id.tv_node_date_item_tip, "")
                .setText(R.id.tv_node_date_item_start, "");
        // State 0 is unselected. States 1 and 2 are the start and end days, which show their label
        // on the selected background. State 3 is a day strictly between them, shown on the lighter
        // selected background.
        switch (item.getState()) {
            case 0:
                helper
                        .setText(R.id.tv_node_date_item_start, "")
                        .setBackgroundRes(R.id.ll_tv_node_date_item, R.color.color_white)
                        .setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_text_deep));
                break;
            case 1:
            case 2:
                helper
                        .setText(R.id.tv_node_date_item_start, item.getStartEndText())
                        .setBackgroundRes(R.id.ll_tv_node_date_item, R.color.color_date_picker_select_bg)
                        .setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_white))
                        .setTextColor(R.id.tv_node_date_item_start, mContext.getResources().getColor(R.color.color_white));
                break;
            case 3:
                helper
                        .setBackgroundRes(R.id.ll_tv_node_date_item, R.color.color_date_picker_select_bg_alpha)
                        .setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_text_deep));
                break;
            default:
                break;
        }
        // Days that cannot be tapped are greyed unless they are the start or end, or carry the
        // non-working tip, which has its own colour rules below.
        if (!item.isClick() && (item.getState() != 1 && item.getState() != 2) && !item.isNotDo()) {

            helper.setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_BB999999));
        }
        if (item.isNotDo()) {
            helper.setText(R.id.tv_node_date_item_tip, "不施工").setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_text_deep));
        }
        // A non-working day flagged as before the cut-off day is greyed again, overriding the deep
        // colour set by the previous step.
        if (item.isNotDo() && item.isLessToady()) {
            helper.setTextColor(R.id.tv_node_date_item_number, mContext.getResources().getColor(R.color.color_BB999999));
        }
    }
}
