/*
 * Converts and compares times with java.text and Calendar in the default locale and time zone. The
 * string helpers mix units: timestamp2Str takes seconds and str2long returns milliseconds, which
 * the day-boundary methods divide back to seconds. The comparison methods take milliseconds and
 * build one Calendar per value. They chain upward from minute to hour to day, so the coarser
 * fields are checked first.
 */
package oms.mmc.plug.widget.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String DATE_FORMAT_Y_M_D_H_M = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_FORMAT_Y_M = "yyyy年MM月";
    public static final String DATE_FORMAT_Y_M_D_H = "yyyy年MM月dd日 HH";
    public static final String DATE_FORMAT_H_M = "HH:mm";
    public static final String DATE_FORMAT_Y = "yyyy年";
    public static final String DATE_FORMAT_Y_M_D = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_Y_M_D_H_M_S = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * Maps Calendar's Sunday-first constants (1 to 7) to 0 to 6; any other value falls through to
     * 0, the same as Sunday.
     */
    public static int getWeek(int week) {
        switch (week) {
            case Calendar.SUNDAY:
                return 0;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
        }
        return 0;
    }

    /**
     * 秒
     */
    public static final long SECOND = 1;

    /**
     * 分钟 60秒
     */
    public static final long MINUTE = SECOND * 60;

    /**
     * 小时 60分钟
     */
    public static final long HOUR = SECOND * 3600;

    /**
     * 天 24小时
     */
    public static final long DAY = SECOND * 86400;


    /**
     * 将一个字符串日期，转换为毫秒
     *
     * @param format 格式
     * @param str    时间
     * @return
     */
    public static long str2long(String format, String str) {
        // Parses with the given pattern in the default locale and time zone; a string that fails
        // to parse is printed and gives 0, the same value as the epoch itself.
        long milliseconds = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        try {
            Date date = dateFormat.parse(str);
            milliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param timestamp 时间戳 秒为单位
     * @param format    格式 自定义
     * @return
     */
    public static String timestamp2Str(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The input is in seconds; multiplying by 1000 gives the milliseconds Date expects, so
        // 86400 becomes 86400000, one day after the epoch.
        Date date = new Date(timestamp * 1000);
        return sdf.format(date);
    }


    /**
     * 获取一个时间最近的 开始时间的时间戳
     *
     * @return 以秒为单位的时间戳
     */
    public static long get0TimeOfTimestamp(long timestamp) {
        // Keeps only the local calendar date by formatting it, appends midnight and parses the
        // result back, so the answer is local midnight in seconds; a timestamp at 15:30 local time
        // returns that day's 00:00:00, and a parse failure gives 0.
        String dayTimeStr = timestamp2Str(timestamp, DATE_FORMAT_Y_M_D);
        dayTimeStr += " 00:00:00";
        long dayTime = str2long(DATE_FORMAT_Y_M_D_H_M_S, dayTimeStr);
        return dayTime / 1000;
    }

    /**
     * 获取一个时间最近的 结束 时间的时间戳
     *
     * @return 以秒为单位的时间戳
     */
    public static long getEndTimeOfTimestamp(long timestamp) {
        // Same round trip but with 23:59:59, so the result is the last whole second of the local
        // day.
        String dayTimeStr = timestamp2Str(timestamp, DATE_FORMAT_Y_M_D);
        dayTimeStr += " 23:59:59";
        long dayTime = str2long(DATE_FORMAT_Y_M_D_H_M_S, dayTimeStr);
        return dayTime / 1000;
    }


    /**
     * 比较两个时间，是否为同一天
     *
     * @param now
     * @param last
     * @return
     */
    public static boolean isSameDay(long now, long last) {
        // Inputs here are milliseconds, unlike the second-based helpers above.
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        return isSameDay(nCalendar, lCalendar);
    }

    public static boolean isSameDay(Calendar now, Calendar last) {
        return now.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == last.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == last.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 比较两个时间，是否为同一小时
     *
     * @param now
     * @param last
     * @return
     */
    public static boolean isSameHour(long now, long last) {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        return isSameHour(nCalendar, lCalendar);
    }

    public static boolean isSameHour(Calendar now, Calendar last) {
        return isSameDay(now, last)
                && now.get(Calendar.HOUR_OF_DAY) == last.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isSameMinute(Calendar now, Calendar last) {
        return isSameHour(now, last)
                && now.get(Calendar.MINUTE) == last.get(Calendar.MINUTE);
    }

    public static boolean isSameMinute(long now, long last) {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        return isSameMinute(nCalendar, lCalendar);
    }

    public static boolean isSameExceptYear(long now, long last) {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        // The five-argument set writes year, month, day, hour and minute. Copying last's year into
        // now leaves month, day, hour and minute to decide the minute-level compare, so year and
        // seconds are ignored. Under the default lenient calendar, a February 29 moved into a
        // non-leap year rolls to March 1 and no longer matches.
        nCalendar.set(lCalendar.get(Calendar.YEAR),
                nCalendar.get(Calendar.MONTH),
                nCalendar.get(Calendar.DAY_OF_MONTH),
                nCalendar.get(Calendar.HOUR_OF_DAY),
                nCalendar.get(Calendar.MINUTE));

        return isSameMinute(nCalendar, lCalendar);
    }


    public static boolean isSameExceptMonth(long now, long last) {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        // Both year and month come from last here, so only day, hour and minute are compared; a
        // 31st moved into a 30-day month rolls into the next month and does not match.
        nCalendar.set(lCalendar.get(Calendar.YEAR),
                lCalendar.get(Calendar.MONTH),
                nCalendar.get(Calendar.DAY_OF_MONTH),
                nCalendar.get(Calendar.HOUR_OF_DAY),
                nCalendar.get(Calendar.MINUTE));

        return isSameMinute(nCalendar, lCalendar);
    }

    /**
     * 比较两个时间是否为星期中的同一天
     */
    public static boolean isSameWeek(long now, long last) {
        Calendar nCalendar = Calendar.getInstance();
        nCalendar.clear();
        nCalendar.setTimeInMillis(now);

        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.setTimeInMillis(last);

        // Only the weekday is compared, so two Mondays weeks or years apart return true.
        return lCalendar.get(Calendar.DAY_OF_WEEK) == nCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 比较两个时间是否处于当月
     *
     * @param c1
     * @param c2
     * @return
     */
    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * 比较两个时间是否处于同一年
     *
     * @param c1
     * @param c2
     * @return
     */
    public static boolean isSameYear(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * 返回英文星期和日期。
     *
     * @param calendar
     * @return
     */
    public static String getEnTimeString(Calendar calendar) {
        // Locale.ENGLISH fixes the names whatever the device language; the pattern gives full
        // weekday, short month and two-digit day, e.g. Monday Jan 05.
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE MMM dd", Locale.ENGLISH);
        return sdf2.format(calendar.getTime());
    }

    /**
     * 返回英文星期和日期。
     *
     * @param calendar
     * @return
     */
    public static String getEn2TimeString(Calendar calendar) {
        // Same fields reordered to month, day, weekday, e.g. Jan 05 Monday.
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd EEEE", Locale.ENGLISH);
        return sdf2.format(calendar.getTime());
    }
}
