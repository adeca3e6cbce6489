/*
 * Date helpers over "yyyy-MM-dd" strings and Calendars. All parsing and formatting go through
 * mParse and mFormat, which build a new SimpleDateFormat in the default locale and time zone on
 * every call. Day-level comparisons go through dayNumber, which counts whole local days since the
 * epoch, so compare_calendar, todayBookNotice and dayForWeek ignore the time of day.
 */
package com.alsaria.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类，日期字符串格式为yyyy-MM-dd
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday 1 through
     * Saturday 7.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Each call builds its own formatter, so concurrent callers never share SimpleDateFormat
     * state. Text that does not match the pattern throws ParseException.
     */
    public static Date mParse(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    public static String mFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurrentDay() {
        return mFormat(new Date(), DAY_PATTERN);
    }

    /**
     * 毫秒时间戳转为日期字符串
     */
    public static String timeStamp2Date(String timeStamp, String pattern) {
        if (StringUtil.equalsNullOrEmpty(timeStamp)) {
            return "";
        }
        // The value is read as epoch milliseconds, after trimming. Text that is not a number
        // throws NumberFormatException, while null, "" or "null" return "".
        return mFormat(new Date(Long.parseLong(timeStamp.trim())), pattern);
    }

    /**
     * 只比较年月日：同一天为0，c1在前为负数，c1在后为正数
     */
    public static int compare_calendar(Calendar c1, Calendar c2) {
        // Long.signum reduces any day difference to -1, 0 or 1. For example, days three apart
        // return -1 or 1.
        return Long.signum(dayNumber(c1) - dayNumber(c2));
    }

    /**
     * date1晚于date2时为-1，早于时为1，同一天或无法解析时为0
     */
    public static int compare_date(String date1, String date2) {
        try {
            Date d1 = mParse(date1, DAY_PATTERN);
            Date d2 = mParse(date2, DAY_PATTERN);
            // Both strings parse to midnight of their day, so comparing the millisecond values
            // compares whole days.
            if (d1.getTime() > d2.getTime()) {
                return -1;
            } else if (d1.getTime() < d2.getTime()) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 距今天的天数，今天为0，今天以前为负数，不可预订
     */
    public static int todayBookNotice(Calendar calendar) {
        // Both sides become day numbers first. For example, with now at 23:59 and the calendar at
        // 00:05 the next day, the result is 1.
        return (int) (dayNumber(calendar) - dayNumber(Calendar.getInstance()));
    }

    /**
     * 星期，如"周三"
     */
    public static String dayForHotelWeek(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(mParse(date, DAY_PATTERN));
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天、明天、后天，其他日期为星期
     */
    public static String dayForWeek(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(mParse(date, DAY_PATTERN));
        // Days further ahead than day two, and all past days, get a weekday name.
        switch (todayBookNotice(c)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        }
    }

    /**
     * 两个日期之间（含两端）的所有日期
     */
    public static List<String> getBetweenDate(String start, String end) {
        List<String> dates = new ArrayList<String>();
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(mParse(start, DAY_PATTERN));
            Date endDate = mParse(end, DAY_PATTERN);
            // Both ends are included: equal start and end give one entry, and a start after the
            // end gives an empty list. A parse failure is logged, and the dates collected so far,
            // none, are returned.
            while (!c.getTime().after(endDate)) {
                dates.add(mFormat(c.getTime(), DAY_PATTERN));
                c.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * 本地时区下的天序号
     */
    private static long dayNumber(Calendar calendar) {
        // Adding the zone offset, daylight saving included, moves UTC millis onto local wall time
        // before dividing, so each local midnight starts a new number. For example, at UTC+8 a
        // moment at 20:00 UTC already counts as the next local day.
        long millis = calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        return millis / DAY_MILLIS;
    }
}
