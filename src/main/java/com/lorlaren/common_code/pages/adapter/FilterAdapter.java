/*
 * Binds filter options, showing each option's name and a check icon that is visible only when the
 * option is checked.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

public class FilterAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        // setVisible makes the icon invisible rather than gone, so unchecked rows keep the same
        // layout width.
        helper.setText(R.id.tv_item_filter_name, item.getName())
                .setVisible(R.id.iv_item_filter_icon, item.isCheck());

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);

    }


}
