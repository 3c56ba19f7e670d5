/*
 * Binds bill line items into cards with a square product image, name, brand, and a replacement
 * label whose text depends on the item's replacement code. The image is hidden when there is no
 * image URL, and the brand row is hidden when the item has neither a brand nor any replacement
 * items.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class CoreConfigAdapter extends BaseQuickAdapter<BillItemBean, BaseViewHolder> {


    public CoreConfigAdapter() {
        super(R.layout.item_core_config);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemBean item) {
        RoundedImageView riv = helper.getView(R.id.round_imageview);
        ViewGroup.LayoutParams params = riv.getLayoutParams();
        // The side is half of what remains after 42dp is taken off the screen width, e.g. 1080px
        // at 3x density gives (1080 − 126) / 2 = 477px; the height copies it to keep the image
        // square.
        params.width = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 42)) / 2;
        params.height = params.width;
        riv.setLayoutParams(params);

        // The load is requested even for an empty URL; the view is then hidden in that case.
        ImageManager.getInstance().showImage(mContext, item.getSku_img(), riv);
        if (TextUtils.isEmpty(item.getSku_img())) {
            riv.setVisibility(View.GONE);
        } else {
            riv.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_product_name, item.getObj_name());
        helper.setText(R.id.tv_brand, item.getBrand_name());
        // Code 1 shows the count only when it is above 1. Code 2 divides both converted bounds by
        // 100 and joins them with ~, e.g. 12900 and 25000 give "129~250可选". Other codes hide the
        // label.
        switch (item.getRep_code()) {
            //0:无替代品，1:替代品数量，2:替代品区间）
            case 0:
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
            case 1:
                helper.setGone(R.id.tv_replace_prd_num, item.getRep_item_num() > 1)
                        .setText(R.id.tv_replace_prd_num, item.getRep_item_num() + "款");
                break;
            case 2:
                helper.setGone(R.id.tv_replace_prd_num, true)
                        .setText(R.id.tv_replace_prd_num, BigDecimalUtils.getDecimalByStr(item.getRep_range_min_price())
                                .divide(BigDecimalUtils.getDecimalByStr("100")) + "~" +
                                BigDecimalUtils.getDecimalByStr(item.getRep_range_max_price())
                                        .divide(BigDecimalUtils.getDecimalByStr("100")) + "可选");
                break;
            default:
                helper.setGone(R.id.tv_replace_prd_num, false);
                break;
        }
        // The brand row is hidden only when the brand id and the replacement count are both 0.
        if (item.getBrand_id() == 0 && item.getRep_item_num() == 0) {
            helper.setGone(R.id.ll_brand, false);
        } else {
            helper.setGone(R.id.ll_brand, true);
        }
    }


}
