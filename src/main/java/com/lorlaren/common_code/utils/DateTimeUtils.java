/*
 * Converts between date strings ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"), Date objects and epoch
 * milliseconds, and renders them as relative or calendar labels in the default time zone and
 * locale. Most methods parse their input with a fresh SimpleDateFormat, read fields through
 * Calendar, and pick an output pattern by comparing against the current clock; no mutable state is
 * shared between calls. Parse failures are absorbed, and depending on the method the result is "",
 * 0, false, null or the current time. isSameDayDate, isContainDate and the lunar labels all go
 * through dateToStamp. The relative labels rely on the toSeconds-to-toDays chain of truncating
 * divisions.
 */
package com.lorlaren.common_code.utils;

import android.util.Log;

import com.raltetor.base.common.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

  /**
   * Pattern that every string-parsing entry point of the relative and short-label methods expects;
   * input in another shape fails to parse and makes those methods return "".
   */
  public static final String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";
  public static final String DATE_YMD_STR_E = "yyyy-MM-dd E";
  public static final String DATE_YMD_E = "yyyy年MM月dd日 E";
  public static final String DATE_MD_E = "MM月dd日 E";
  /**
   * Output pattern for getDayAndWeek when the input falls on the current day: the literal prefix,
   * the weekday name, two spaces, then hour and minute.
   */
  public static final String DATE_TODAY = "今天 E  HH:mm";
  /**
   * Output pattern for getDayAndWeek on any other day, so only the label for the current day omits
   * the month and day.
   */
  public static final String DATE_YMD = "MM-dd  E  HH:mm";
  public static final String DATE_YYYY_MM_DD_EE = "yyyy年MM月dd日  E";
  public static final String DATE_TODAY_E = "今天 E";
  public static final String DATE_MM_DD_EE = "MM-dd E";
  public static final String DATE_MM_DD_TODAY = "MM-dd 今天";

  /**
   * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1; Sunday
   * therefore maps to index 0.
   */
  private static final String[] weeks =
      new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
  /**
   * Millisecond spans used as thresholds. ONE_DAY is computed in int arithmetic but 86,400,000
   * still fits in an int.
   */
  private static final long ONE_MINUTE = 60 * 1000;
  private static final long ONE_HOUR = 60 * 60 * 1000;
  private static final long ONE_DAY = 24 * 60 * 60 * 1000;

  /**
   * Suffixes appended to a count by getRencentTime for past instants.
   */
  private static final String ONE_SECOND_AGO = "秒前";
  private static final String ONE_MINUTE_AGO = "分钟前";
  private static final String ONE_HOUR_AGO = "小时前";
  private static final String ONE_DAY_AGO = "天前";
  /**
   * Suffixes appended by both getCountDownTime overloads for a remaining span.
   */
  private static final String ONE_MINUTE_AFTER = "分后开启";
  private static final String ONE_SECOND_AFTER = "秒后开启";
  private static final String ONE_HOUR_AFTER = "小时后开启";
  private static final String ONE_DAY_AFTER = "天后开启";

  /**
   * Returns a relative label for a past instant, or a "yyyy-MM-dd HH:mm" date when the instant is
   * in the future or at least seven days old. It returns "" when the input does not parse with
   * DATE_FULL_STR.
   */
  public static String getRencentTime(String timer) {
    SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
    Date date = null;
    try {
      date = format.parse(timer);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    if (date == null) {
      return "";
    }
    // The difference is taken against the device clock at call time, so the same input yields
    // different labels on later calls.
    long delTa = new Date().getTime() - date.getTime();
    if (delTa < 0) {
      return getFormaterDate(date);
    }

    // Each bucket truncates. For example, a 500 ms delta gives 0 seconds and is shown as 1. A
    // 90,000 ms delta passes the minute bucket as 90000/1000/60 = 1 minute.
    if (delTa < 1 * ONE_MINUTE) {
      long seconds = toSeconds(delTa);
      return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
    }
    // Minutes stop at 45 rather than 60. A 50-minute delta of 3,000,000 ms gives toHours = 0, and
    // the clamp below turns it into 1 hour.
    if (delTa < 45 * ONE_MINUTE) {
      long minutes = toMinutes(delTa);
      return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
    }
    if (delTa < 24 * ONE_HOUR) {
      long hours = toHours(delTa);
      return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
    }
    // Deltas from one to six whole days land here; from seven days on, the code falls through to
    // the absolute date.
    if (delTa < 7 * ONE_DAY) {
      long days = toDays(delTa);
      return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
    }
    return getFormaterDate(date);
  }

  /*本周内显示今天、昨天或星期，否则显示日期*/
  public static String getEasyReadTime(String timer) {
    // The input must parse with DATE_FULL_STR; otherwise the result is "".
    SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
    Date date = null;
    try {
      date = format.parse(timer);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    if (date == null) {
      return "";
    }
    Calendar caller = Calendar.getInstance();
    // With Monday as the first day, a Sunday shares its WEEK_OF_YEAR with the preceding Monday,
    // which decides the week comparison below.
    caller.setFirstDayOfWeek(Calendar.MONDAY);//星期一是每周第一天
    caller.setTime(date);
    int yearNear = caller.get(Calendar.YEAR);
    int monthNear = caller.get(Calendar.MONTH) + 1;
    int weekNear = caller.get(Calendar.WEEK_OF_YEAR);//周历
    int dayNear = caller.get(Calendar.DAY_OF_MONTH);

    Calendar calnew = Calendar.getInstance();
    calnew.setFirstDayOfWeek(Calendar.MONDAY);
    calnew.setTime(new Date());
    int year = calnew.get(Calendar.YEAR);
    int month = calnew.get(Calendar.MONTH) + 1;
    int week = calnew.get(Calendar.WEEK_OF_YEAR);
    int day = calnew.get(Calendar.DAY_OF_MONTH);
    // The checks go from coarse to fine. Another year gives "yyyy-MM-dd". The same year but
    // another month or week gives "MM-dd". The same week gives a label for the current day, for
    // the day before, or a weekday name.
    if (yearNear == year) {
      if (monthNear == month) {
        if (weekNear == week) {
          if (day == dayNear) {
            return "今天 " + new SimpleDateFormat("HH:mm").format(date);
          } else if (day - dayNear == 1) {
            return "昨天";
          } else {
            // Any other day in the same week, including later ones, returns the weekday name with
            // a trailing space. For example, DAY_OF_WEEK 2 (Monday) reads weeks[1].
            return weeks[caller.get(Calendar.DAY_OF_WEEK) - 1] + " ";
          }
        } else {
          return new SimpleDateFormat("MM-dd").format(date);
        }
      } else {
        return new SimpleDateFormat("MM-dd").format(date);
      }
    } else {
      return getFormaterDateDay(date);
    }
  }

  public static String getFormaterDateDay(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd").format(date);
  }

  /**
   * Returns "MM-dd" when the parsed date is in the current calendar year, and "yyyy-MM-dd"
   * otherwise. Only the year comparison affects the result; unparseable input gives "".
   */
  public static String getTydyMonthAndDay(String timer) {
    SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
    Date date = null;
    try {
      date = format.parse(timer);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    if (date == null) {
      return "";
    }
    Calendar caller = Calendar.getInstance();
    caller.setFirstDayOfWeek(Calendar.MONDAY);//星期一是每周第一天
    caller.setTime(date);
    int yearNear = caller.get(Calendar.YEAR);
    int monthNear = caller.get(Calendar.MONTH);
    int weekNear = caller.get(Calendar.WEEK_OF_YEAR);//周历
    int dayNear = caller.get(Calendar.DAY_OF_MONTH);

    Calendar calnew = Calendar.getInstance();
    calnew.setFirstDayOfWeek(Calendar.MONDAY);
    calnew.setTime(new Date());
    int year = calnew.get(Calendar.YEAR);
    int month = calnew.get(Calendar.MONTH);
    int week = calnew.get(Calendar.WEEK_OF_YEAR);
    int day = calnew.get(Calendar.DAY_OF_MONTH);
    if (yearNear == year) {
      return new SimpleDateFormat("MM-dd").format(date);
    } else {
      return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
  }

  /**
   * Returns the same year-based choice as getTydyMonthAndDay but with dots, either "MM.dd" or
   * "yyyy.MM.dd".
   */
  public static String getDotMonthAndDay(String timer) {
    SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
    Date date = null;
    try {
      date = format.parse(timer);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    if (date == null) {
      return "";
    }
    Calendar caller = Calendar.getInstance();
    caller.setFirstDayOfWeek(Calendar.MONDAY);//星期一是每周第一天
    caller.setTime(date);
    int yearNear = caller.get(Calendar.YEAR);
    int monthNear = caller.get(Calendar.MONTH);
    int weekNear = caller.get(Calendar.WEEK_OF_YEAR);//周历
    int dayNear = caller.get(Calendar.DAY_OF_MONTH);

    Calendar calnew = Calendar.getInstance();
    calnew.setFirstDayOfWeek(Calendar.MONDAY);
    calnew.setTime(new Date());
    int year = calnew.get(Calendar.YEAR);
    int month = calnew.get(Calendar.MONTH);
    int week = calnew.get(Calendar.WEEK_OF_YEAR);
    int day = calnew.get(Calendar.DAY_OF_MONTH);
    if (yearNear == year) {
      return new SimpleDateFormat("MM.dd").format(date);
    } else {
      return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }
  }

  /**
   * Returns the same year-based choice with Chinese month and day markers, adding the year only
   * for dates outside the current year.
   */
  public static String getChinaMonthAndDay(String timer) {
    SimpleDateFormat format = new SimpleDateFormat(DATE_FULL_STR);
    Date date = null;
    try {
      date = format.parse(timer);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    if (date == null) {
      return "";
    }
    Calendar caller = Calendar.getInstance();
    caller.setFirstDayOfWeek(Calendar.MONDAY);//星期一是每周第一天
    caller.setTime(date);
    int yearNear = caller.get(Calendar.YEAR);
    int monthNear = caller.get(Calendar.MONTH);
    int weekNear = caller.get(Calendar.WEEK_OF_YEAR);//周历
    int dayNear = caller.get(Calendar.DAY_OF_MONTH);

    Calendar calnew = Calendar.getInstance();
    calnew.setFirstDayOfWeek(Calendar.MONDAY);
    calnew.setTime(new Date());
    int year = calnew.get(Calendar.YEAR);
    int month = calnew.get(Calendar.MONTH);
    int week = calnew.get(Calendar.WEEK_OF_YEAR);
    int day = calnew.get(Calendar.DAY_OF_MONTH);
    if (yearNear == year) {
      return new SimpleDateFormat("MM月dd日").format(date);
    } else {
      return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
  }

  /**
   * The first argument is treated as the later instant in milliseconds and the second as the
   * earlier one. The label describes the remaining span, or is "" when the span is not positive or
   * is 20 days or more.
   */
  public static String getCountDownTime(long timer, long targetData) {
    long delTa = timer - targetData;
    if (delTa <= 0) {
      return "";
    }
    if (delTa < 1 * ONE_MINUTE) {
      long seconds = toSeconds(delTa);
      return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AFTER;
    }
    // Unlike getRencentTime, minutes run up to a full hour here. For example, 59 minutes 59
    // seconds gives 59 minutes.
    if (delTa < 60 * ONE_MINUTE) {
      long minutes = toMinutes(delTa);
      return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AFTER;
    }
    if (delTa < 24 * ONE_HOUR) {
      long hours = toHours(delTa);
      return (hours <= 0 ? 1 : hours) + ONE_HOUR_AFTER;
    }
    // A span of 19.9 days truncates to 19. Anything from exactly 20 days up falls through to "".
    if (delTa < 20 * ONE_DAY) {
      long days = toDays(delTa);
      return (days <= 0 ? 1 : days) + ONE_DAY_AFTER;
    }
    return "";
  }

  /**
   * Same buckets as the two-argument overload, applied directly to a precomputed span in
   * milliseconds.
   */
  public static String getCountDownTime(long timer) {

    long delTa = timer;
    if (delTa <= 0) {
      return "";
    }
    if (delTa < 1 * ONE_MINUTE) {
      long seconds = toSeconds(delTa);
      return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AFTER;
    }
    if (delTa < 60 * ONE_MINUTE) {
      long minutes = toMinutes(delTa);
      return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AFTER;
    }
    if (delTa < 24 * ONE_HOUR) {
      long hours = toHours(delTa);
      return (hours <= 0 ? 1 : hours) + ONE_HOUR_AFTER;
    }
    if (delTa < 20 * ONE_DAY) {
      long days = toDays(delTa);
      return (days <= 0 ? 1 : days) + ONE_DAY_AFTER;
    }
    return "";
  }

  public static String getFormaterDate(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
  }

  /**
   * Each step divides the previous unit, so every conversion truncates toward zero. For example,
   * toDays(172,799,999) = 1.
   */
  private static long toSeconds(long date) {
    return date / 1000L;
  }

  private static long toMinutes(long date) {
    return toSeconds(date) / 60L;
  }

  private static long toHours(long date) {
    return toMinutes(date) / 60L;
  }

  private static long toDays(long date) {
    return toHours(date) / 24L;
  }

  /**
   * Approximates a month as 30 whole days.
   */
  private static long toMonths(long date) {
    return toDays(date) / 30L;
  }

  //判断是否是今天
  public static boolean isToday(String date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date d = null;
    try {
      d = sdf.parse(date);
      Calendar caller = Calendar.getInstance();
      caller.setTime(d);
      int yearNear = caller.get(Calendar.YEAR);
      int monthNear = caller.get(Calendar.MONTH) + 1;
      int dayNear = caller.get(Calendar.DAY_OF_MONTH);

      Calendar calnew = Calendar.getInstance();
      calnew.setTime(new Date());
      int year = calnew.get(Calendar.YEAR);
      int month = calnew.get(Calendar.MONTH) + 1;
      int day = calnew.get(Calendar.DAY_OF_MONTH);
      // True only when year, month and day all match the current date in the default time zone; a
      // parse failure is logged and yields false.
      if (yearNear == year && monthNear == month && dayNear == day) {
        return true;
      }
    } catch (ParseException e) {
      Log.e("解析日期错误", "解析日期错误");
    }
    return false;
  }

  //判断两个日期是否为同一天
  public static boolean isSameDayDate(String date1, String date2) {
    long date1l = DateTimeUtils.dateToStamp(date1);
    long date2l = DateTimeUtils.dateToStamp(date2);
    Date d;
    Calendar caller = null;
    int yearNear0 = 0;
    int monthNear0 = 0;
    int dayNear0 = 0;
    caller = Calendar.getInstance();
    d = new java.util.Date(date1l);
    caller.setTime(d);
    yearNear0 = caller.get(Calendar.YEAR);
    monthNear0 = caller.get(Calendar.MONTH) + 1;
    dayNear0 = caller.get(Calendar.DAY_OF_MONTH);

    caller = Calendar.getInstance();
    d = new java.util.Date(date2l);
    caller.setTime(d);
    int yearNear1 = caller.get(Calendar.YEAR);
    int monthNear1 = caller.get(Calendar.MONTH) + 1;
    int dayNear1 = caller.get(Calendar.DAY_OF_MONTH);
    // Hours and minutes are ignored: 00:00 and 23:59 on the same calendar day give true.
    if (yearNear0 == yearNear1 && monthNear0 == monthNear1 && dayNear0 == dayNear1) {
      return true;
    } else {
      return false;
    }
  }

  //判断两个时间戳是否为同一天
  public static boolean isSameDayStamp(long date1, long date2) {
    Date d;
    Calendar caller = null;
    int yearNear0 = 0;
    int monthNear0 = 0;
    int dayNear0 = 0;
    caller = Calendar.getInstance();
    d = new java.util.Date(date1);
    caller.setTime(d);
    yearNear0 = caller.get(Calendar.YEAR);
    monthNear0 = caller.get(Calendar.MONTH) + 1;
    dayNear0 = caller.get(Calendar.DAY_OF_MONTH);

    caller = Calendar.getInstance();
    d = new java.util.Date(date2);
    caller.setTime(d);
    int yearNear1 = caller.get(Calendar.YEAR);
    int monthNear1 = caller.get(Calendar.MONTH) + 1;
    int dayNear1 = caller.get(Calendar.DAY_OF_MONTH);
    if (yearNear0 == yearNear1 && monthNear0 == monthNear1 && dayNear0 == dayNear1) {
      return true;
    } else {
      return false;
    }
  }

  //判断是否是生日
  public static boolean isBirthday(String date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date d = null;
    try {
      d = sdf.parse(date);
      Calendar caller = Calendar.getInstance();
      caller.setTime(d);
      int yearNear = caller.get(Calendar.YEAR);
      int monthNear = caller.get(Calendar.MONTH) + 1;
      int dayNear = caller.get(Calendar.DAY_OF_MONTH);

      Calendar calnew = Calendar.getInstance();
      calnew.setTime(new Date());
      int year = calnew.get(Calendar.YEAR);
      int month = calnew.get(Calendar.MONTH) + 1;
      int day = calnew.get(Calendar.DAY_OF_MONTH);
      if (monthNear == month && dayNear == day) {
        return true;
      }
    } catch (ParseException e) {
      Log.e("解析日期错误", "解析日期错误");
    }
    return false;
  }

    /*将时间戳转为月日字符串*/

  public static String stampToMonthAndDay(String s) {
    String res = "";
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
      long time = new Long(s).longValue();
      res = simpleDateFormat.format(new Date(time));
    } catch (Exception e) {
    }

    return res;
  }

    /*将时间戳转为时间字符串*/

  public static String stampToDate(long s) {
    String res = "";
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      long time = new Long(s).longValue();
      res = simpleDateFormat.format(new Date(time));
    } catch (Exception e) {
    }

    return res;
  }

    /*将字符串转为时间戳*/

  public static long dateToStamp(String s) {
    long res = 0;
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = simpleDateFormat.parse(s);
      long ts = date.getTime();
      res = ts;
    } catch (Exception e) {
      try {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = ts;
      } catch (Exception e1) {

      }
    }

    return res;
  }

  /**
   * Returns null rather than throwing when the string does not start with a "yyyy-MM-dd" date.
   */
  public static Date stringToDate(String str) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Date date = null;
    try {
      date = formatter.parse(str);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }

    /*月日 某天 周*/

  public static String getDayAndWeek(String date) {

    String day = DateUtils.getDay(date);
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String dayFormat = DateUtils.getNowTime("yyyy-MM-dd");
    SimpleDateFormat simpleDateFormat = null;

    // The pattern is chosen by comparing the DateUtils.getDay result with today's string from
    // DateUtils.getNowTime("yyyy-MM-dd").
    if (day.equals(dayFormat)) {
      simpleDateFormat = new SimpleDateFormat(DATE_TODAY);
    } else {
      simpleDateFormat = new SimpleDateFormat(DATE_YMD);
    }

    return simpleDateFormat.format(date1);
  }

    /*月日 某天 周*/

  public static String getDayAndWeekFromDay(String date) {
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String dayFormat = DateUtils.getNowTime("yyyy-MM-dd");
    SimpleDateFormat simpleDateFormat = null;

    if (date.equals(dayFormat)) {
      simpleDateFormat = new SimpleDateFormat(DATE_TODAY_E);
    } else {
      simpleDateFormat = new SimpleDateFormat(DATE_MD_E);
    }

    return simpleDateFormat.format(date1);
  }

    /*月日 某天 周*/

  public static String getDayAndWeekMMdd(String date) {
    // A null input returns "" before parsing, and a date-only string matching today uses
    // DATE_MM_DD_TODAY. Unparseable text formats the current date instead.
    if (date == null) {
      return "";
    }
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    String dayFormat = DateUtils.getNowTime("yyyy-MM-dd");
    SimpleDateFormat simpleDateFormat = null;

    if (date.equals(dayFormat)) {
      simpleDateFormat = new SimpleDateFormat(DATE_MM_DD_TODAY);
    } else {
      simpleDateFormat = new SimpleDateFormat(DATE_MM_DD_EE);
    }

    return simpleDateFormat.format(date1);
  }

    /*月日 周 时分*/

  public static String getDayWeekMMdd(String date) {
    // Expects "yyyy-MM-dd HH:mm"; a full string with seconds also parses because trailing text is
    // left unread. On failure the current time is formatted.
    if (date == null) {
      return "";
    }
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    SimpleDateFormat simpleDateFormat = null;

    simpleDateFormat = new SimpleDateFormat(DATE_MM_DD_EE + " HH:mm");

    return simpleDateFormat.format(date1);
  }

  /**
   * Builds the weekday name, a space and the day string from LunarUtils for the instant that
   * dateToStamp returns; unparseable input formats the epoch.
   */
  public static String getlunarWeek(String date) {
    long day = DateTimeUtils.dateToStamp(date);
    Date d = new Date(day);// 给定的时间戳
    SimpleDateFormat sdf2 = new SimpleDateFormat("E");
    LunarUtils lunarUtils = new LunarUtils(day);

    return sdf2.format(d) + " " + lunarUtils.getChinaDayString(lunarUtils.getDay());
  }

  /**
   * Like getlunarWeek but inserts LunarUtils.getMonth() and the month marker before the day
   * string.
   */
  public static String getWeekAndLunr(String date) {
    long day = DateTimeUtils.dateToStamp(date);
    Date d = new Date(day);// 给定的时间戳
    SimpleDateFormat sdf2 = new SimpleDateFormat("E");
    LunarUtils lunarUtils = new LunarUtils(day);

    return sdf2.format(d) + " " + lunarUtils.getMonth() + "月" + lunarUtils.getChinaDayString
        (lunarUtils.getDay());
  }

    /*年月日 周*/

  public static String getYearDayAndWeek(String date) {
    String day = DateUtils.getDay(date);
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    SimpleDateFormat simpleDateFormat = null;

    simpleDateFormat = new SimpleDateFormat(DATE_YMD_E);

    return simpleDateFormat.format(date1);
  }

    /*年月日 周*/

  public static String getYearDayAndWeekStr(String date) {
    String day = DateUtils.getDay(date);
    Date date1 = new Date();
    try {
      date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    SimpleDateFormat simpleDateFormat = null;

    simpleDateFormat = new SimpleDateFormat(DATE_YMD_E);

    return simpleDateFormat.format(date1);
  }

  /**
   * Whole days from startDate to endDate, found by truncating the millisecond difference by
   * 86,400,000. For example, a 47-hour gap gives 1, and a reversed order gives a negative count.
   * Either string failing to parse returns 0.
   */
  public static long getGapCount(String startDate, String endDate) {
    Date fDate;
    Date oDate;
    long days = 0;
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    try {
      fDate = format.parse(startDate);
      oDate = format.parse(endDate);
      long time = oDate.getTime() - fDate.getTime();
      days = time / (1000 * 60 * 60 * 24);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return days;
  }

  public static String getTodayDate() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    return formatter.format(curDate);
  }

  public static String getTodayDateMinut() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    return formatter.format(curDate);
  }

  public static String getTodayDateHanzi() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    return formatter.format(curDate);
  }

  /**
   * Calendar.add rolls over month and year boundaries, so the last day of a month yields the first
   * of the next.
   */
  public static String getTomorrowDate() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, 1);
    Date tomorrow = calendar.getTime();
    return formatter.format(tomorrow);
  }

    /*获取几天后的时间*/
  public static String getFutureDay(int day) {

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, day);
    Date futureDate = calendar.getTime();
    return formatter.format(futureDate);
  }

    /*获取下个月时间*/

  public static String getNextMonth(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastMonthDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.add(Calendar.MONTH, 1);
      Date lastMonth = calendar.getTime();
      lastMonthDate = formatter.format(lastMonth);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastMonthDate;
  }

    /*获取上个月时间*/

  public static String getPrveMonth(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastMonthDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.add(Calendar.MONTH, -1);
      Date lastMonth = calendar.getTime();
      lastMonthDate = formatter.format(lastMonth);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastMonthDate;
  }

    /*获取当前月份第一天*/

  public static String getCurrentMonthLastDay(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastMonthDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.set(Calendar.DAY_OF_MONTH, 1);//设置日为一号
      calendar.add(Calendar.MONTH, 0);
      Date lastMonth = calendar.getTime();
      lastMonthDate = formatter.format(lastMonth);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastMonthDate;
  }

    /*获取当前月份*/

  public static String getCurrentMonth() {
    Calendar calendar = Calendar.getInstance();
    Date d = new Date();
    calendar.setTime(d);
    int month = calendar.get(Calendar.MONTH) + 1;
    if (month == 0) {
      return "";
    } else {
      return month + "";
    }
  }

  /*获取下一天*/

  public static String getNextDay(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastDayDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.add(Calendar.DATE, 1);
      Date lastday = calendar.getTime();
      lastDayDate = formatter.format(lastday);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastDayDate;
  }

  /*获取前一天*/

  public static String getPrveDay(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastDayDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.add(Calendar.DATE, -1);
      Date lastday = calendar.getTime();
      lastDayDate = formatter.format(lastday);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastDayDate;
  }

   /*获取几天后日期*/

  public static String getFewDayLater(String date, int day) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String lastDayDate = "";
    Calendar calendar = Calendar.getInstance();
    Date sdate;
    try {
      sdate = formatter.parse(date);
      calendar.setTime(sdate);
      calendar.add(Calendar.DATE, day);
      Date lastday = calendar.getTime();
      lastDayDate = formatter.format(lastday);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return lastDayDate;
  }

   /*获取本月最后一天时间戳*/

  public static long getLastDayOfMonthStamp(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dd;
    try {
      dd = formatter.parse(date);
      Calendar ca = Calendar.getInstance();
      ca.setTime(dd);
      ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
      return ca.getTime().getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /*获取本月最后一天时间*/

  public static String getLastDayOfMonth(String date) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date dd;
    try {
      dd = formatter.parse(date);
      Calendar ca = Calendar.getInstance();
      ca.setTime(dd);
      ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
      Date lastday = ca.getTime();
      return new SimpleDateFormat("yyyy-MM-dd").format(lastday);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return "";
  }

    /*判断日期范围*/

  public static boolean isContainDate(String checkDate, String startDate, String endDate) {
    long date = DateTimeUtils.dateToStamp(checkDate);
    long startdate = DateTimeUtils.dateToStamp(startDate);
    long enddate = DateTimeUtils.dateToStamp(endDate);
    if (date > startdate && date < enddate) {
      return true;
    } else {
      return false;
    }
  }

  /*作用:判断时间是在今天之前还是之后*/

  public static int compareToDay(String enddate) {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String today = getTodayDate();
    enddate = DateUtils.getFormat(enddate);
    try {
      Date startDate = sdf.parse(today);// 开始时间
      Date endDate1 = sdf.parse(enddate); // 结束时间
      return endDate1.compareTo(startDate);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /*比较两个日期*/

  public static int compareTwoDay(String startdate, String enddate) {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    try {
      Date startDate = sdf.parse(startdate);// 开始时间
      Date endDate = sdf.parse(enddate); // 结束时间
      return endDate.compareTo(startDate);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

    /*去除时间中的秒*/

  public static String getRemoveSecond(String date) {
    Date d = new Date();
    try {
      d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      return date;
    }
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(d);
  }
}
