/*
 * Lists the chosen addition items, each with its name, a formatted amount and a delete icon.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.sputil.MoneyUtils;

/**
 * 已选附加项
 */
public class AdditionEditAdapter extends BaseQuickAdapter<AdditionBean, BaseViewHolder> {

    public AdditionEditAdapter() {
        super(R.layout.item_addition_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionBean item) {
        // The money value goes through MoneyUtils.getMoney and then
        // Util.getMoneyFormatStringNotZero before it is displayed.
        helper.setText(R.id.tv_name, item.getAddition_item_name())
                .setText(R.id.tv_money, Util.getMoneyFormatStringNotZero(MoneyUtils.getMoney(item.getMoney())));
        // Delete taps go to the adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
