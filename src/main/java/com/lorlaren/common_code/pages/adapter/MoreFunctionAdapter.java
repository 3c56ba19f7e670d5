/*
 * Fills a grid of shortcut buttons in which each cell's label and icon are both looked up from
 * PermSpUtil by the button's identifier, with the item's own name passed along for the label
 * lookup. Each cell's container is given a fixed width, so that five cells fill the screen width
 * minus 40dp.
 */
package com.lorlaren.common_code.pages.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;

public class MoreFunctionAdapter extends BaseQuickAdapter<PageButtonBean.ButtonListBean, BaseViewHolder> {
    public MoreFunctionAdapter() {
        super(R.layout.item_more_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageButtonBean.ButtonListBean item) {
        TextView textView = helper.getView(R.id.tv_item);
        textView.setText(PermSpUtil.getButtonName(item.getIdentifier(),item.getName()));

        ImageView imageView = helper.getView(R.id.iv_function);
        imageView.setImageResource(PermSpUtil.getResId(item.getIdentifier()));

        LinearLayout llContainer = helper.getView(R.id.ll_item_container);
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        // Example: a 1080px-wide screen at density 3 loses 120px for the 40dp, leaving (1080 -
        // 120) / 5 = 192px per cell. Integer division drops any remainder.
        int itemWidth = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 5;
        layoutParams.width = itemWidth;
        // The width is set on every bind because recycled cells come back with whatever params
        // they had before.
        llContainer.setLayoutParams(layoutParams);

    }
}
