// Stand-in for NCalendar 3.x (com.necer), a calendar widget not served here: a Chinese lunar date.
package com.necer.entity;

/** The lunar day of a date, as shown under the day number ("初一" ... "三十"). */
public class Lunar {
    public String lunarDayStr;
}
