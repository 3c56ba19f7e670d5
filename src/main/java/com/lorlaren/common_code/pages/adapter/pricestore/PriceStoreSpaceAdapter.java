/*
 * Shows price-store space entries as selectable rows. The row's selected state and a right
 * triangle marker both follow each item's check flag.
 */
package com.lorlaren.common_code.pages.adapter.pricestore;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

public class PriceStoreSpaceAdapter extends BaseQuickAdapter<PriceStoreSpaceBean, BaseViewHolder> {
    public PriceStoreSpaceAdapter() {
        super(R.layout.item_pricestore_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceStoreSpaceBean item) {
        // The name falls back from space_name to root_cate_name to label_name, and when all are
        // empty the row shows empty text.
        String space_name = "";
        if (!TextUtils.isEmpty(item.getSpace_name())) {
            space_name = item.getSpace_name();
        } else if (!TextUtils.isEmpty(item.getRoot_cate_name())) {
            space_name = item.getRoot_cate_name();
        } else if (!TextUtils.isEmpty(item.getLabel_name())) {
            space_name = item.getLabel_name();
        }

        helper.setText(R.id.tv_space_name, space_name);

        helper.getView(R.id.ll_content).setSelected(item.isCheck());
        // setVisible switches between VISIBLE and INVISIBLE, so an unchecked row keeps the
        // triangle's space in its layout.
        helper.setVisible(R.id.iv_triangle_right, item.isCheck());
    }
}
