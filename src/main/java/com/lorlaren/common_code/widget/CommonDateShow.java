/*
 * Displays a start date, an end date and a total-days caption in an inflated layout, all filled in
 * by one call to setShowDate.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DateUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.DateTimeUtils;

public class CommonDateShow extends LinearLayout {
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvTotalDay;

    public CommonDateShow(Context context) {
        super(context);
        init(context, null);
    }

    public CommonDateShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonDateShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated straight into this LinearLayout, so findViewById on this view
        // finds the three texts.
        LayoutInflater.from(context).inflate(R.layout.view_common_date_show, this);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvTotalDay = findViewById(R.id.tv_total_day);
        tvEndDate = findViewById(R.id.tv_end_date);
    }

    /**
     * Unlike CommonDatePeriodShow, this does no empty checks: both strings go straight to
     * DateTimeUtils and DateUtils. The count adds one to the difference, so a difference of 2
     * shows "共3天".
     */
    public void setShowDate(String start, String end) {
        tvStartDate.setText(DateTimeUtils.getDayAndWeekMMdd(start));
        tvEndDate.setText(DateTimeUtils.getDayAndWeekMMdd(end));
        int differDay = DateUtils.getDifferDay(start, end)+1;
        tvTotalDay.setText("共" + differDay + "天");
    }
}
