/*
 * Lists plain strings, giving the last row a visible spacer and grey text while every other row
 * keeps the text view's original colors.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;

/**
 * 列表
 */
public class ConfigItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ConfigItemAdapter() {
        super(R.layout.item_config_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        TextView tvName = helper.getView(R.id.tv_name);
        // The view's original color list is cached in a tag on first bind, so a row recycled from
        // the grey last position can restore it.
        if (tvName.getTag(R.id.tv_name) == null) {
            tvName.setTag(R.id.tv_name, tvName.getTextColors());
        }
        // For example, with 4 items only layout position 3 is treated as the last row.
        if(helper.getLayoutPosition() != getData().size() - 1) {
            helper.getView(R.id.view_space).setVisibility(View.GONE);
            tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
        }else {
            helper.getView(R.id.view_space).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#999999"));
        }
    }
}
