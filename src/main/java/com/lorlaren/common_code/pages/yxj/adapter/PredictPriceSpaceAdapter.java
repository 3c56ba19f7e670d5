/*
 * Binds each space bean to one row of the predicted-price header list, showing the space name and
 * its real area.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

public class PredictPriceSpaceAdapter extends BaseQuickAdapter<PriceStoreSpaceBean, BaseViewHolder> {
    public PredictPriceSpaceAdapter() {
        super(R.layout.item_predict_price_head_space);
    }


    @Override
    protected void convert(BaseViewHolder helper, PriceStoreSpaceBean item) {
        helper.setText(R.id.tv_space_name, item.getSpace_name());
        // The real area is read through getVariable(), which must be non-null, and "m²" is
        // appended to the value as returned, so 12.5 shows as 12.5m².
        helper.setText(R.id.tv_space_area, item.getVariable().getReal_area() + "m²");
    }
}
