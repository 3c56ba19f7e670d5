/*
 * Binds each Item to one row of the item_order_space_view layout, writing only the item's name
 * into the tv_space_name text view.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

public class AddOrderSpaceAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    public AddOrderSpaceAdapter() {
        super(R.layout.item_order_space_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        helper.setText(R.id.tv_space_name, item.getName());
    }
}
