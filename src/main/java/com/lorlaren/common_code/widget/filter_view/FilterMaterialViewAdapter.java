package com.lorlaren.common_code.widget.filter_view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

/**
 * One column of the material category filter. The checked row shows in the theme colour; in the
 * first column the rows sit on grey and the checked one turns white (it leads into the next
 * column), in the others the checked row also shows a tick.
 */
public class FilterMaterialViewAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    private boolean firstList;

    public FilterMaterialViewAdapter() {
        super(R.layout.item_filter);
    }

    public void setFirstList(boolean firstList) {
        this.firstList = firstList;
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        helper.setText(R.id.tv_item_filter_name, item.getName())
                .setTextColor(R.id.tv_item_filter_name, mContext.getResources().getColor(item.isCheck() ? R.color.color_theme : R.color.color_text_deep));
        if (firstList) {
            helper.setGone(R.id.iv_item_filter_icon, false);
            helper.itemView.setBackgroundColor(item.isCheck() ? Color.WHITE : mContext.getResources().getColor(R.color.color_F4F4F4));
        } else {
            helper.setVisible(R.id.iv_item_filter_icon, item.isCheck());
            helper.itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
