/*
 * Binds each project status filter string straight into the item's text view, with no other state.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;

/**
 * 项目状态筛选栏
 */
public class FilterSiteItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FilterSiteItemAdapter() {
        super(R.layout.item_filter_site);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String name) {
        // The string itself is the label; no lookup is done.
        helper.setText(R.id.tv_filter_item_name, name);
    }

}
