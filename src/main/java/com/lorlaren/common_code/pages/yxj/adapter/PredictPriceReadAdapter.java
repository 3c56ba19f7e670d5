/*
 * Read-only version of the estimate row: it shows category, title, and a brand-and-code line built
 * the same way as in PredictPriceEditAdapter, with no editing, selection or clicks.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;

import java.util.ArrayList;
import java.util.List;

public class PredictPriceReadAdapter extends BaseQuickAdapter<BillItemBean, BaseViewHolder> {

    public PredictPriceReadAdapter() {
        super(R.layout.item_predict_price_product_read);
    }


    @Override
    protected void convert(BaseViewHolder helper, BillItemBean item) {
        helper.setText(R.id.tv_category_name, item.getItem_name());
        helper.setText(R.id.tv_product_title, item.getObj_name());
        List<String> brandAndNumList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBrand_name())) {
            brandAndNumList.add(item.getBrand_name());
        }
        if (!TextUtils.isEmpty(item.getObj_code())) {
            brandAndNumList.add(item.getObj_code());
        }
        // Brand and code are joined with " | ", so a row with only the code "A-100" shows just
        // that; when both are empty the joined text is empty and the line is hidden.
        if (!TextUtils.isEmpty(TextUtils.join(" | ", brandAndNumList))) {
            helper.setText(R.id.tv_brand_number, TextUtils.join(" | ", brandAndNumList))
                    .setGone(R.id.tv_brand_number, true);
        } else {
            helper.setGone(R.id.tv_brand_number, false);
        }
    }



}
