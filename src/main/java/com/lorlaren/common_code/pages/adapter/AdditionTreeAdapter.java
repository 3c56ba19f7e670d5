/*
 * Drives the left category list of additions, where the single row at selectPos is highlighted
 * with a grey background, a visible indicator line and blue text.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionTreeBean;

/**
 * 左侧list
 */
public class AdditionTreeAdapter extends BaseQuickAdapter<AdditionTreeBean, BaseViewHolder> {
    public AdditionTreeAdapter() {
        super(R.layout.item_add_space_addition);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionTreeBean item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_name, item.getName());
        TextView textView = helper.getView(R.id.tv_name);
        // The comparison uses layout position, so selectPos must count any header rows; the else
        // branch resets recycled rows to a white background, a hidden line and grey text.
        if (position == selectPos) {
            helper.setBackgroundColor(R.id.root_view, Color.parseColor("#F3F3F3"));
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#3395FB"));

        } else {
            helper.setBackgroundColor(R.id.root_view, Color.parseColor("#FFFFFF"));
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * -1 matches no row, so nothing is highlighted until setSelectPos is called.
     */
    int selectPos = -1;

    /**
     * Rebinds every row, so both the old and the new selection are redrawn.
     */
    public void setSelectPos(int position) {
        this.selectPos = position;
        notifyDataSetChanged();
    }
}
