/*
 * Formats time strings for display, either millisecond timestamps or UTC text, by delegating to
 * DateUtils and choosing which of its formats applies.
 */
package com.ralbetor.market.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * 毫秒时间戳：showDate 为 true 时显示日期，否则显示时间（不是今天时带日期）
     */
    public static void showTime(String time, TextView textView, boolean showDate) {
        if (showDate) {
            textView.setText(DateUtils.formatDayTimestamp(time));
        } else if (isToday(Long.parseLong(time))) {
            textView.setText(DateUtils.formatTimeOfDay(time));
        } else {
            textView.setText(DateUtils.formatMinuteTimestamp(time));
        }
    }

    /**
     * UTC 时间（如 2019-08-01T10:00:00.000Z）转为本地日期
     */
    public static String formatDate(String utcTime) {
        // A new SimpleDateFormat is made per call because instances of that class are not safe to
        // share between threads.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        try {
            // Turning the trailing Z into a space and UTC lets the Z pattern letter read the zone.
            return DateUtils.formatDate(utcFormat.parse(utcTime.replace("Z", " UTC")));
        } catch (ParseException e) {
            // Text that does not parse is returned unchanged instead of failing.
            return utcTime;
        }
    }

    public static void formatTime(String utcTime, TextView textView, String prefix) {
        textView.setText(prefix + formatDate(utcTime));
    }

    public static boolean isSameDay(String time, String otherTime) {
        return DateUtils.formatDayTimestamp(time).equals(DateUtils.formatDayTimestamp(otherTime));
    }

    public static boolean isToday(long time) {
        return DateUtils.formatDayTimestamp(String.valueOf(time)).equals(DateUtils.formatDate(new Date()));
    }
}
