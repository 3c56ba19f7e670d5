/*
 * Binds one order class per card: the name, a status text colored by status id, an optional order
 * date, and an extra bottom margin on the last card.
 */
package com.lorlaren.common_code.pages.pricestore;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectClassBean;

public class ShoppingListAdapter extends BaseQuickAdapter<ProjectClassBean, BaseViewHolder> {

    public ShoppingListAdapter() {
        super(R.layout.item_shopping);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectClassBean item) {

        // Header rows are subtracted so the index can be compared with the data size for the
        // last-card margin.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        helper.setText(R.id.tv_class_name, item.getClass_name());
        helper.setText(R.id.tv_order_state, item.getClass_status());

        if (!TextUtils.isEmpty(item.getOrder_date())) {
            // A missing or empty order date hides the time line instead of showing the prefix
            // alone.
            helper.setGone(R.id.tv_order_time, true).setText(R.id.tv_order_time, "实际下单时间：" + DateUtils.getYearMD(item.getOrder_date()));
        } else {
            helper.setGone(R.id.tv_order_time, false);
        }

        // Status 2 uses the light text color and 1 uses green. Any other id makes the status text
        // transparent, so it is invisible while still taking up space.
        if (item.getClass_status_id() == 2) {
            helper.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.color_text_light));
        } else if (item.getClass_status_id() == 1) {
            helper.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.color_3CBD27));
        } else {
            helper.setTextColor(R.id.tv_order_state, mContext.getResources().getColor(R.color.transparent));
        }

        RelativeLayout relativeLayout = helper.getView(R.id.rl_class_container);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();

        // Only the last card gets 15 dp below it. All others are reset to 0, because recycled
        // views keep the params object that is mutated here.
        if (position == getData().size() - 1) {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,15);
        } else {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,0);
        }

        // Setting the params back requests a new layout so the changed margin takes effect.
        relativeLayout.setLayoutParams(layoutParams);
    }
}
