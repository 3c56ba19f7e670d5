/*
 * Binds replaceable-product beans to list rows, each with an image, a name, a comma-joined info
 * line, a brand and a selection mark. The constructor asks ConfigUtils for the "prd_brand" column
 * config. When that config arrives with items, the adapter stores it and redraws every row.
 * setProductId marks a row selected by its object id and redraws the list. Taps on the selection
 * icon go to the adapter's child-click listener.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.bean.SkuAttrInfoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ReplaceProductAdapter extends BaseQuickAdapter<ReplaceProductBean, BaseViewHolder> {
    private ClueConfig mConfig;

    public ReplaceProductAdapter(Context context) {
        super(R.layout.item_replace_product);
        ConfigUtils.getInstance().getConfigByColumn(context, "prd_brand", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig obj) {
                // A null config, or one without items, is ignored, so the stored config and the
                // rows stay as they were.
                if (obj != null && obj.getItems() != null) {
                    mConfig = obj;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplaceProductBean item) {
        ImageView icon = holder.getView(R.id.iv_product_img);
        // A null or empty image URL falls back to the bundled no-product picture.
        if (!TextUtils.isEmpty(item.getSku_img())) {
            ImageManager.getInstance().showImage(mContext, item.getSku_img(), icon);
        } else {
            ImageManager.getInstance().showImage(mContext, R.mipmap.iv_no_product, icon);
        }
        holder.setText(R.id.tv_product_name, item.getName());
        List<String> productInfoLit = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getSku_prd_no())){
            productInfoLit.add(item.getSku_prd_no());
        }
        if (item.getSpec() != null) {
            for (SkuAttrInfoBean bean : item.getSpec()) {
                if (!TextUtils.isEmpty(bean.getValue())) {
                    productInfoLit.add(bean.getValue());
                }
            }
        }
        // The SKU number comes first, then each non-empty spec value, so "A01", "Red" and "L" give
        // "A01,Red,L"; if nothing was collected the join is "" and setGone hides the view.
        holder.setGone(R.id.tv_product_info, !TextUtils.isEmpty(TextUtils.join(",", productInfoLit)))
                .setText(R.id.tv_product_info, TextUtils.join(",", productInfoLit));

        //产品品牌
        holder.setGone(R.id.tv_product_brand, !TextUtils.isEmpty(item.getBrand_name()))
                .setText(R.id.tv_product_brand, item.getBrand_name());
        // setGone shows the icon only when the item is selected and removes it from the layout
        // otherwise.
        holder.setGone(R.id.iv_selected, item.isSelect());
        holder.addOnClickListener(R.id.iv_selected);
    }

    /**
     * Selects only the first bean whose object id matches and leaves the other beans' flags as
     * they are; the whole list is redrawn even when nothing matched.
     */
    public void setProductId(int skuId) {
        for (ReplaceProductBean bean : getData()) {
            if (skuId == bean.getObj_id()) {
                bean.setSelect(true);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
