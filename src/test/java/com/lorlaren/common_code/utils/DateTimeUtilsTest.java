package com.lorlaren.common_code.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The to-do list's day labels: weekday with the lunar date (LunarUtils' table). */
public class DateTimeUtilsTest {

    private Locale saved;

    @Before
    public void useEnglishWeekdays() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void lunarLabelsFollowTheLunarCalendar() {
        // Lunar new year 2024, and a day in the leap second month of 2023.
        assertEquals("Sat 正月初一", DateTimeUtils.getWeekAndLunr("2024-02-10 08:00:00"));
        assertEquals("Wed 闰二月初一", DateTimeUtils.getWeekAndLunr("2023-03-22"));
        assertEquals("Fri 腊月三十", DateTimeUtils.getWeekAndLunr("2024-02-09"));
        assertEquals("Fri 二十", DateTimeUtils.getlunarWeek("2024-03-29 09:30:00"));
        assertEquals("Sat 廿一", DateTimeUtils.getlunarWeek("2024-03-30 09:30:00"));
    }

    /** Another year's day keeps its 日; a time without seconds is shown as given, not as now. */
    @Test
    public void dayLabelsShowTheGivenDay() {
        assertEquals("2020年03月22日", DateTimeUtils.getChinaMonthAndDay("2020-03-22 08:00:00"));
        assertEquals("2020-05-01 13:45", DateTimeUtils.getRemoveSecond("2020-05-01 13:45"));
    }
}
