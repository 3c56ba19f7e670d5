/*
 * Shows each product of an order as a thumbnail through ImageManager. If the product has no
 * picture path, a bundled placeholder is shown instead.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.scm.bean.OrderItemBean;
import com.lorlaren.common_code.utils.image.ImageManager;

public class OrderListPicAdapter extends BaseQuickAdapter<OrderItemBean.PrdListBean, BaseViewHolder> {

    public OrderListPicAdapter() {
        super(R.layout.item_order_list_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItemBean.PrdListBean item) {

        ImageView pic = helper.getView(R.id.iv_material_item_pic);

        String prd_pic = item.getPrd_pic();
        // TextUtils.isEmpty treats both null and "" as missing, so either one gives the
        // placeholder.
        if (!TextUtils.isEmpty(prd_pic)) {
            ImageManager.getInstance().showImage(mContext, prd_pic, pic);
        } else {
            // The placeholder also goes through ImageManager, so a recycled thumbnail always gets
            // a new image.
            ImageManager.getInstance().showImage(mContext, R.mipmap.iv_no_product, pic);
        }

    }
}
