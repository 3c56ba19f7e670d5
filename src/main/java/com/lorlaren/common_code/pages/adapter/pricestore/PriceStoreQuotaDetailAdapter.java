/*
 * Lists the sub items of a quota in a price-store plan detail, using a row layout chosen by
 * quota_sub_type. Products (1) get a product layout with category, brand and model labels. Work
 * (2) and consumption (3) share the quota layout and differ mainly in label colour. The multi-type
 * delegate picks the view type for each item, then convert branches on the holder's view type. A
 * row's price is price_sale divided by 100 times quota_sub_num, and the dashed line under it is
 * hidden on the last row and inset 15dp on both sides.
 */
package com.lorlaren.common_code.pages.adapter.pricestore;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreQuotaDetailBean;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.WJLabel;

import java.math.BigDecimal;

/**
 * 价格库方案详情 定额
 *
 */

public class PriceStoreQuotaDetailAdapter extends BaseQuickAdapter<PriceStoreQuotaDetailBean, BaseViewHolder> {

    /**
     * These are the view type ids that the delegate returns and convert matches. Each one is
     * registered to a layout in the constructor.
     */
    private final static int PRICESTORE_QUOTA_DETAIL_PRODUCT = 1;
    private final static int PRICESTORE_QUOTA_DETAIL_WORK = 2;
    private final static int PRICESTORE_QUOTA_DEATIL_CONSUMPTION = 3;

    public PriceStoreQuotaDetailAdapter() {
        super(R.layout.item_pricestore_detail_quota);

        // Any sub type other than 1, 2 or 3 is treated as work, so it gets the quota layout and
        // the work branch.
        setMultiTypeDelegate(new MultiTypeDelegate<PriceStoreQuotaDetailBean>() {
            @Override
            protected int getItemType(PriceStoreQuotaDetailBean item) {
                if (item.getQuota_sub_type() == 1) {
                    return PRICESTORE_QUOTA_DETAIL_PRODUCT;
                } else if (item.getQuota_sub_type() == 2) {
                    return PRICESTORE_QUOTA_DETAIL_WORK;
                } else if (item.getQuota_sub_type() == 3) {
                    return PRICESTORE_QUOTA_DEATIL_CONSUMPTION;
                }
                return PRICESTORE_QUOTA_DETAIL_WORK;
            }
        });

        //绑定item布局
        getMultiTypeDelegate()
                .registerItemType(PRICESTORE_QUOTA_DETAIL_PRODUCT, R.layout.item_pricestore_detail_product)
                .registerItemType(PRICESTORE_QUOTA_DEATIL_CONSUMPTION, R.layout.item_pricestore_detail_quota)
                .registerItemType(PRICESTORE_QUOTA_DETAIL_WORK, R.layout.item_pricestore_detail_quota);
    }

