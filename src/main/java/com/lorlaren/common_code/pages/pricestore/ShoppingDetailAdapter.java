/*
 * Binds one ordered product per row: image, title, joined attribute values, price, quantity with
 * unit, and up to three colored tags. Each field's view is shown or hidden on every bind, because
 * rows are recycled and would otherwise keep the previous item's visibility.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProductOrderBean;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.widget.WJLabel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingDetailAdapter extends BaseQuickAdapter<ProductOrderBean, BaseViewHolder> {

    public ShoppingDetailAdapter() {
        super(R.layout.item_shopping_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOrderBean item) {
        // Subtracting header rows turns the holder position into an index into getData(), which
        // the last-row check at the bottom compares with size minus one.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // With setGone, true means visible and false means gone, so the quota tag is always hidden
        // here and the quantity is always shown.
        helper.setGone(R.id.wj_label_quota_category, false);
        helper.setGone(R.id.tv_product_num, true);
        if (!TextUtils.isEmpty(item.getPrd_pic())) {
            ImageManager.getInstance().showImage(mContext, item.getPrd_pic(),
                    (ImageView) helper.getView(R.id.iv_product_img));
        } else {
            // An empty picture URL falls back to a bundled placeholder image.
            ImageManager.getInstance().showImage(mContext, R.mipmap.iv_no_product,
                    (ImageView) helper.getView(R.id.iv_product_img));
        }
        helper.setText(R.id.tv_product_name, item.getPrd_title());
        List list = new ArrayList();
        // Collects each attribute's value. Values such as "Red" and "XL" are joined below into
        // "Red,XL", and an empty list gives an empty string, which hides the description.
        for (SkuAttrInfoBean skuAttrInfoBean : item.getPrd_attr_info()) {
            list.add(skuAttrInfoBean.getValue());
        }
        String text = TextUtils.join(",", list);
        if (!TextUtils.isEmpty(text)) {
            helper.setGone(R.id.tv_product_des, true).setText(R.id.tv_product_des, text);
        } else {
            helper.setGone(R.id.tv_product_des, false);
        }
        // The sale price is divided by 100 before formatting, so a stored 1250 is shown as ¥
        // followed by 12.5 formatted by Util.
        helper.setText(R.id.tv_product_price, "¥" + Util.getMoneyFormatString(new BigDecimal(item.getPrd_price_sale()).divide(new BigDecimal("100"))));
        helper.setText(R.id.tv_product_num, "x " + item.getPrd_num() + item.getPrd_unit_sale_name());

        WJLabel wjlabelClass = helper.getView(R.id.wj_label_class);
        WJLabel wjLabelBrand = helper.getView(R.id.wj_label_brand);
        WJLabel wjLabelModel = helper.getView(R.id.wj_label_model);

        if (!TextUtils.isEmpty(item.getPrd_category_name())) {
            wjlabelClass.setVisibility(View.VISIBLE);
        } else {
            wjlabelClass.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPrd_brand_name())) {
            wjLabelBrand.setVisibility(View.VISIBLE);
        } else {
            wjLabelBrand.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPrd_model())) {
            wjLabelModel.setVisibility(View.VISIBLE);
        } else {
            wjLabelModel.setVisibility(View.GONE);
        }
        // The tag container is hidden only when all three texts are empty; any one non-empty tag
        // keeps it visible.
        if (TextUtils.isEmpty(item.getPrd_category_name()) && TextUtils.isEmpty(item.getPrd_brand_name()) && TextUtils.isEmpty(item.getPrd_model())) {
            helper.setGone(R.id.ll_wj_container, false);
        } else {
            helper.setGone(R.id.ll_wj_container, true);
        }

        wjlabelClass.setTextAndColorResStroke(item.getPrd_category_name(), R.color.color_4E9BF5, 2);
        wjLabelBrand.setTextAndColorResStroke(item.getPrd_brand_name(), R.color.color_2ABE31, 2);
        wjLabelModel.setTextAndColorResStroke(item.getPrd_model(), R.color.color_C67CFF, 2);

        // Only the last data row drops its divider; the else branch restores it on recycled views.
        if (position == getData().size() - 1) {
            helper.setGone(R.id.view_bottom_divider, false);
        } else {
            helper.setGone(R.id.view_bottom_divider, true);
        }
    }
}
