/*
 * Reuses the replace-product row layout to show only a name and a selection mark, hiding the
 * image, info and brand views. setProductId flags the first bean with a matching object id as
 * selected, leaves the rest unchanged and redraws the list.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ReplaceProductBean;

public class ReplaceQuotaAdapter extends BaseQuickAdapter<ReplaceProductBean, BaseViewHolder> {
    public ReplaceQuotaAdapter(Context context) {
        super(R.layout.item_replace_product);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplaceProductBean item) {
        holder.getView(R.id.iv_product_img).setVisibility(View.GONE);
        holder.setText(R.id.tv_product_name, item.getName());
        // Passing false to setGone removes these views from the layout, so each row holds just the
        // name and the icon.
        holder.setGone(R.id.tv_product_info, false);
        holder.setGone(R.id.tv_product_brand, false);
        holder.setGone(R.id.iv_selected, item.isSelect());
        holder.addOnClickListener(R.id.iv_selected);
    }

    public void setProductId(int id) {
        for (ReplaceProductBean bean : getData()) {
            if (id == bean.getObj_id()) {
                bean.setSelect(true);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
