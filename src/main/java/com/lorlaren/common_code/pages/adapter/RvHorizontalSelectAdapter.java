/*
 * Shows a horizontal strip of strings whose text size and colour fade with distance from the
 * selected position. convert first resets each label to its own default size in grey. It then
 * applies the selected style, or the style for rows one or two places away. setPoisition and
 * setSelectPosition both store the position and redraw all rows.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;

public class RvHorizontalSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Selected position, compared directly with getLayoutPosition, so header rows, if any, are
     * counted in it.
     */
    private int mPosition;

    public RvHorizontalSelectAdapter() {
        super(R.layout.item_rv_horizontal_select);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        // 选中位置为15号字体，前后两位为12号字体，以及文字颜色
        baseViewHolder.setText(R.id.tv_tab_name, s);
        TextView tvView = (TextView) baseViewHolder.getView(R.id.tv_tab_name);
        // Reset the colour and text size first so a recycled view never keeps the style from its
        // previous position.
        tvView.setTextColor(Color.parseColor("#999999"));
        // On the first bind the label's layout size in pixels is cached in the view tag, keyed by
        // the label's own id. Later binds restore that size, not a 15 or 12 dip size left by an
        // earlier item.
        Object defaultSize = tvView.getTag(R.id.tv_tab_name);
        if (defaultSize == null) {
            defaultSize = tvView.getTextSize();
            tvView.setTag(R.id.tv_tab_name, defaultSize);
        }
        tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaultSize);
        // Empty strings become INVISIBLE rather than GONE, so they still take up their slot in the
        // strip.
        if (!TextUtils.isEmpty(s)) {
            tvView.setVisibility(View.VISIBLE);
            int position = baseViewHolder.getLayoutPosition();
            // Example: with mPosition 5, row 5 gets 15dip #3396FB, rows 4 and 6 get 12dip #666666,
            // and rows 3 and 7 get 12dip #999999. Every other row keeps the default size in
            // #999999.
            if (mPosition == position) {
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvView.setTextColor(Color.parseColor("#3396FB"));
            }
            if (mPosition - position == 1) {
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tvView.setTextColor(Color.parseColor("#666666"));
            }
            if (mPosition - position == 2) {
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tvView.setTextColor(Color.parseColor("#999999"));
            }
            if (mPosition - position == -1) {
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tvView.setTextColor(Color.parseColor("#666666"));
            }
            if (mPosition - position == -2) {
                tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tvView.setTextColor(Color.parseColor("#999999"));
            }

        } else {
            tvView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置选择的位置
     */
    public void setPoisition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as setPoisition: it stores the position and redraws all rows.
     */
    public void setSelectPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }
}
