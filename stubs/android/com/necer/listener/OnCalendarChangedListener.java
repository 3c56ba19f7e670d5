// Stand-in for NCalendar 3.x (com.necer), a calendar widget not served here: the calendar's callbacks.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {
    /** A day was selected: by a tap ({@code isClick}) or by the program (jump, today, first show). */
    void onCalendarDateChanged(NDate date, boolean isClick);

    /** The calendar folded to a week ({@code isExpand} false) or unfolded to a month (true). */
    void onCalendarStateChanged(boolean isExpand);
}
