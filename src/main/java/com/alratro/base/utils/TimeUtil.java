/*
 * Static date and time helpers built on SimpleDateFormat and Calendar in the default time zone.
 * They format timestamps with patterns, parse text to milliseconds (with -1 on failure), count
 * calendar days between instants, test elapsed gaps against hour, day or minute thresholds, split
 * durations into digits or hour-minute-second parts, and build Chinese relative labels for chat
 * and feed times. Timestamps are epoch milliseconds, except in timeStamp2Date and
 * formatTime(long), which take seconds. Nothing is shared between calls: each one creates its own
 * formatter or Calendar.
 */
package com.alratro.base.utils;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time Convert tools
 */
public class TimeUtil {

    /**
     * hh is the 12-hour clock field, so 13:05 formats as 01:05 with no AM/PM marker.
     */
    public static final String TIME_FORMAT_17 = "hh:mm";
    public static final String TIME_FORMAT_18 = "yyyy年MM月dd日";
    public static final String TIME_FORMAT_19 = "yyyy-MM-dd";

    /**
     * @param timeFormat yyyy-MM-dd此类型
     */
    public static String getCurrentTime(String timeFormat) {
        Date currentTime = new Date(System.currentTimeMillis());
        // The Simplified Chinese locale only changes locale-sensitive fields such as month or
        // weekday names; numeric patterns come out the same as in any locale.
        SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.SIMPLIFIED_CHINESE);
        return format.format(currentTime);
    }

    public static String formatTime(long time, String timeFormat) {
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    /**
     * 检测时间格式
     */
    public static boolean isValidDate(String time, String timeFormat) {
        // SimpleDateFormat is lenient by default, so an out-of-range text such as month 13 rolls
        // over and still counts as valid.
        long date = parseTime(time, timeFormat);
        return date > -1;
    }

    /**
     * 格式化为 yyyy年MM月dd日 HH:mm
     */
    public static String formatTimezxp(long time) {
        // The yyyy-MM-dd HH:mm text has the date in its first 10 characters; the remainder keeps
        // its leading space before HH:mm. Splitting the date on '-' gives year, month and day,
        // which are rejoined with 年, 月 and 日.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT_15);
        String dateString = format.format(new Date(time));
        String firstDate = dateString.substring(0, 10);
        String lastTime = dateString.substring(10);
        String[] a = firstDate.split("-");
        firstDate = a[0] + "年" + a[1] + "月" + a[2] + "日";

        return firstDate + lastTime;
    }

    public static long parseTime(String time, String timeFormat) {
        // Null or empty text returns -1 without creating a formatter.
        if (time == null || time.length() == 0)
            return -1;

        long date = -1;
        try {
            SimpleDateFormat format = new SimpleDateFormat(timeFormat);
            // Only ParseException is caught, so an invalid pattern still throws
            // IllegalArgumentException. parse(String) can stop before the end of the text, so
            // trailing characters after a match are ignored.
            date = format.parse(time).getTime();
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * 判断两个日期相隔天数
     */
    public static int getDaysBetween(String startTimeString, String endTimeString,
            String timeFormat) {
        long startTime = parseTime(startTimeString, timeFormat);
        long endTime = parseTime(endTimeString, timeFormat);
        return getDaysBetween(startTime, endTime);
    }

    /**
     * 判断两个日期相隔天数
     */
    public static int getDaysBetween(long startTime, long endTime) {
        // Both instants are truncated to local midnight before subtracting. So 23:50 on one day to
        // 00:10 on the next gives 1, and an end before the start gives a negative count.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(startTime);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(endTime);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        // Rounded, so a 23- or 25-hour day at a daylight-saving change still counts as one.
        return (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (double) day);
    }

    public static String getTimeStamp() {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, hence the +1. No field is zero-padded, so month 3, day 7 at
        // 09:05:03 gives yyyy-3-7 9:5:3.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
                + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":"
                + c.get(Calendar.MINUTE) + ":"
                + c.get(Calendar.SECOND);
    }

    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || format == null) {
            return "";
        }
        try {
            // Seconds times 1000 gives milliseconds. NumberFormatException extends
            // IllegalArgumentException, so non-numeric seconds and an invalid pattern both end in
            // an empty string.
            Long millis = Long.parseLong(seconds) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
            return sdf.format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * 格式化播放时间，得到 分:秒
     */
    public static String formatPlayTime(long ms) {
        // Example: 3,725,000 ms is 3725 s, which is 62 minutes and 5 seconds. minutes % 60 leaves
        // 2, so the text is 02:05 and whole hours are not shown.
        long totalSeconds = ms / 1000;
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds % 60);
        return String.format("%02d:%02d", minutes % 60, seconds);
    }


    /**
     * 获取当天剩余时间，得到 00:00 字串
     */
    public static String getLeftTime() {
        Calendar c = Calendar.getInstance();
        // The minute part runs 0..59. At 22:30 this gives "01:30", and at 22:00 "02:00".
        int hour = 23 - c.get(Calendar.HOUR_OF_DAY);
        int minute = 60 - c.get(Calendar.MINUTE);
        if (minute == 60) {
            hour++;
            minute = 0;
        }
        String leftTime = (hour < 10 ? "0" + hour : hour) + ":"
                + (minute < 10 ? "0" + minute : minute);
        return leftTime;
    }

    /**
     * 判断时间超时
     *
     * @param type  1==>>day 0==>>minute
     */
    public static boolean isTimeOut(long time1, long time2, int type) {
        boolean flag = false;
        // The gap is truncated to whole seconds and then to whole days or minutes, and it must
        // exceed the threshold. Type 1 needs at least 2 full days; any other type needs at least 3
        // full minutes, so 179 s gives 2 minutes and false. time1 earlier than time2 gives a
        // negative gap and false.
        long time = (time1 - time2) / 1000;
        if (type == 1) {
            time = time / 3600 / 24;
            if (time > 1) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            time = time / 60;
            if (time > 2) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;

    }

    /**
     * 是否超过六小时
     *
     * @param time2 最早时间
     * @param time1 最晚时间
     */
    public static boolean isOverSixHour(long time1, long time2) {
        // Integer division truncates to whole hours, so this is true only from 7 full hours: 6 h
        // 59 min gives 6 and false.
        long time = (time1 - time2) / 1000 / 3600;
        if (time > 6) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否超过一天
     *
     * @param time2 较早的时间
     * @param time1 较晚的时间
     */
    public static boolean isOverOneDay(long time1, long time2) {
        // The same truncation applies here, so it is true only from 25 full hours.
        long time = (time1 - time2) / 1000 / 3600;
        if (time > 24) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSameDate(long times, long otherTimes) {
        // Both instants are compared as local calendar dates in yyyy.MM.dd text, so the time of
        // day does not matter.
        String time = TimeUtil.formatTime(times, TimeUtil.TIME_FORMAT_9);
        String otherTime = TimeUtil.formatTime(otherTimes, TimeUtil.TIME_FORMAT_9);
        return time.equals(otherTime);
    }

    /**
     * 显示消息时间
     */
    public static String showChatTime(long time) {
        String result = "";
        long today = TimeUtil.getTodayStartTimestamp();
        // Milliseconds elapsed since the start of today, and since the start of yesterday.
        long sinceTodayStart = System.currentTimeMillis() - today;
        long sinceYesterdayStart = TimeUtil.getYesterdayStartTimestamp();
        sinceYesterdayStart = System.currentTimeMillis() - sinceYesterdayStart;

        // A time in the future gives a negative gap, so it takes no prefix and shows only the
        // clock part, as today's times do.
        long distance_time = System.currentTimeMillis() - time;
        Date current_date = new Date(time);

        Calendar current_calendar = Calendar.getInstance();
        current_calendar.setTime(current_date);
        // Times since today's midnight skip this block. Older times get a prefix: 昨天 if the gap
        // fits within the time since yesterday's midnight, a weekday name if it is at most seven
        // days, otherwise the full date. Each prefix starts with a space and is followed directly
        // by the clock label.
        if (distance_time > sinceTodayStart) {
            if (distance_time > sinceTodayStart && distance_time <= sinceYesterdayStart) {
                result += " 昨天";
            } else if (distance_time > sinceYesterdayStart && distance_time <= TimeUtil.WEEK) {
                result += " " + TimeUtil.getWeek(current_date);
            } else if (distance_time > TimeUtil.WEEK) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                result += " " + dateFormat.format(current_date);
            }
        }
        int hour = current_calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        // AM_PM AM is morning. Hours 0–5 are labelled 凌晨, 6–11 上午, and every PM hour 下午, all with a
        // 12-hour "hh:mm" time.
        if (current_calendar.get(Calendar.AM_PM) == Calendar.AM) {
            if (hour <= 5)
                result += "凌晨 " + timeFormat.format(current_date);
            else
                result += "上午 " + timeFormat.format(current_date);
        } else {
            result += "下午 " + timeFormat.format(current_date);
        }

        return result;
    }

    /**
     * 获取当天开始时间戳
     */
    public static long getTodayStartTimestamp() {
        // Local midnight at the start of the current day, in the default time zone.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取昨天开始时间戳
     */
    private static long getYesterdayStartTimestamp() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Stepping back one calendar day before truncating lets Calendar handle month and year
        // boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 计算消息发送的星期数
     */
    private static String getWeek(Date date) {
        String result = "星期";
        Calendar current_calendar = Calendar.getInstance();
        current_calendar.setTime(date);
        // Sunday is shown as "星期天".
        switch (current_calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result += "天";
                break;
            case Calendar.MONDAY:
                result += "一";
                break;
            case Calendar.TUESDAY:
                result += "二";
                break;
            case Calendar.WEDNESDAY:
                result += "三";
                break;
            case Calendar.THURSDAY:
                result += "四";
                break;
            case Calendar.FRIDAY:
                result += "五";
                break;
            case Calendar.SATURDAY:
                result += "六";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Millisecond units used by getDaysBetween, getDistanceTime and getTimeFormatText. A month is
     * fixed at 31 days and a year at 12 such months, which is 372 days.
     */
    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    /**
     * 获取两个日期之间的间隔；
     *
     * @return 3x2 数组，索引0：时；索引1：分；索引2：秒；每项为十位与个位
     */
    public static long[][] getDistanceTime(long time1, long time2) {

        long diff;
        long day1 = 0;
        long hour1 = 0;
        long min = 0;
        long sec = 0;
        // Row 0 holds hours, row 1 minutes and row 2 seconds; column 0 is the tens digit and
        // column 1 the units digit.
        long[][] mm = new long[3][2];
        if (time1 < time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }
        // Whole days are computed only to be subtracted, which keeps hours in 0..23; the day count
        // itself is not returned. Example: 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, giving
        // [[0,1],[0,1],[0,1]].
        day1 = diff / day;

        hour1 = diff / hour;
        hour1 = hour1 - day1 * 24;
        min = diff / minute;
        min = min - day1 * 24 * 60 - hour1 * 60;
        // Milliseconds below a whole second are dropped.
        sec = diff / 1000 - day1 * 24 * 60 * 60 - hour1 * 60 * 60 - min * 60;
        if (hour1 < 10) {
            mm[0][0] = 0;
            mm[0][1] = hour1;
        } else {
            mm[0][0] = hour1 / 10;
            mm[0][1] = hour1 % 10;
        }
        if (min < 10) {
            mm[1][0] = 0;
            mm[1][1] = min;
        } else {
            mm[1][0] = min / 10;
            mm[1][1] = min % 10;
        }
        if (sec < 10) {
            mm[2][0] = 0;
            mm[2][1] = sec;
        } else {
            mm[2][0] = sec / 10;
            mm[2][1] = sec % 10;
        }
        return mm;
    }

    /**
     * 判断 是否超过 多少小时 或者 大于
     */
    public static boolean isOverHours(long time1, long time2, int hours) {
        long hour1 = 0;

        // The comparison is >=, so a gap of exactly the given number of whole hours already
        // returns true.
        hour1 = (time1 - time2) / 1000 / 3600;

        if (hour1 >= hours) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 秒转化成时分秒
     */
    public static int[] second2HMSArray(int seconds) {
        int h, m, s;
        // Example: 3725 s is 62 total minutes, giving h=1, m=2 and s=5.
        m = seconds / 60;// 总分钟数
        h = m / 60; // 小时数
        m = m % 60; // 分钟数
        s = seconds % 60;
        return new int[] {h, m, s};
    }

    /**
     * 秒转化成时分秒
     */
    public static String second2HMSString(int seconds) {
        int[] a = second2HMSArray(seconds);
        StringBuffer buff = new StringBuffer();
        // Zero parts are left out and the others are padded to two digits. So 3725 gives
        // 01小时02分05秒, 60 gives 01分, and 0 gives an empty string.
        if (a[0] != 0) {
            buff.append(new DecimalFormat("00").format(a[0]) + "小时");
        }
        if (a[1] != 0) {
            buff.append(new DecimalFormat("00").format(a[1]) + "分");
        }
        if (a[2] != 0) {
            buff.append(new DecimalFormat("00").format(a[2]) + "秒");
        }
        return buff.toString();
    }

    /**
     * 通过字符串创建对应的时间格式
     */
    public static String formatTime(String formatStr, Long time) {
        // time is unboxed here, so a null Long throws NullPointerException.
        Date date = new Date(time);
        return formatTime(formatStr, date);
    }
    /**
     * 通过字符串创建对应的时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(String formatStr, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }
    /**
     * 通过时间戳获取时间显示方式
     * 1:刚刚
     * 2:xx分前
     * 3:xx小时前
     * 4:xx月xx日
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long timekey) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back keeps only whole seconds, so the current milliseconds
        // are dropped before the difference is taken.
        String now = TimeUtil.formatTime("yyyy-MM-dd HH:mm:ss", new Date());
        try {
            Date date_time = df.parse(now);
            long time = date_time.getTime();
            // timekey is in seconds. Under 60 s gives 刚刚. From 1 to 60 whole minutes gives
            // minutes, so 60 min 30 s shows 60分前. From 1 to 23 hours gives hours, and 24 hours or
            // more gives month and day. A future timekey gives a negative gap and 刚刚.
            long diff = time - (timekey * 1000);
            long second = diff / (1000);
            long minute = diff / (60 * 1000);
            long hour = diff / (60 * 60 * 1000);

            if (second < 60) {
                return "刚刚";
            } else if (minute <= 60 && minute >= 1) {
                return minute + "分前";
            } else if (hour < 24 && hour >= 1) {
                return hour + "小时前";
            } else if (hour >= 24) {
                return TimeUtil.formatTime("MM月dd日", timekey * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every gap matches one branch above, so this is reached only when parsing the current
        // time throws.
        return "";
    }


    /**
     * <b>功能描述：时间类型转换成年月，天小时下</b>
     */
    public static String getTimeFormatText(Date curDate) {
        if (curDate == null) {
            return null;
        }
        long diff = new Date().getTime() - curDate.getTime();
        long r;
        // Units are checked from largest to smallest with a strict >. So exactly one day gives
        // 24个小时前, 36 hours gives 1天前, and a future date gives 刚刚.
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    /**
     * 计算年龄
     *
     * @param birthday 传递的时间格式为：月日
     */
    public static int computeAge(@NonNull int ageYear, @NonNull String birthday, int defaultAge) {
        // birthday is month then day as four digits, and ageYear is the birth year. The birthday
        // is placed in the current year; if it has passed, the age is the current year minus the
        // birth year, otherwise one less. A short or non-numeric birthday gives the larger value,
        // and defaultAge is returned only for null.
        if (birthday == null)
            return defaultAge;

        try {
            int day;
            int month;
            Date returnDate = new Date();
            month = Integer.parseInt(birthday.substring(0, 2)) - 1;
            day = Integer.parseInt(birthday.substring(2, 4));
            returnDate.setMonth(month);
            returnDate.setDate(day);

            // 今年生日已过则不减一岁
            if (returnDate.before(new Date())) {
                return getYear() - ageYear;
            } else {
                return getYear() - ageYear - 1;
            }
        } catch (NumberFormatException e1) {
            return getYear() - ageYear;
        } catch (StringIndexOutOfBoundsException e1) {
            return getYear() - ageYear;
        }
    }

    private static int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * HH is the 24-hour field, Z appends the numeric zone offset, and a quoted 'T' is a literal
     * character.
     */
    public static final String TIME_FORMAT_ONE = "yyyy.MM.dd";              //yyyy.MM.dd
    public static final String TIME_FORMAT_TWO = "yyyy.MM.dd HH:mm";        //yyyy.MM.dd HH:mm
    public static final String TIME_FORMAT_THREE = "yyyy.MM.dd HH:mmZ";     //yyyy.MM.dd HH:mmZ
    public static final String TIME_FORMAT_FOUR = "yyyy.MM.dd HH:mm:ss";    //yyyy.MM.dd HH:mm:ss
    public static final String TIME_FORMAT_FIVE = "yyyy.MM.dd HH:mm:ss.SSSZ";//yyyy.MM.dd HH:mm:ss.SSSZ
    public static final String TIME_FORMAT_SIX = "yyyy.MM.dd'T'HH:mm:ss.SSSZ";//yyyy.MM.dd'T'HH:mm:ss.SSSZ
    public static final String TIME_FORMAT_SEVEN = "HH:mm:ss";               //HH:mm:ss
    public static final String TIME_FORMAT_EIGHT = "HH:mm:ss.SS";            //HH:mm:ss.SS

    public static final String TIME_FORMAT_9 = "yyyy.MM.dd";             	//yyyy.MM.dd
    public static final String TIME_FORMAT_10 = "yyyy.MM.dd'T'HH:mm:ss"; 	//yyyy.MM.dd'T'HH:mm:ss
    public static final String TIME_FORMAT_11 = "MM.dd HH:mm";            //MM.dd HH:mm
    public static final String TIME_FORMAT_12 = "MM.dd";            		//MM.dd
    public static final String TIME_FORMAT_13 = "HH:mm";             		//HH:mm
    public static final String TIME_FORMAT_14 = "yy.MM.dd HH:mm";         //yy.MM.dd HH:mm
    public static final String TIME_FORMAT_15 = "yyyy-MM-dd HH:mm";         //yyyy-MM-dd HH:mm

    public static final String TIME_FORMAT_16 = "yyyy年MM月dd日 HH:mm"; //yyyy年MM月dd日 HH:mm

    private static final long MINUTE = 60000L;//1分钟
    private static final long HOUR = 60 * 60000L;//1小时
    private static final long DAY = 24 * 60 * 60000L;//1天
    private static final long MONTH = 31 * 24 * 60 * 60000L;//月
    private static final long YEAR = 12 * 31 * 24 * 60 * 60000L;//年

    /**
     * Seven 24-hour days in milliseconds; showChatTime measures this back from the current moment,
     * not from a midnight.
     */
    private static final long WEEK = 7 * 24 * 60 * 60000L;//1周

}
