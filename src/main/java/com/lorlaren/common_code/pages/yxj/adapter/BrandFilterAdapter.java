/*
 * Binds brand id/name pairs to filter rows, showing the name and a check mark whose visibility
 * follows the item's check flag.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.IdNamePairBean;

public class BrandFilterAdapter extends BaseQuickAdapter<IdNamePairBean, BaseViewHolder> {

    public BrandFilterAdapter() {
        super(R.layout.item_brand_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdNamePairBean item) {
        helper.setText(R.id.tv_brand_name, item.getName());
        // setGone shows the check mark when isCheck() is true and removes it from layout
        // otherwise, so toggling the flag and refreshing the row updates it.
        helper.setGone(R.id.iv_selected, item.isCheck());
    }

}
