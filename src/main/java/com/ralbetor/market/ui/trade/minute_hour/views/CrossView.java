/*
 * Draws a crosshair overlay for the point given by setCrossInfo: a horizontal line at y between a
 * left price label and a right percent label, a vertical line at x, and a time label along the
 * top. x is relative to the chart, so every x-based drawing is shifted right by
 * leftPriceTextWidth. The price label has two decimals for typeCode "HG_NI" and none otherwise,
 * with grouping commas passed through AppHelper.removeCommas. Nothing is drawn while crossInfo is
 * null or either coordinate is negative.
 */
package com.ralbetor.market.ui.trade.minute_hour.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetor.market.R;
import com.ralbetor.market.ui.trade.minute_hour.entity.LightSpotInfo;
import com.ralbetor.market.ui.trade.minute_hour.util.ChartMath;
import com.ralbetor.market.util.tools.AppHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class CrossView extends View {
    private float leftPriceTextWidth;
    private LightSpotInfo crossInfo;
    /**
     * Stroke width given to the label box paints in all three label methods.
     */
    private float lineStrokeWidth = 0.001f;
    private int frameColor = Color.parseColor("#77000000");
    private int fillColor = Color.parseColor("#77000000");
    private int textColor = Color.parseColor("#EEEEEE");
    private float textSize;
    private String typeCode;
    /**
     * Format number
     */
    private NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.US);

    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed two decimals, so 1234.5 formats as "1,234.50" before commas are removed.
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(2);
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
    }

    /**
     * Replacing the info only schedules a redraw; passing null hides the crosshair on the next
     * draw.
     */
    public void setCrossInfo(LightSpotInfo crossInfo) {
        this.crossInfo = crossInfo;
        postInvalidate();
    }

    public void setLeftPriceTextWidth(float leftPriceTextWidth) {
        this.leftPriceTextWidth = leftPriceTextWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCross(canvas);
    }

    private void drawCross(Canvas canvas) {
        if (canvas == null || crossInfo == null) {
            return;
        }
        int color = Color.parseColor("#b5b5b5");
        float textHeight = ChartMath.getFontHeight(textSize);
        // The vertical line stops 70 px above the bottom of the view.
        float indicatorChartViewHeight = getHeight() - 70;

        // A negative coordinate hides the crosshair without clearing crossInfo.
        if (crossInfo.x < 0 || crossInfo.y < 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        String priceString;
        if (isHgNiType()) {
            // A null or non-numeric crossInfo.symbol throws here, inside onDraw.
            priceString = AppHelper.removeCommas(priceFormat.format(Double.parseDouble(crossInfo.symbol)));
        } else {
            // Zero decimals with NumberFormat's default half-even rounding, so 1234.6 gives
            // "1,235".
            NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
            numberInstance.setMaximumFractionDigits(0);
            numberInstance.setMinimumFractionDigits(0);
            priceString = numberInstance.format(Double.parseDouble(crossInfo.symbol));
            priceString = AppHelper.removeCommas(priceString);
        }

        // The horizontal line starts after the left label's width (+10 padding) and ends before
        // the right label's width, so it does not run under either box.
        float startLineX = ChartMath.measureText(textPaint, priceString) + 10;
        float valuePercent = ChartMath.measureText(textPaint, ChartMath.formatPercent(crossInfo.value)) + 10;
        canvas.drawLine(startLineX + leftPriceTextWidth, crossInfo.y, getWidth() - valuePercent, crossInfo.y, paint);
        // The vertical line starts one font height down, below the top label box.
        canvas.drawLine(crossInfo.x + leftPriceTextWidth, textHeight, crossInfo.x + leftPriceTextWidth, indicatorChartViewHeight, paint);
        drawLeftLabel(canvas, crossInfo.y, priceString, paint);
        drawTopLabel(canvas, crossInfo.x, crossInfo.getText(), paint);
        drawRightLabel(canvas, crossInfo.y, crossInfo.value, paint);
        // Clears the shared paint, which the label methods changed to text settings.
        paint.reset();
    }

    /**
     * The box is one font height tall, centred on y and clamped to the view. With height 20 and y
     * 5, labelTop is -5, so the box spans 0 to 20. The text baseline still follows the unclamped
     * y. The fill and outline are drawn on the same rectangle.
     */
    private void drawLeftLabel(Canvas canvas, float y, String val, Paint paint) {
        float top = 0;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        float textWidth = ChartMath.measureText(paint, val) + 10;

        Paint fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(lineStrokeWidth);

        float textHeight = ChartMath.getFontHeight(textSize);
        float labelTop = y - textHeight / 2;
        float bottom = y + textHeight / 2;
        if (labelTop < 0) {
            bottom = 0 + textHeight;
        } else if (bottom > getHeight()) {
            bottom = getHeight();
            top = bottom - textHeight;
        } else {
            top = labelTop;
        }
        canvas.drawRect(leftPriceTextWidth, top, textWidth + leftPriceTextWidth, bottom, fillPaint);
        fillPaint.setColor(frameColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(leftPriceTextWidth, top, textWidth + leftPriceTextWidth, bottom, fillPaint);
        paint.setTextAlign(Paint.Align.LEFT);
        float height = ChartMath.getTextHeight(textSize);
        canvas.drawText(val, 5 + leftPriceTextWidth, height / 2 + y, paint);
    }

    /**
     * The box is centred on x and clamped between 0.8 and width minus leftPriceTextWidth minus
     * 0.8, then shifted by leftPriceTextWidth. With width 600, offset 40, box 100 and x 540, the
     * right edge 590 passes 560, so right becomes 559.2 and left 459.2.
     */
    private void drawTopLabel(Canvas canvas, float x, String val, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        float textWidth = ChartMath.measureText(paint, val) + 20;

        float left, top = 0, right;

        Paint fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(lineStrokeWidth);

        left = x - textWidth / 2;
        right = x + textWidth / 2;
        if (left < 0) {
            right = 0.8f + textWidth;
            left = 0.8f;
        }

        if (right > getWidth() - leftPriceTextWidth) {
            right = getWidth() - leftPriceTextWidth - 0.8f;
            left = right - textWidth;
        }
        float textHeight = ChartMath.getFontHeight(textSize);
        canvas.drawRect(leftPriceTextWidth + left, top, leftPriceTextWidth + right, top + textHeight, fillPaint);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(leftPriceTextWidth + left, top, leftPriceTextWidth + right, top + textHeight, fillPaint);
        float height = ChartMath.getTextHeight(textSize);
        // The text starts 10 px into the box, half of the 20 px padding added to its width.
        canvas.drawText(val, leftPriceTextWidth + left + 10, top + (height + textHeight) / 2, paint);
    }

    /**
     * Same vertical clamp as the left label, but the box is anchored to the right edge and the
     * percent text is right-aligned 5 px from it.
     */
    private void drawRightLabel(Canvas canvas, float y, double percent, Paint paint) {
        float top = 0;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        String val = ChartMath.formatPercent(percent);
        float textWidth = ChartMath.measureText(paint, val) + 10;

        Paint fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(lineStrokeWidth);

        float textHeight = ChartMath.getFontHeight(textSize);
        float labelTop = y - textHeight / 2;
        float bottom = y + textHeight / 2;
        if (labelTop < 0) {
            bottom = 0 + textHeight;
        } else if (bottom > getHeight()) {
            bottom = getHeight();
            top = bottom - textHeight;
        } else {
            top = labelTop;
        }
        canvas.drawRect(getWidth() - textWidth, top, getWidth() - 1, bottom, fillPaint);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(getWidth() - textWidth, top, getWidth() - 1, bottom, fillPaint);
        paint.setTextAlign(Paint.Align.RIGHT);
        float height = ChartMath.getTextHeight(textSize);
        canvas.drawText(val, getWidth() - 5, height * 1 / 2 + y, paint);
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * True only for typeCode exactly "HG_NI", which selects the two-decimal price format.
     */
    private boolean isHgNiType() {
        return !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", this.typeCode);
    }
}
