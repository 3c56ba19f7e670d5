/*
 * Builds a chip entirely in code: a horizontal row on a gray rounded background, holding a name
 * label and a fixed-size delete icon. Callers fill it through setTvName and
 * setDeleteClickListener. The view keeps no data of its own, so what removing the value does is
 * left wholly to the listener.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * One chosen filter value shown as a chip: its name and a small delete icon. The delete listener
 * decides what removing the value means.
 */
public class FilterItemView extends LinearLayout {

    private final TextView tvName;
    private final ImageView ivDelete;

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.shape_gray_corner_3_bg);
        int pad = DensityUtil.dp2px(context, 6);
        // Left padding is doubled: with a 6 dp step, the text starts 12 dp in, while top, right
        // and bottom get 6 dp each.
        setPadding(pad * 2, pad, pad, pad);
        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvName.setTextColor(getResources().getColor(R.color.color_text_deep));
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivDelete = new ImageView(context);
        ivDelete.setImageResource(R.mipmap.ic_close);
        int size = DensityUtil.dp2px(context, 16);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = pad;
        addView(ivDelete, lp);
    }

    public void setTvName(String name) {
        tvName.setText(name);
    }

    public void setDeleteClickListener(OnClickListener listener) {
        // Only the icon is clickable; a tap on the name does nothing.
        ivDelete.setOnClickListener(listener);
    }
}
