/*
 * Date helpers that convert between dash-separated date strings, Date objects and epoch timestamps
 * held as strings, each building its own SimpleDateFormat. Timestamp inputs to the formatSeconds
 * methods, and the result of parseSecondsTimestamp, are seconds; the other timestamp strings are
 * milliseconds.
 */
package com.ralbetor.market.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String[] todayParts(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String str = sdf.format(date);
        // Splitting on "-" yields year, month and day, in that order.
        return str.split("-");
    }

    /**时间戳 10位*/
    public static String  parseSecondsTimestamp(String dateStr){
        // Input needs six dash-separated fields, year through second; dividing by 1000 drops the
        // milliseconds, and a parse failure returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        String result = null;

        try {
            Date date = sdf.parse(dateStr);
            long time = date.getTime();
            result = String.valueOf(time / 1000);
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isBeforeDate(String oneStr, String twoStr){

        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        try {
            Date oneDate = sdf.parse(oneStr);
            Date twoDate = sdf.parse(twoStr);
            // The comparison is strict, so the same day gives false; a parse failure also gives
            // false.
            result = oneDate.getTime() < twoDate.getTime();
        } catch (Exception e){
            e.printStackTrace();
        }

        return  result;
    }

    public static String formatSecondsTimestamp(String timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(timestamp);
        // The seconds must fit in an int or parseInt throws; multiplying by 1000L in long
        // arithmetic avoids int overflow, e.g. 2,000,000 seconds becomes 2,000,000,000 ms.
        int i = Integer.parseInt(timestamp);
        long l = i * 1000L;
        Date date = new Date(l);
        return sdf.format(date);
    }

    public static String formatMinuteTimestamp(String timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is milliseconds, shown to the minute in the default time zone.
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String formatDayTimestamp(String timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String formatTimeOfDay(String timestamp){
        // Only hour and minute, on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String formatSecondsTimeOfDay(String timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lt = Long.valueOf(timestamp);
        // Same seconds handling as formatSecondsTimestamp: the value must fit in an int.
        int i = Integer.parseInt(timestamp);
        long l = i * 1000L;
        Date date = new Date(l);
        return sdf.format(date);
    }
}
