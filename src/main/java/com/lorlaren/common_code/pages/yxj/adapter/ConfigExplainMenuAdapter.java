/*
 * Renders space-type menu entries whose check flag selects the row container, shows the right-hand
 * triangle and switches the name between deep and light text colors.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

/**
 * 空间类型展示
 */
public class ConfigExplainMenuAdapter extends BaseQuickAdapter<PriceStoreSpaceBean, BaseViewHolder> {

    public ConfigExplainMenuAdapter() {
        super(R.layout.item_pricestore_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceStoreSpaceBean item) {
        helper.setText(R.id.tv_space_name, item.getSpace_name());
        // All three visual states come from isCheck(). The triangle uses setVisible, so when
        // unchecked it keeps its space instead of collapsing.
        helper.getView(R.id.ll_content).setSelected(item.isCheck());
        helper.setVisible(R.id.iv_triangle_right, item.isCheck());
        helper.setTextColor(R.id.tv_space_name, item.isCheck() ? mContext.getResources() .getColor(R.color.color_text_deep) : mContext.getResources() .getColor(R.color.color_text_light));
    }

}