    @Override
    protected void convert(BaseViewHolder holder, PriceStoreQuotaDetailBean item) {

        // This index into getData() skips headers. For example, with four items and no header, pos
        // 3 is the last row and loses its dashed line.
        int pos = holder.getAdapterPosition() - getHeaderLayoutCount();

        View view_dash_line = holder.getView(R.id.view_dash_line);
        //最后一项隐藏分割线
        if (pos == getData().size() - 1) {
            view_dash_line.setVisibility(View.GONE);
        } else {
            view_dash_line.setVisibility(View.VISIBLE);
        }

        // This branches on the type the delegate assigned, not on quota_sub_type directly, so
        // unknown sub types bind through the work case.
        switch (holder.getItemViewType()) {
            case PRICESTORE_QUOTA_DETAIL_PRODUCT:

                holder.setGone(R.id.wj_label_quota_category, true);
                holder.setGone(R.id.tv_product_num, false);
                holder.setText(R.id.tv_product_name, item.getTitle());
                // The price is in hundredths, multiplied by the count. For example, price_sale
                // 1500 with quota_sub_num 2 gives 15 times 2, shown as ¥ followed by the formatted
                // 30.
                holder.setText(R.id.tv_product_price, "¥" + Util.getMoneyFormatString(new BigDecimal(item.getPrice_sale()).divide(new BigDecimal("100"))
                        .multiply(new BigDecimal(item.getQuota_sub_num()))));
                WJLabel wj_quota_category = (WJLabel) holder.getView(R.id.wj_label_quota_category);
                // The sub type name goes on the category label with the product colour, and the
                // work and consumption branches use their own colours.
                wj_quota_category.setTextAndColorRes(item.getQuota_sub_type_name(), R.color.color_A87CFF, 9);
                wj_quota_category.setTextSize(12);


                WJLabel WJ_label_class = (WJLabel) holder.getView(R.id.wj_label_class);
                WJLabel WJ_label_brand = (WJLabel) holder.getView(R.id.wj_label_brand);
                WJLabel WJ_label_model = (WJLabel) holder.getView(R.id.wj_label_model);

                // Each label shows only when its text is non-empty, and the container holding all
                // three is hidden when every text is empty.
                if (!TextUtils.isEmpty(item.getCategory_name())) {
                    WJ_label_class.setVisibility(View.VISIBLE);
                } else {
                    WJ_label_class.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getBrand_name())) {
                    WJ_label_brand.setVisibility(View.VISIBLE);
                } else {
                    WJ_label_brand.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getModel())) {
                    WJ_label_model.setVisibility(View.VISIBLE);
                } else {
                    WJ_label_model.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(item.getCategory_name()) && TextUtils.isEmpty(item.getBrand_name())
                        && TextUtils.isEmpty(item.getModel())) {
                    holder.setGone(R.id.ll_wj_container, false);
                } else {
                    holder.setGone(R.id.ll_wj_container, true);
                }
                // Each field gets an outlined label in its own fixed colour, with a stroke width
                // of 2.
                WJ_label_class.setTextAndColorResStroke(item.getCategory_name(), R.color.color_4E9BF5, 2);
                WJ_label_brand.setTextAndColorResStroke(item.getBrand_name(), R.color.color_2ABE31, 2);
                WJ_label_model.setTextAndColorResStroke(item.getModel(), R.color.color_C67CFF, 2);
                // This cast needs the dash line's parent in the product layout to be a
                // LinearLayout, while the two quota branches cast to RelativeLayout for the shared
                // quota layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_dash_line.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 15);
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, 15);
                view_dash_line.setLayoutParams(layoutParams);
                break;

            case PRICESTORE_QUOTA_DETAIL_WORK: {
                holder.setText(R.id.tv_quota_name, item.getName());

                // In this layout, setGone with false hides the details link and the quantity text,
                // while true shows the category label.
                holder.setGone(R.id.tv_view_details, false);

                holder.setGone(R.id.wj_label_quota_category, true);
                holder.setGone(R.id.tv_quota_num, false);
                // If building the price throws, the price text is set to empty and the row still
                // finishes binding.
                try {
                    holder.setText(R.id.tv_quota_price, "¥" + Util.getMoneyFormatString(new BigDecimal(item.getPrice_sale()).divide(new BigDecimal("100"))
                            .multiply(new BigDecimal(item.getQuota_sub_num()))));
                } catch (Exception e) {
                    holder.setText(R.id.tv_quota_price, "");
                }

                WJLabel wj_quota_category2 = (WJLabel) holder.getView(R.id.wj_label_quota_category);
                // The work colour on the category label is the only visual difference from the
                // consumption row below.
                wj_quota_category2.setTextAndColorRes(item.getQuota_sub_type_name(), R.color.color_53B9D6, 9);
                wj_quota_category2.setTextSize(12);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view_dash_line.getLayoutParams();
                layoutParams2.leftMargin = DensityUtil.dp2px(mContext, 15);
                layoutParams2.rightMargin = DensityUtil.dp2px(mContext, 15);
                view_dash_line.setLayoutParams(layoutParams2);
            }
            break;
            // This repeats the work row's steps with a different label colour, and its price is
            // built without the try block.
            case PRICESTORE_QUOTA_DEATIL_CONSUMPTION: {
                holder.setText(R.id.tv_quota_name, item.getName());
                holder.setGone(R.id.tv_view_details, false);

                holder.setGone(R.id.wj_label_quota_category, true);
                holder.setGone(R.id.tv_quota_num, false);
                holder.setText(R.id.tv_quota_price, "¥" + Util.getMoneyFormatString(new BigDecimal(item.getPrice_sale()).divide(new BigDecimal("100"))
                        .multiply(new BigDecimal(item.getQuota_sub_num()))));
                WJLabel wj_quota_category3 = (WJLabel) holder.getView(R.id.wj_label_quota_category);
                wj_quota_category3.setTextAndColorRes(item.getQuota_sub_type_name(), R.color.color_D6932D, 9);
                wj_quota_category3.setTextSize(12);

                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view_dash_line.getLayoutParams();
                layoutParams3.leftMargin = DensityUtil.dp2px(mContext, 15);
                layoutParams3.rightMargin = DensityUtil.dp2px(mContext, 15);
                view_dash_line.setLayoutParams(layoutParams3);
            }
            break;
            default:
                break;
        }
    }
}
