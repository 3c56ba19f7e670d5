/*
 * Binds a list of quote summaries: the creator's avatar and name, the title, the final amount, the
 * time with seconds removed, and a status label. The more button is registered as a child click,
 * so the host's child-click listener handles it.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJUserHeadImage;

public class CustomerFinishPriceAdapter extends BaseQuickAdapter<BillBriefListBean, BaseViewHolder> {


    public CustomerFinishPriceAdapter() {
        super(R.layout.item_customer_price);
    }


    @Override
    protected void convert(BaseViewHolder helper, BillBriefListBean item) {
        WJUserHeadImage wjUserHeadImage = helper.getView(R.id.wj_user_head_image);
        wjUserHeadImage.setUserInfo(item.getAvater(), item.getAdd_name(), "", "");
        helper.setText(R.id.tv_price_name, item.getTitle());
        // The strike value is divided by 100 before formatting and gets a ¥ prefix, e.g. a
        // converted value of 158000 becomes 1580 before Util.getMoneyFormatStringNotZero formats
        // it.
        helper.setText(R.id.tv_price_amount, "¥" + Util.getMoneyFormatStringNotZero(
                BigDecimalUtils.getDecimalByStr(item.getResult().getStrike())
                        .divide(BigDecimalUtils.getDecimalByStr("100"))));
        helper.setText(R.id.tv_time, DateTimeUtils.getRemoveSecond(item.getAdd_date()));
        helper.addOnClickListener(R.id.iv_more);
        WJLabel wjLabel = helper.getView(R.id.wj_state);
        // Published quotes get 已完成 in green and all others get 进行中 in the theme color; the same
        // color is passed for both color arguments.
        if (item.getIs_publish()) {
            wjLabel.setTextAndColor("已完成", mContext.getResources().getColor(R.color.color_1FD012),
                    mContext.getResources().getColor(R.color.color_1FD012), 0);
        } else {
            wjLabel.setTextAndColor("进行中", mContext.getResources().getColor(R.color.color_theme),
                    mContext.getResources().getColor(R.color.color_theme), 0);
        }
    }


}
