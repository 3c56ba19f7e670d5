/*
 * Lists the sub items of an addition category, showing each item's name.
 */
package com.lorlaren.common_code.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionTreeBean;

/**
 * 右侧list
 */
public class AdditionTreeSubAdapter extends BaseQuickAdapter<AdditionTreeBean.AdditionItemDosBean, BaseViewHolder> {
    public AdditionTreeSubAdapter() {
        super(R.layout.item_add_space_addition_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionTreeBean.AdditionItemDosBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }

    int selectPos = -1;

    /**
     * Stores the index and rebinds every row.
     */
    public void setSelectPos(int position) {
        this.selectPos = position;
        notifyDataSetChanged();
    }
}
