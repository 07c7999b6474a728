/*
 * Reformats dates for display: a Date, a "yyyy-MM-dd HH:mm:ss" string or a millisecond timestamp
 * string is rendered with a SimpleDateFormat pattern that the caller supplies, using the default
 * locale and time zone.
 */
package com.ralbetor.market.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
    public static String formatDate(Date date, String temple) {
        // A new formatter on each call means no SimpleDateFormat instance is shared, since the
        // class is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        return simpleDateFormat.format(date);
    }

    public static String formatDateString(String date, String temple) {
        String returnDate = "";
        // Null or empty input returns "", and so does text that fails to parse as "yyyy-MM-dd
        // HH:mm:ss".
        if (TextUtils.isEmpty(date)) {
            return returnDate;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date start_date = simpleDateFormat.parse(date);
                return formatDate(start_date, temple);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnDate;
    }

    public static String formatTimestamp(String timestamp, String temple) {
        // The string is read as milliseconds since the epoch.
        long lt = com.ralbetor.market.util.NumberFormatUtils.parseLong(timestamp);
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(temple);
        return simpleDateFormat.format(date);
    }

}
