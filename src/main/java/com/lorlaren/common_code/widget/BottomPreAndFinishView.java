/*
 * Bottom bar with a preview action, a finish action and a count badge. setSelectNumber sets both
 * the look and the enabled flag, and the preview and finish click handlers forward to the listener
 * only while that flag is true. The flag starts false, so taps do nothing until a positive count
 * is set. setOnPreClickListener must be called before the count turns positive, since the enabled
 * handlers invoke the listener directly.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;

public class BottomPreAndFinishView extends LinearLayout {

    private RelativeLayout rlPreview;
    private TextView tvPreview;
    private TextView tvNum;
    private TextView tvFinish;

    OnPreClickListener onPreClickListener;

    /**
     * Kept apart from the View's own enabled state: setEnabled does not change it, and only
     * setSelectNumber does.
     */
    private boolean enabled = false;

    public BottomPreAndFinishView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomPreAndFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomPreAndFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_pre_finish_view, this);
        rlPreview = (RelativeLayout) findViewById(R.id.rl_preview);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        // Preview and finish both use the same flag, so they always enable and disable together.
        tvPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enabled) {
                    onPreClickListener.onClickPre();
                }
            }
        });
        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enabled) {
                    onPreClickListener.onClickFinish();
                }
            }
        });
    }

    /**
     * A zero or negative count disables both actions and uses the grey styles, and a positive
     * count enables them and uses the theme styles. For example, 0 shows "0" on a grey circle and
     * taps are ignored, while 3 shows "3" on a blue dot and both actions fire. The number is shown
     * exactly as given, even when negative.
     */
    public void setSelectNumber(int number) {
        if (number <= 0) {
            enabled =false;
            tvNum.setText("" + number);
            tvPreview.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
            tvNum.setBackgroundResource(R.drawable.shape_gray_circle);
            tvFinish.setBackgroundResource(R.drawable.shape_gray_corner_3_bg);
        } else {
            enabled = true;
            tvNum.setText("" + number);
            tvPreview.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            tvNum.setBackgroundResource(R.drawable.shape_blue_dot);
            tvFinish.setBackgroundResource(R.drawable.shape_blue_3dp_bg);
        }
    }

    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    /**
     * Called only while the count set through setSelectNumber is positive.
     */
    public interface OnPreClickListener{
        void onClickPre();
        void onClickFinish();
    }
}
