/*
 * Renders a horizontal strip of Item tabs and highlights the one whose data index equals
 * mPosition. The highlighted tab gets the primary colour and the bg_speech_item background, and
 * the rest get light text and a gray outlined background. setPosition stores a new index and
 * rebinds every row, so both the old and the new tab are redrawn.
 */
package com.lorlaren.common_code.pages.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

public class SpeechHorizontalAdapter extends BaseQuickAdapter<Item,BaseViewHolder> {

    /**
     * Data index of the highlighted tab, not counting header views. It starts at 0, so the first
     * tab is highlighted until setPosition is called.
     */
    private int mPosition;

    public SpeechHorizontalAdapter() {
        super(R.layout.layout_speech_horizontal_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {

        TextView textView = helper.getView(R.id.tv_tab_name);
        textView.setText(item.getName());
        int dp6 = DensityUtil.dp2px(mContext, 6);
        int dp12 = DensityUtil.dp2px(mContext, 12);
        int dp10 = DensityUtil.dp2px(mContext, 10);
        // Subtracting the header count turns the adapter position into a data index. With one
        // header, the tab at adapter position 3 matches mPosition 2.
        if (mPosition == (helper.getAdapterPosition() - getHeaderLayoutCount())) {
            textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // The highlighted tab gets 10dp of bottom padding, against 6dp for the others, with
            // 12dp on each side.
            textView.setPadding(dp12, dp6, dp12, dp10);
            textView.setBackgroundResource(R.mipmap.bg_speech_item);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
            textView.setBackgroundResource(R.drawable.shape_gray_stoke_2_bg);
            textView.setPadding(dp12, dp6, dp12, dp6);
        }
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }
}
