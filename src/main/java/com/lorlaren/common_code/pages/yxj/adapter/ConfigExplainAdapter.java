/*
 * Binds bill items to read-only rows showing category, product title, a brand and code line, and a
 * replacement hint chosen by rep_code. The brand and code line joins whichever of the two values
 * is non-empty with " | " and is hidden when both are empty. rep_code 0 and 3 hide the hint, 1
 * shows a count of alternatives, and 2 shows a price range.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认配置明细
 */
public class ConfigExplainAdapter extends BaseQuickAdapter<BillItemBean, BaseViewHolder> {

    public ConfigExplainAdapter() {
        super(R.layout.item_predict_price_product_read);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemBean item) {
        helper.setText(R.id.tv_category_name, item.getItem_name());
        helper.setText(R.id.tv_product_title, item.getObj_name());

        // For example, brand "A" with an empty code gives "A", both present give "A | code", and
        // both empty hide the line.
        List<String> infoList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getBrand_name()))
            infoList.add(item.getBrand_name());
        if (!TextUtils.isEmpty(item.getObj_code()))
            infoList.add(item.getObj_code());
        boolean isShow = !TextUtils.isEmpty(TextUtils.join(" | ", infoList));

        if (isShow)
            helper.setText(R.id.tv_brand_number, TextUtils.join(" | ", infoList))
                    .setGone(R.id.tv_brand_number, true);
        else helper.setGone(R.id.tv_brand_number, false);

        //个性化修改
        switch (item.getRep_code()) {
            // Codes outside 0 to 3 match no case, so the hint keeps whatever state the recycled
            // row had.
            case 0:
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
            // The count is shown only when there is more than one alternative: 3 gives "3款", and 1
            // hides the view.
            case 1:
                //1.4 产品明确(设置可选，未全部选中属性)->可替换
                helper.setGone(R.id.tv_replace_prd_num, item.getRep_item_num() > 1).
                        setText(R.id.tv_replace_prd_num, item.getRep_item_num() + "款");
                break;
            // Both prices are stored scaled by 100: min "150000" and max "300000" produce
            // "1500~3000可选".
            case 2:
                //1.5 成本预算
                helper.setGone(R.id.tv_replace_prd_num, true)
                        .setText(R.id.tv_replace_prd_num, BigDecimalUtils.getDecimalByStr(item.getRep_range_min_price()).divide
                                (BigDecimalUtils
                                        .getDecimalByStr("100")) + "~" + BigDecimalUtils.getDecimalByStr(item
                                .getRep_range_max_price()).divide(BigDecimalUtils
                                .getDecimalByStr("100")) + "可选");
                break;
            case 3:
                //用户明确
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
        }
    }

}
