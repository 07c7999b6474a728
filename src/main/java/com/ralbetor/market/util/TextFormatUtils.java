/*
 * Formats prices, changes, percentages and ISO time strings for display, and applies color
 * resources to TextViews. Price inputs are scaled: methods dividing by 10 show one decimal, and
 * those dividing by 100 show two. The parse methods format with US symbols so that
 * Float.parseFloat can always read the text back, while the display methods use DecimalFormat with
 * the default locale.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralbetor.market.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormatUtils {
    /**
     * 格式化+说明数据
     */
    public static void setPriceText(Context context, TextView textview, int color, Float data) {
        // "##0.0" always gives one decimal and at least one integer digit: 1234 / 10 shows
        // "123.4". DecimalFormat rounds half-even, so 0.25 shows "0.2".
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        textview.setText(decimalFormat.format(data / 10));
        // A color of 0 means no resource was chosen, so a fixed default color is used.
        if (color == 0) {
            textview.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            textview.setTextColor(context.getResources().getColor(color));
        }
    }
    /**
     * 格式化+说明数据
     */
    public static void setColoredText(Context context, TextView textview, int color, String data) {
        textview.setText(data);
        textview.setTextColor(context.getResources().getColor(color));
    }

    public static void setPriceTextCents(Context context, TextView textview, int color, Float data) {
        // Any exception is swallowed: a null data throws before setText and leaves the view
        // unchanged, while a bad color id leaves the new text with the old color.
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            // 12345 / 100 shows "123.45".
            textview.setText(decimalFormat.format(data / 100));
            textview.setTextColor(context.getResources().getColor(color));
        } catch (Exception e) {
        }
    }

    public static void setSignedPriceText(Context context, TextView textview, int color, Float data) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String str = decimalFormat.format(data);
            // Only a positive value gets "+"; zero shows "0.00", and a negative value keeps the
            // formatter's minus sign.
            if (data > 0) {
                textview.setText("+" + str);
            } else {
                textview.setText(str);
            }
            textview.setTextColor(context.getResources().getColor(color));
        } catch (Exception e) {
        }
    }

    public static void setPlainPriceText(Context context, TextView textview, int color, Float data) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            textview.setText(decimalFormat.format(data));
            textview.setTextColor(context.getResources().getColor(color));
        } catch (Exception e) {
        }
    }

    public static String formatPrice(Context context, Float data) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // 12345 gives "123.45".
        return decimalFormat.format(data / 100);
    }

    public static String formatPriceString(Float data) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(data / 100);
    }

    public static float parsePrice(Float data) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // US symbols guarantee a "." separator, which parseFloat needs; in a comma-decimal locale
        // the text would fail to parse. For example, 1234 becomes "123.4" and then 123.4f.
        return Float.parseFloat(decimalFormat.format(data / 10));
    }

    public static float parsePriceCents(Context context, Float data) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The value is rounded to two decimals and then turned back into a float, so the result is
        // the nearest float rather than an exact two-place value.
        return Float.parseFloat(decimalFormat.format(data / 100));
    }

    public static String formatPercent(Double data) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        // The percent pattern multiplies by 100, so 0.1234 gives "12.34%".
        return decimalFormat.format(data);
    }

    /**
     * DecimalFormat格式化浮点型数据
     */
    public static float parseFloatValue(Context context, Float data) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(decimalFormat.format(data));
    }

    /**
     * 设置涨跌幅文本
     */
    public static void setChangePercentText(Context context, TextView textView, int color, Float data, Float baseline) {
        // Relative change: 110 against a baseline of 100 gives 0.1, shown as "+10.00%"; a zero
        // baseline makes the float division produce infinity or NaN.
        Float percent = (data - baseline) / baseline;
        NumberFormat nf = NumberFormat.getPercentInstance();
        // Raising the minimum to 2 also lifts the percent instance's maximum, so exactly two
        // decimals appear.
        nf.setMinimumFractionDigits(2);
        String resultPercent = nf.format(percent);
        // Only a positive change gets "+"; a negative change already carries the formatter's minus
        // sign.
        if (percent > 0) {
            resultPercent = "+" + resultPercent;
        } else if (percent < 0) {
            resultPercent = "" + resultPercent;
        } else {
            resultPercent = "" + resultPercent;
        }
        textView.setTextColor(context.getResources().getColor(color));
        textView.setText(resultPercent);
    }

    /**
     * 获取涨跌幅
     */
    public static String formatChangePercent(Float data, Float baseline) {
        String resultPercent = "";
        // Same calculation and sign rule as setChangePercentText, but the text is returned instead
        // of applied to a view.
        Float percent = (data - baseline) / baseline;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        resultPercent = nf.format(percent);
        if (percent > 0) {
            resultPercent = "+" + resultPercent;
        } else if (percent < 0) {
            resultPercent = "" + resultPercent;
        } else {
            resultPercent = "" + resultPercent;
        }
        return resultPercent;
    }

    /**
     * 涨跌（前+）
     */
    public static void setChangeText(Context context, TextView textview, int color, Float data, Float basePrice) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        String value = "";

        // The difference is scaled by 10, so 1050 against 1000 shows "5.0".
        value = "" + decimalFormat.format((data - basePrice) / 10);

        // The sign comes from the color resource id, not from the value: only color_f74f54 adds
        // "+".
        switch (color) {
            case R.color.color_f74f54:
                value = "+" + value;
                break;
            case R.color.color_0cb46a:
                value = "" + value;
                break;
            default:
                value = "" + value;
                break;
        }

        textview.setTextColor(context.getResources().getColor(color));
        textview.setText(value);
    }

    public static void setIntChangeText(Context context, TextView textview, int color, int data, int basePrice) {
        String value = "";

        // Plain integer difference, e.g. 7 and 3 give "4", or "+4" with color_f74f54.
        value = "" + (data - basePrice);
        switch (color) {
            case R.color.color_f74f54:
                value = "+" + value;
                break;
            case R.color.color_0cb46a:
                value = "" + value;
                break;
            default:
                value = "" + value;
                break;
        }

        textview.setTextColor(context.getResources().getColor(color));
        textview.setText(value);
    }

    public static void setIsoTimeText(Context context, TextView textview, int color, String data) {
        // Replacing "Z" with " UTC" lets the trailing Z pattern letter, which also accepts general
        // zone names when parsing, read the time as UTC; the input must include milliseconds.
        String utcTime = data.replace("Z", " UTC");
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
            // The result is shown in the device's default time zone.
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String localTime = localFormat.format(gpsUTCDate);
            textview.setTextColor(context.getResources().getColor(color));
            textview.setText(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void setTimeTextWithPrefix(Context context, TextView textview, int color, String data, String prefix, String suffix) {
        String utcTime = data.replace("Z", " UTC");
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
            SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String localTime = localFormat.format(gpsUTCDate);
            textview.setTextColor(context.getResources().getColor(color));
            // A null or empty prefix or suffix adds nothing.
            textview.setText((TextUtils.isEmpty(prefix) ? "" : prefix) + localTime + (TextUtils.isEmpty(suffix) ? "" : suffix));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
