/*
 * Shows a start date and an end date as two tappable texts, each opening a WJDateDialogSimple
 * picker, and keeps the chosen values as strings in start and end. A pick on the start side may
 * pull end forward to match, while a pick on the end side that falls before start is refused with
 * a toast. Both sides are redrawn through setShowDate, and the listener hears only the side the
 * user picked. Each select icon's visibility acts as the switch that lets its text open a picker.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.OnSelectDateListener;
import com.lorlaren.common_code.utils.DateTimeUtils;

/**
 * 选择时间段的控件
 */
public class CommonDatePeriodShow extends LinearLayout {

    private TextView tvStartDate;
    private ImageView ivSelectStartDate;

    private TextView tvEndDate;
    private ImageView ivSelectEndDate;

    /**
     * When set, the matching picker gets setMinCurrentDate called on it before it is shown.
     */
    private boolean limitStartDate;
    private boolean limitEndDate;

    /**
     * Raw date strings as returned by the picker or passed in by callers; an empty string means no
     * date, and setShowDate then clears that text.
     */
    String start = "";
    String end = "";

    /**
     * Passed to every picker's show call and read each time a dialog opens, so a change takes
     * effect on the next tap.
     */
    private boolean isShowMinutes = false;

    private OnSelectDateListener mListener;


    public CommonDatePeriodShow(Context context) {
        this(context, null);
    }

