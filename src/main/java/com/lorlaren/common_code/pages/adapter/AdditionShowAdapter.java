/*
 * Shows addition items read-only, one row per item with its name and amount.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;

/**
 * 附加项
 */
public class AdditionShowAdapter extends BaseQuickAdapter<AdditionBean, BaseViewHolder> {

    public AdditionShowAdapter() {
        super(R.layout.item_addition_show);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionBean item) {
        // The amount is shown exactly as getMoney returns it, prefixed with the yuan sign and a
        // space, with no further formatting.
        helper.setText(R.id.tv_name, item.getAddition_item_name())
                .setText(R.id.tv_money, "¥ " + item.getMoney());
    }
}
