/*
 * Renders each ActivityBean as a single-choice row: a selected or unselected icon chosen by
 * isCheck(), plus the item's name.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ActivityBean;

public class BottomConfirmDialogAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> {


    public BottomConfirmDialogAdapter() {
        super(R.layout.item_bottom_confirm);

    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        ImageView iv_selected = (ImageView) helper.getView(R.id.iv_selected);
        // Both branches set an image, so a recycled row never keeps the previous item's icon. The
        // selection lives only in the bean, so changing it needs a rebind.
        if (item.isCheck()) {
            iv_selected.setImageResource(R.mipmap.ic_single_selected);
        } else {
            iv_selected.setImageResource(R.mipmap.ic_unselected);
        }
        helper.setText(R.id.tv_position_name, item.getName());
    }
}
