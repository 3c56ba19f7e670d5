/*
 * Compound view that inflates an area filter layout holding a SeekBarView with reset and confirm
 * buttons, and reports button taps to a FilterAreaListener. Reset first returns the seek bar to
 * its reset state and then notifies the listener. Confirm reads the bar's small and big range
 * values at tap time and passes both to the listener. Every constructor chains to the
 * three-argument one, so init runs once per instance.
 */
package com.lorlaren.common_code.widget.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.widget.SeekBarView;

/**
 * desc   : 面积视图
 */
public class FilterAreaView extends LinearLayout {
    // 滚动选择器
    private SeekBarView seekBarView;

    private TextView tvReset;
    private TextView tvSure;

    /**
     * Null until setFilterAreaListener is called. Both tap handlers check it, so taps before then
     * only reset the bar or do nothing.
     */
    private FilterAreaListener listener;

    public FilterAreaView(Context context) {
        this(context, null);
    }

    public FilterAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 填充布局
        LayoutInflater.from(context).inflate(R.layout.view_filter_area, this);

        seekBarView = findViewById(R.id.seek_bar_view);
        tvReset = findViewById(R.id.tv_reset);
        tvSure = findViewById(R.id.tv_sure);

        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarView.reset();
                if (listener != null) {
                    listener.reset();
                }
            }
        });
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm(seekBarView.getSmallRange(), seekBarView.getBigRange());
                }
            }
        });
    }


    public void setFilterAreaListener(FilterAreaListener listener) {
        this.listener = listener;
    }
}
