/*
 * Binds one row per supplier order result. Each row shows the supplier name with its product
 * count, the order amount, a success or failure icon chosen by flag, and the error message when
 * there is one. A flag of 1 selects the deep text color and success icon; any other value selects
 * the orange color and failure icon.
 */
package com.lorlaren.common_code.pages.scm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.scm.bean.OrderConfirmBean;
import com.lorlaren.common_code.utils.Util;

import java.math.BigDecimal;

public class OrderSucessAdapter extends BaseQuickAdapter<OrderConfirmBean.SuccessResBean, BaseViewHolder> {

    public OrderSucessAdapter() {
        super(R.layout.item_order_success);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.SuccessResBean item) {
        helper.setText(R.id.tv_product_name, item.getSupplier_name() + "(共" + item.getProduct_nums() + "件商品)");
        if (item.getFlag() == 1) {
            helper.setTextColor(R.id.tv_product_name, mContext.getResources().getColor(R.color.color_text_deep));
        } else {
            helper.setTextColor(R.id.tv_product_name, mContext.getResources().getColor(R.color.color_FE6114));
        }

        TextView viewById = helper.getView(R.id.tv_product_amount);
        // order_money is treated as hundredths. For example, 12345 becomes 123.45 before
        // formatting and is prefixed with ¥. longValue drops any fraction first. Dividing by 100
        // always gives a terminating decimal, so divide without a rounding mode cannot throw.
        viewById.setText("¥" + Util.getMoneyFormatStringNotZero(new BigDecimal(item.getOrder_money().longValue()).divide(new BigDecimal("100"))));
        ImageView helperView = helper.getView(R.id.iv_order_state);
        helperView.setImageResource(item.getFlag() == 1 ? R.mipmap.ic_order_success : R.mipmap.ic_order_fail);

        // In this adapter library, setGone(id, true) makes the view visible. The else branch hides
        // the reason again on recycled rows.
        if (!TextUtils.isEmpty(item.getError_msg())) {
            helper.setGone(R.id.tv_fail_reason, true).setText(R.id.tv_fail_reason, item.getError_msg());
        } else {
            helper.setGone(R.id.tv_fail_reason, false);
        }
    }
}
