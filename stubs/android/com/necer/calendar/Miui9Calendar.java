// Stand-in for NCalendar 3.x (com.necer), a calendar widget not served here: the foldable month/week calendar.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

/**
 * A calendar built in code: a row of weekday names (Sunday first) over either the selected
 * day's month (six weeks, state {@link #MONTH}) or its week (state {@link #WEEK}). Each cell shows
 * the day and its lunar day; tapping one selects it. Every selection, and the first showing,
 * reaches the listener.
 */
public class Miui9Calendar extends LinearLayout {

    public static final int MONTH = 101;
    public static final int WEEK = 102;
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF3396FB;

    private final LinearLayout grid;
    private int state = MONTH;
    private LocalDate selected = new LocalDate();
    private OnCalendarChangedListener listener;
    private boolean shown;

    public Miui9Calendar(Context context) {
        this(context, null);
    }

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            header.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        build();
    }

    private TextView cell(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    /** Fills the grid with the weeks of the current state around the selected day. */
    private void build() {
        grid.removeAllViews();
        LocalDate first = state == MONTH ? selected.withDayOfMonth(1) : selected;
        LocalDate start = first.minusDays(first.getDayOfWeek() % 7);
        int weeks = state == MONTH ? 6 : 1;
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int d = 0; d < 7; d++) {
                final LocalDate day = start.plusDays(w * 7 + d);
                NDate nDate = new NDate(day);
                TextView view = cell(day.getDayOfMonth() + "\n" + nDate.lunar.lunarDayStr);
                if (day.equals(selected)) {
                    view.setBackgroundColor(SELECTED_COLOR);
                    view.setTextColor(Color.WHITE);
                } else if (state == MONTH && day.getMonthOfYear() != selected.getMonthOfYear()) {
                    view.setTextColor(Color.LTGRAY);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day, true);
                    }
                });
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(row);
        }
    }

    private void select(LocalDate date, boolean isClick) {
        selected = date;
        build();
        if (listener != null) {
            listener.onCalendarDateChanged(new NDate(date), isClick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    select(selected, false);
                }
            });
        }
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    /** {@link #MONTH} or {@link #WEEK}. */
    public int getState() {
        return state;
    }

    public void toWeek() {
        setState(WEEK);
    }

    public void toMonth() {
        setState(MONTH);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        build();
        if (listener != null) {
            listener.onCalendarStateChanged(newState == MONTH);
        }
    }

    public void toToday() {
        select(new LocalDate(), false);
    }

    /** Selects a "yyyy-MM-dd" date. */
    public void jumpDate(String formatDate) {
        select(LocalDate.parse(formatDate), false);
    }
}
