// Stand-in for NCalendar 3.x (com.necer), a calendar widget not served here: a calendar day.
package com.necer.entity;

import android.icu.util.ChineseCalendar;

import org.joda.time.LocalDate;

/** A day with its Chinese lunar day (worked out with the platform's ICU ChineseCalendar, API 24+). */
public class NDate {

    private static final String[] UNITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public LocalDate localDate;
    public Lunar lunar;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
        this.lunar = new Lunar();
        ChineseCalendar chinese = new ChineseCalendar(localDate.toDate());
        lunar.lunarDayStr = lunarDay(chinese.get(ChineseCalendar.DAY_OF_MONTH));
    }

    /** 1 -> 初一, 10 -> 初十, 15 -> 十五, 20 -> 二十, 21 -> 廿一, 30 -> 三十. */
    static String lunarDay(int day) {
        if (day <= 10) {
            return "初" + UNITS[day];
        } else if (day < 20) {
            return "十" + UNITS[day - 10];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + UNITS[day - 20];
        }
        return "三十";
    }
}
