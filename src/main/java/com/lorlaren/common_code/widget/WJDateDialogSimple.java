/*
 * Wraps a year-month-day-hour picker in a layout with confirm, cancel and clear controls, and
 * hands itself to AlertDialogUtil as the content of a dialog. Construction inflates the layout and
 * wires the buttons. show() then records whether hours and minutes are wanted, and the result
 * callback, before opening the dialog. Confirm reads the picker fields and formats them as
 * "yyyy-MM-dd", or as "yyyy-MM-dd HH:mm" with time on. The second pattern is the one updateDate()
 * parses to preset the picker.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.lorlaren.common_code.R;
import com.lany.picker.YMDHPicker;

import java.util.Calendar;
import java.util.Date;

public class WJDateDialogSimple extends LinearLayout {
    private YMDHPicker ymdhPicker;
    private TextView tvClearDate;

    /**
     * Set by show() together with the picker's time columns, so at confirm time it decides whether
     * " HH:mm" is appended.
     */
    private boolean showTimePicker;
    private WJOnDateCheck listener;
    private OnClearListener clearListener;

    public WJDateDialogSimple(Context context) {
        super(context);
        init(context, 0);
    }

    public WJDateDialogSimple(Context context, int themeResId) {
        super(context);
        init(context, themeResId);
    }

    public WJDateDialogSimple(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, 0);
    }

    public WJDateDialogSimple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, 0);
    }

    /**
     * Shared by all four constructors, so the picker and clear view exist before any setter or
     * show() touches them.
     */
    private void init(Context context, int themeResId) {
        inflate(context, R.layout.layout_ymdhpicker, this);
        ymdhPicker = findViewById(R.id.ymdhpicker);
        tvClearDate = findViewById(R.id.tv_clear_date);
        // The default lower bound is twenty years before construction time; setMinDate() or
        // setMinCurrentDate() can replace it later.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -20);
        ymdhPicker.setMinDate(calendar.getTimeInMillis());

        // 初始化
        ymdhPicker.setOnDateChangedListener(new YMDHPicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(YMDHPicker picker, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("-");
                if (monthOfYear + 1 < 10) {
                    sb.append("0").append(monthOfYear + 1);
                } else {
                    sb.append(monthOfYear + 1);
                }
                sb.append("-");
                if (dayOfMonth < 10) {
                    sb.append("0").append(dayOfMonth);
                } else {
                    sb.append(dayOfMonth);
                }
                if (showTimePicker) {
                    sb.append(" ");
                    if (hourOfDay < 10) {
                        sb.append("0").append(hourOfDay);
                    } else {
                        sb.append(hourOfDay);
                    }
                    sb.append(":");
                    if (minute < 10) {
                        sb.append("0").append(minute);
                    } else {
                        sb.append(minute);
                    }
                }
            }
        });
        TextView btn_right = findViewById(R.id.dialog_right_btn);
        TextView btn_left = findViewById(R.id.dialog_left_btn);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's month is zero-based, hence the +1. Each field below ten gets a
                // leading zero, so month index 8 becomes "09" and hour 7 becomes "07", keeping
                // every part fixed-width.
                StringBuilder sb = new StringBuilder();
                sb.append(ymdhPicker.getYear()).append("-");
                if (ymdhPicker.getMonth() + 1 < 10) {
                    sb.append("0").append(ymdhPicker.getMonth() + 1);
                } else {
                    sb.append(ymdhPicker.getMonth() + 1);
                }
                sb.append("-");
                if (ymdhPicker.getDayOfMonth() < 10) {
                    sb.append("0").append(ymdhPicker.getDayOfMonth());
                } else {
                    sb.append(ymdhPicker.getDayOfMonth());
                }
                if (showTimePicker) {
                    sb.append(" ");
                    if (ymdhPicker.getHourOfDay() < 10) {
                        sb.append("0").append(ymdhPicker.getHourOfDay());
                    } else {
                        sb.append(ymdhPicker.getHourOfDay());
                    }
                    sb.append(":");
                    if (ymdhPicker.getMinute() < 10) {
                        sb.append("0").append(ymdhPicker.getMinute());
                    } else {
                        sb.append(ymdhPicker.getMinute());
                    }
                }
                // The formatted text is delivered before the dialog is dismissed; with no listener
                // the dialog just closes.
                if (listener != null) {
                    listener.onSelectItem(sb.toString());
                }
                AlertDialogUtil.dismissDialog();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtil.dismissDialog();
            }
        });
        tvClearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, the dialog is dismissed first and only then is the clear
                // callback run.
                AlertDialogUtil.dismissDialog();
                if (null != clearListener){
                    clearListener.onClear();
                }
            }
        });
    }

    /**
     * Only whether text is empty matters: non-empty shows the clear control, while null or empty
     * hides it.
     */
    public void setClearText(String text){
        if (!TextUtils.isEmpty(text)){
            tvClearDate.setVisibility(View.VISIBLE);
        } else {
            tvClearDate.setVisibility(View.GONE);
        }
    }

    /**
     * The flag and listener are stored before the dialog opens so the confirm handler sees them,
     * and the picker's time columns are switched to match.
     */
    public void show(boolean showTimePicker, WJOnDateCheck listener) {
        this.showTimePicker = showTimePicker;
        this.listener = listener;
        ymdhPicker.setIsShowTime(showTimePicker);
        AlertDialogUtil.showCustomViewDialog(getContext(), this);
    }

    public void setMinDate(long minDate) {
        ymdhPicker.setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        ymdhPicker.setMaxDate(maxDate);
    }

    /**
     * Moves the lower bound to the current instant, replacing the twenty-year default set in init.
     */
    public void setMinCurrentDate(){
        ymdhPicker.setMinDate(System.currentTimeMillis());
    }

    /**
     * Expects "yyyy-MM-dd HH:mm", the confirm format with time. Null or empty input is ignored,
     * and if parsing throws, the exception is dropped and the picker keeps its current value.
     */
    public void updateDate(String signTime) {
        if (ymdhPicker != null && !TextUtils.isEmpty(signTime)) {
            try {
                Date parse = DateUtils.parse(signTime, "yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                // Calendar.MONTH is zero-based like the picker's month, so it is passed unchanged;
                // DATE is the day of month.
                ymdhPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Receives the formatted string built on confirm.
     */
    public interface WJOnDateCheck {
        void onSelectItem(String Item);
    }

    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    public interface OnClearListener {
        void onClear();
    }
}
