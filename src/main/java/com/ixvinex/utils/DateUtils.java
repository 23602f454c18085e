/*
 * Formats the current time and converts between date strings, second-based timestamp strings, Date
 * objects and millisecond longs. Each call creates a new SimpleDateFormat in the default time
 * zone. The string-to-timestamp helpers expect the yyyy-MM-dd HH:mm pattern, and the to* and
 * getDate helpers take seconds and multiply them by 1000.
 */
package com.ixvinex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String getYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    /**
     * Calendar.MONTH counts from 0, so January becomes "1"; values are not zero-padded.
     */
    public static String getMonth() {
        return (Calendar.getInstance().get(Calendar.MONTH)+1) + "";
    }

    public static String getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
    }

    public static String getHourOfDay() {
        // Hour plus one, wrapped to the clock: at 23:xx this gives "0" and getHourOfDayMore "1".
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+1) % 24 + "";
    }

    public static String getHourOfDayMore() {
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+2) % 24 + "";
    }

    public static String getMinute() {
        return (Calendar.getInstance().get(Calendar.MINUTE)) + "";
    }

    public static String getTime(String user_time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d;
        String re_time = null;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            // The first ten digits of a 13-digit millisecond value equal whole seconds, e.g.
            // 1234567890123 gives "1234567890"; a parse failure leaves null.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {

        }
        return re_time;
    }

    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        // Same conversion as getTime but by division, and it throws ParseException instead of
        // returning null.
        res = String.valueOf(ts / 1000);
        return res;
    }

    public static String toMonth(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        // The input is in seconds; a non-numeric string throws NumberFormatException.
        return sdf.format(new Date(Long.parseLong(s) * 1000));
    }

    public static String toDay(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date(Long.parseLong(s) * 1000));
    }

    public static String toHour(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return sdf.format(new Date(Long.parseLong(s) * 1000));
    }

    public static String getDate(String s) {
        // Month, day and hour, each two digits, separated by the literal characters in the
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时");
        return sdf.format(new Date(Long.parseLong(s) * 1000));
    }



    public static String dateToString(Date date, String format){
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String longToString(long time, String format) throws ParseException {
        Date date=longToDate(time, format);
        return dateToString(date, format);
    }

    public static Date stringToDate(String strTime, String format) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(strTime);
        return date;
    }

    public static Date longToDate(long time, String format) throws ParseException{
        // Formatting and then parsing drops whatever the pattern lacks, so with "yyyy-MM-dd" the
        // result is midnight of that day.
        Date d= new Date(time);
        String dateStr=dateToString(d, format);
        return stringToDate(dateStr, format);
    }
    public static long stringToLong(String data, String format) throws ParseException{
        Date date=stringToDate(data, format);
        if(date==null){
            return 0;
        }else{
            // Returns epoch milliseconds, not seconds like the timestamp helpers above.
            return dateToLong(date);}
    }

    public static long dateToLong(Date date){
        return date.getTime();
    }

}
