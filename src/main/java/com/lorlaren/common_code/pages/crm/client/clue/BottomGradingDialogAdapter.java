package com.lorlaren.common_code.pages.crm.client.clue;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.SourceItem;

/**
 * One level of the source tree in {@link WJBottomGradingDialog}: the item's name, highlighted with
 * a check mark when it is on the chosen path; an item with children shows an arrow instead.
 */
public class BottomGradingDialogAdapter extends BaseQuickAdapter<SourceItem, BaseViewHolder> {

    public BottomGradingDialogAdapter(Context context) {
        super(R.layout.item_bottom_grading);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceItem item) {
        boolean hasChildren = item.getList() != null && item.getList().size() > 0;
        helper.setText(R.id.tv_position_name, item.getName());
        helper.setTextColor(R.id.tv_position_name, mContext.getResources().getColor(
                item.isCheck() ? R.color.colorPrimary : R.color.color_text_deep));
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_selected, R.mipmap.ic_single_selected);
        } else if (hasChildren) {
            helper.setImageResource(R.id.iv_selected, R.mipmap.arrow_right);
        }
        helper.setVisible(R.id.iv_selected, item.isCheck() || hasChildren);
    }
}
