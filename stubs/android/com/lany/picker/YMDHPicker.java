// Stand-in for the year-month-day-hour picker (com.lany.picker), a widget not served here.
package com.lany.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Five NumberPickers in a row (year, month, day, hour, minute; hour and minute only with
 * {@link #setIsShowTime}(true)), built in code. The date stays between the min and max dates,
 * and each picker offers only the values that keep it there. Months are zero-based, as in
 * {@link Calendar}.
 */
public class YMDHPicker extends LinearLayout {

    private final NumberPicker yearSpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker daySpinner;
    private final NumberPicker hourSpinner;
    private final NumberPicker minuteSpinner;
    private final Calendar current = Calendar.getInstance();
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private OnDateChangedListener onDateChangedListener;

    public YMDHPicker(Context context) {
        this(context, null);
    }

    public YMDHPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        minDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        maxDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        current.set(Calendar.SECOND, 0);
        yearSpinner = addSpinner(Calendar.YEAR);
        monthSpinner = addSpinner(Calendar.MONTH);
        daySpinner = addSpinner(Calendar.DAY_OF_MONTH);
        hourSpinner = addSpinner(Calendar.HOUR_OF_DAY);
        minuteSpinner = addSpinner(Calendar.MINUTE);
        monthSpinner.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value + 1);
            }
        });
        setIsShowTime(false);
        updateSpinners();
    }

    private NumberPicker addSpinner(final int field) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    // keep the day within the new month (31 Jan -> Feb gives 28/29 Feb)
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, newVal);
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(field, newVal);
                }
                updateSpinners();
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(YMDHPicker.this, getYear(), getMonth(),
                            getDayOfMonth(), getHourOfDay(), getMinute());
                }
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Clamps the date into [min, max] and sets each picker's range and value. */
    private void updateSpinners() {
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        boolean atMin = true;
        boolean atMax = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] spinners = {yearSpinner, monthSpinner, daySpinner, hourSpinner, minuteSpinner};
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int low = atMin ? minDate.get(field) : current.getActualMinimum(field);
            int high = atMax ? maxDate.get(field) : current.getActualMaximum(field);
            NumberPicker spinner = spinners[i];
            if (low > spinner.getMaxValue()) {
                spinner.setMaxValue(high);
                spinner.setMinValue(low);
            } else {
                spinner.setMinValue(low);
                spinner.setMaxValue(high);
            }
            spinner.setWrapSelectorWheel(false);
            spinner.setValue(current.get(field));
            atMin = atMin && current.get(field) == minDate.get(field);
            atMax = atMax && current.get(field) == maxDate.get(field);
        }
    }

    public void setIsShowTime(boolean showTime) {
        hourSpinner.setVisibility(showTime ? VISIBLE : GONE);
        minuteSpinner.setVisibility(showTime ? VISIBLE : GONE);
    }

    public void setMinDate(long minDate) {
        this.minDate.setTimeInMillis(minDate);
        this.minDate.set(Calendar.SECOND, 0);
        this.minDate.set(Calendar.MILLISECOND, 0);
        updateSpinners();
    }

    public void setMaxDate(long maxDate) {
        this.maxDate.setTimeInMillis(maxDate);
        updateSpinners();
    }

    /** Sets the date (month zero-based); it is kept within the min and max dates. */
    public void updateDate(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        current.set(year, month, dayOfMonth, hourOfDay, minute, 0);
        updateSpinners();
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        return current.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return current.get(Calendar.MINUTE);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(YMDHPicker picker, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }
}