    public CommonDatePeriodShow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_date_priod_show, this, true);

        tvStartDate = rootView.findViewById(R.id.tv_start_date);
        ivSelectStartDate = rootView.findViewById(R.id.iv_select_start_date);
        tvEndDate = rootView.findViewById(R.id.tv_end_date);
        ivSelectEndDate = rootView.findViewById(R.id.iv_select_end_date);

        // Start defaults to tomorrow while end stays empty. This first text is the plain
        // getDayWeekMMdd string without the spans setShowDate adds, until a setter or a pick
        // redraws it.
        start = DateTimeUtils.getTomorrowDate();
        tvStartDate.setText(DateTimeUtils.getDayWeekMMdd(start));


        tvStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden start icon turns the start text into a display-only field: taps return
                // before any dialog is built.
                if (ivSelectStartDate.getVisibility() != VISIBLE) {
                    return;
                }
                WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(getContext());
                if (limitStartDate) {
                    wjDateDialogSimple.setMinCurrentDate();
                }
                // Opens the picker on the current start when one exists, otherwise on the dialog's
                // own default.
                if (!TextUtils.isEmpty(getStartDate())) {
                    wjDateDialogSimple.updateDate(getStartDate());
                }

                wjDateDialogSimple.show(isShowMinutes, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String dealSelectDate) {
                        start = dealSelectDate;
                        // Keeps end no earlier than start by comparing dateToStamp values. For
                        // example, if end is the 3rd and the user picks the 5th as start, end also
                        // becomes the 5th. When end is empty there is nothing to compare.
                        if (!TextUtils.isEmpty(end)) {
                            long endTimestamp = DateTimeUtils.dateToStamp(end);
                            long startTimestamp = DateTimeUtils.dateToStamp(dealSelectDate);
                            if (endTimestamp < startTimestamp) {//开始时间大于结束时间，设置结束时间=开始时间
                                end = dealSelectDate;
                            }
                        }
                        setShowDate(start, end);
                        if (mListener != null) {
                            // Only selectStart fires here, even when end was moved above, so a
                            // listener that tracks end should read getEndDate.
                            mListener.selectStart(dealSelectDate);
                        }
                    }
                });
            }
        });

        tvEndDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSelectEndDate.getVisibility() != VISIBLE) {
                    return;
                }
                WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(getContext());
                if (limitEndDate) {
                    wjDateDialogSimple.setMinCurrentDate();
                }
                if (!TextUtils.isEmpty(getEndDate())) {
                    wjDateDialogSimple.updateDate(getEndDate());
                }

                wjDateDialogSimple.show(isShowMinutes, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String dealSelectDate) {
                        // End is validated against start rather than adjusted: a pick earlier than
                        // start shows a toast and returns before end, the text or the listener
                        // change. When start is empty, any end is accepted.
                        if (!TextUtils.isEmpty(start)) {
                            long startTimestamp = DateTimeUtils.dateToStamp(start);
                            long endTimestamp = DateTimeUtils.dateToStamp(dealSelectDate);
                            if (startTimestamp > endTimestamp) {//开始时间大于结束时间
                                ToastView.showAutoDismiss(getContext(), "结束时间不能小于开始时间");
                                return;
                            }
                        }
                        end = dealSelectDate;
                        setShowDate(start, end);
                        if (mListener != null) {
                            mListener.selectEnd(dealSelectDate);
                        }
                    }
                });
            }
        });

    }

    /**
     * Each non-empty date is turned into getDayWeekMMdd text, split on spaces, and rebuilt as
     * first token, second token in full-width brackets, then third token. Any further tokens are
     * dropped, and fewer than three tokens throw an ArrayIndexOutOfBoundsException. Only the
     * display changes; the start and end fields are set by the callers.
     */
    public void setShowDate(String start, String end) {
        if (!TextUtils.isEmpty(start)) {
            String showDate = DateTimeUtils.getDayWeekMMdd(start);
            String[] split = showDate.split(" ");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int endIndex = split[0].length();
            // The span range is the bracketed middle part: the second token plus the two brackets.
            // With tokens "A", "BB", "C" the text is "A（BB）C", endIndex is 1 and infoIndex is 1 +
            // 2 + 2 = 5, so the grey colour and 0.7 size cover indexes 1 to 4.
            int infoIndex = endIndex + split[1].length() + 2;
            builder.append(split[0]);
            builder.append("（");
            builder.append(split[1]);
            builder.append("）");
            builder.append(split[2]);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(span, endIndex, infoIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            builder.setSpan(sizeSpan, endIndex, infoIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvStartDate.setText(builder);
        } else {
            tvStartDate.setText("");
        }
        // Same building and styling as the start branch, applied to the end text.
        if (!TextUtils.isEmpty(end)) {
            String showDate = DateTimeUtils.getDayWeekMMdd(end);
            String[] split = showDate.split(" ");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int endIndex = split[0].length();
            int infoIndex = endIndex + split[1].length() + 2;
            builder.append(split[0]);
            builder.append("（");
            builder.append(split[1]);
            builder.append("）");
            builder.append(split[2]);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(span, endIndex, infoIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            builder.setSpan(sizeSpan, endIndex, infoIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvEndDate.setText(builder);
        } else {
            tvEndDate.setText("");
        }
    }

    /**
     * Stores end without comparing it to start. Only picks made through the dialogs are checked,
     * and the listener is not called.
     */
    public void setEndDate(String end) {
        this.end = end;
        setShowDate(start, this.end);
    }

    /**
     * Like setEndDate, this does no ordering check and does not pull end forward.
     */
    public void setStarDate(String starDate) {
        this.start = starDate;
        setShowDate(starDate, end);
    }

    /**
     * Also controls whether tapping the start text opens a picker, because the click handler
     * checks this icon's visibility.
     */
    public void setIvSelectStartDateVisible(boolean visible) {
        ivSelectStartDate.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIvSelectEndDateVisible(boolean visible) {
        ivSelectEndDate.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLimitStartDate(boolean limitStartDate) {
        this.limitStartDate = limitStartDate;
    }

    public void setLimitEndDate(boolean limitEndDate) {
        this.limitEndDate = limitEndDate;
    }

    public void setShowMinutes(boolean showMinutes) {
        isShowMinutes = showMinutes;
    }

    public String getStartDate() {
        return start;
    }

    public String getEndDate() {
        return end;
    }

    /**
     * Returns the DateUtils difference plus one as a string, so a difference of 0 gives "1". When
     * either date is empty it returns an empty string.
     */
    public String getDifferDay() {
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            int differDay = DateUtils.getDifferDay(start, end);
            return String.valueOf(differDay + 1);
        } else {
            return "";
        }
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.mListener = listener;
    }


}
