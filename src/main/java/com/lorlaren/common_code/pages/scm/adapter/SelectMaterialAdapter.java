/*
 * Fills each row of a material picker from a Product: its title, a price or price range, and a
 * square picture whose side is worked out once in the constructor. The pageType given at
 * construction never changes. It picks one of two arrangements of the brand label, the
 * variant-count label and the add icon. BaseQuickAdapter calls convert for each row it binds.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.math.BigDecimal;
import java.util.List;

public class SelectMaterialAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    /**
     * Only the value 1 has its own branch in convert; every other value takes the else branch.
     */
    private int pageType;
    private int width;

    public SelectMaterialAdapter(Context context, int pageType) {
        super(R.layout.item_select_material);
        this.pageType = pageType;
        // Half of the screen width after taking off 42dp, in pixels, using integer division. For
        // example, a 1080px screen at density 3 gives (1080 - 126) / 2 = 477.
        width = (ActivityUtil.getScreenWidth(context)- DensityUtil.dp2px(context, 42)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, Product item) {
        holder.setText(R.id.tv_material_item_name, item.getTitle());
        // The boolean passed to setGone is true to show the view. Type 1 shows the brand only when
        // it is non-empty, shows a count such as "3款" only when sku_num is above 1, and hides the
        // add icon.
        if (pageType == 1) {
            holder.setGone(R.id.tv_brand, !TextUtils.isEmpty(item.getBrand_name()));
            holder.setGone(R.id.iv_material_item_add, false);
            holder.setGone(R.id.tv_replace_prd_num, item.getSku_num() > 1);
            holder.setText(R.id.tv_brand, item.getBrand_name());
            holder.setText(R.id.tv_replace_prd_num, item.getSku_num() + "款");
        } else {
            // Any other page type hides both labels and shows the add icon.
            holder.setGone(R.id.tv_brand, false);
            holder.setGone(R.id.iv_material_item_add, true);
            holder.setGone(R.id.tv_replace_prd_num, false);
        }
        TextView textView = holder.getView(R.id.tv_material_item_money);
        // Each price is divided by 100 before Util.getMoneyFormatNotZero formats it, so 12990
        // becomes 129.9.
        String maxPrice = Util.getMoneyFormatNotZero(new BigDecimal(item.getMax_price_sale()).divide(new BigDecimal("100")));
        String minPrice = Util.getMoneyFormatNotZero(new BigDecimal(item.getMin_price_sale()).divide(new BigDecimal("100")));
        // The formatted strings are compared, not the numbers, so two prices that format the same
        // show as one value instead of a range.
        if (minPrice.equals(maxPrice)) {
            textView.setText(minPrice);
        } else {
            textView.setText(minPrice + "~" + maxPrice);
        }
        ImageView imageView = holder.getView(R.id.iv_material_item_pic);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Overrides the layout's own size so that every picture is a width-by-width square.
        params.width = width;
        params.height = width;
        imageView.setLayoutParams(params);
        List<String> pics = item.getPics();
        // A null or empty pics list falls back to the no-product placeholder; otherwise only the
        // first picture is loaded.
        if (pics == null || pics.size() <= 0) {
            ImageManager.getInstance().showImage(mContext, R.mipmap.iv_no_product, imageView);
        } else {
            String url = item.getPics().get(0);
            ImageManager.getInstance().showImage(mContext, url, imageView);
        }
    }
}
