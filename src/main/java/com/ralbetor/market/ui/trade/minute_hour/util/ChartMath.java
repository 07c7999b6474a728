/*
 * Static helpers for chart scaling and text measurement: a padded symmetric price range, percent
 * formatting, rounding, array extremes, and text sizes from Paint.
 */
package com.ralbetor.market.ui.trade.minute_hour.util;

import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

public class ChartMath {

	/**
	 * Takes the larger distance of min or max from mid, pads it by 7.5%, and returns {top,
	 * bottom}. For example, min 98, max 103 and mid 100 give diff 3.225 and {103.225, 96.775}.
	 */
	public static synchronized double[] computeRange(double min, double max, double mid) {
		double diff = Math.abs(max - mid) > Math.abs(min - mid) ? Math.abs(max - mid) : Math.abs(min - mid);
		double n = 1.075d;
		diff = n * diff;
		return new double[] { mid + diff, mid - diff };
	}

	
	public static float measureText(Paint paint, String text) {
		return paint.measureText(text);
	}

	
	/**
	 * Multiplies a ratio by 100 and keeps two decimals, so 0.01234 becomes "1.23%".
	 */
	public static String formatPercent(double d) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.setMaximumFractionDigits(2);
		d = d * 100;
		return df.format(d) + "%";
	}

	
	public static int getTextWidth(float textSize, String str) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	
	/**
	 * Returns the bounds height of a fixed digit sample, whatever text is later drawn.
	 */
	public static int getTextHeight(float textSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		Rect rect = new Rect();
		String demo = "8.88";
		paint.getTextBounds(demo, 0, demo.length(), rect);

		return rect.height();
	}

	
	public static float getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Rounds the full ascent-to-descent span up to whole pixels.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	
	/**
	 * Returns {max, min} from a sorted copy, leaving the input unchanged. Null or empty input
	 * gives {0, 0}.
	 */
	public synchronized static float[] minAndMax(float[] values) {
		float[] output = new float[2];
		if (values != null && values.length != 0) {
			float[] data = values.clone();
			Arrays.sort(data);
			output[0] = data[data.length - 1];
			output[1] = data[0];
		} else {
			output[0] = 0;
			output[1] = 0;
		}
		return output;
	}

	
	public static double roundDouble(double d, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
		}
		// Going through Double.toString keeps the decimal as printed. So 2.345 at scale 2 rounds
		// half-up to 2.35 rather than by its binary value.
		BigDecimal b = new BigDecimal(Double.toString(d));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
