/*
 * Shows each OrderSpaceBean's name in a row and registers the edit and delete icons as child-click
 * targets. What a click on either icon does is left to whatever child-click listener the owner
 * sets on the adapter.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;

public class SelectedSpaceAdapter extends BaseQuickAdapter<OrderSpaceBean, BaseViewHolder> {

    public SelectedSpaceAdapter() {
        super(R.layout.item_selected_space_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderSpaceBean item) {
        holder.setText(R.id.tv_space_name, item.getName());
        holder.addOnClickListener(R.id.iv_edit_space);
        holder.addOnClickListener(R.id.iv_delete_space);
    }
}
