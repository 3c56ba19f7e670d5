package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.view.View;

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
        // Only the last data row shows the spacer and grey name. Layout position counts header
        // rows, so the comparison assumes there are none.
        if(helper.getLayoutPosition() != getData().size() - 1) {
            helper.getView(R.id.view_space).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.view_space).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#999999"));
        }
    }
}
