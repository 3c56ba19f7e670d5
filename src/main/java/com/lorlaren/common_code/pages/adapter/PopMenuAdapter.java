/*
 * Binds filter options to text rows, colouring the checked option in the highlight colour and all
 * others in the default text colour. Both branches set a colour, so a recycled row never keeps the
 * previous item's highlight.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.FilterItem;

/**
 * 更多筛选列表
 */
public class PopMenuAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

    public PopMenuAdapter() {
        super(R.layout.item_apply_source);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        if (item.isCheck()) {
            // The colour string is parsed on every bind.
            helper.setTextColor(R.id.tv_name, Color.parseColor("#0488EC"));
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
        }
        helper.setText(R.id.tv_name, item.getName());
    }
}
