/*
 * Spacer: a LinearLayout holding one empty TextView created in init, whose height setViewHeight
 * sets to size the gap.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class WJSpaceDividerView extends LinearLayout {

    private TextView textView;

    public WJSpaceDividerView(Context context) {
        super(context);
        init(context, null);
    }

    public WJSpaceDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJSpaceDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textView = new TextView(context);
        // addView without params gives the child LinearLayout.LayoutParams, which is why the cast
        // in setViewHeight holds.
        addView(textView);

    }


    public void setViewHeight(int height) {
        // height is in pixels; setLayoutParams applies it and requests a new layout.
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.height = height;
        textView.setLayoutParams(layoutParams);
    }
}
