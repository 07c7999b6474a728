/*
 * Shows a price as a line inside a circle, with the newest price pinned to the centre and older
 * prices trailing off to the left over a dashed, labelled price grid. setValues loads history
 * once, and appendValue adds live prices with a seconds-based offset and starts a one-second
 * animation. onDraw redraws from the prices and timeOffsets lists, which stay the same length and
 * are read by the same index. Both the grid and the newest segment scale their movement by
 * animProgress, so they slide together. clipToCircle saves the canvas and drawPriceLine restores
 * it, so the two must stay paired in onDraw.
 */
package com.ralbetor.market.views.lightning;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.view.View;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.ui.trade.minute_hour.util.ChartMath;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnimLineViewTest extends View {
    /**
     * Prices, oldest first; timeOffsets holds, for each entry, the gap to the previous entry,
     * either as a repeat count for history or as seconds for live prices.
     */
    private volatile List<Float> prices;
    private volatile List<Integer> timeOffsets;
    private float lastValue;
    private float stepX;
    private float stepY;
    private float pointX;
    private float pointY;
    private float viewWidth;
    private float viewHeight;
    private float priceTick;
    /**
     * True after history is loaded, until the first live price that differs from the last history
     * price arrives.
     */
    private boolean waitingForTick;
    /**
     * Run length of the final history value, used as the base offset for the first live price.
     */
    private int lastIndex;
    private long lastTimeMillis;
    private float animProgress;
    /**
     * priceFormat gives two decimals for "HG_NI" labels, and indexFormat gives whole numbers for
     * the others.
     */
    private NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.US);
    private NumberFormat indexFormat = NumberFormat.getNumberInstance(Locale.US);

    private String typeCode;

    public AnimLineViewTest(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        prices = new ArrayList<>();
        timeOffsets = new ArrayList<>();
        priceFormat.setMinimumFractionDigits(2);
        priceFormat.setMaximumFractionDigits(2);
        indexFormat.setMinimumFractionDigits(0);
        indexFormat.setMaximumFractionDigits(0);
    }

    public void setValues(List<String> setValues) {
        if (setValues == null) return;
        if (setValues.size() == 0) return;
        // History is accepted only while the list is empty, so a second call does nothing.
        if (prices.size() > 0) return;

        // Consecutive equal strings collapse into one point, and the next point's offset is the
        // run length. For example, "5","5","5","6" gives prices 5,6 with offsets 0,3 and leaves
        // count at 1. The comparison is on strings, so "5" and "5.0" count as different.
        String last = "&";
        int count = 1;
        for (int i = 0; i < setValues.size(); i++) {
            if (i == 0) {
                float value;
                try {
                    value = Float.valueOf(setValues.get(0));
                } catch (Exception e) {
                    // An unparsable first entry is skipped and last keeps its placeholder, so the
                    // next entry is treated as a new value.
                    continue;
                }
                prices.add(value);
                timeOffsets.add(0);
                last = setValues.get(0);
                count = 1;
            } else {
                if (TextUtils.equals(setValues.get(i), last)) {
                    if (timeOffsets.size() > 0) count++;
                } else {
                    last = setValues.get(i);
                    float value;
                    try {
                        value = Float.valueOf(last);
                    } catch (Exception e) {
                        continue;
                    }
                    prices.add(value);
                    timeOffsets.add(count);
                    count = 1;
                }
            }
        }

        lastIndex = count;
        waitingForTick = true;
        animProgress = 1f;
        postInvalidate();
        // The first live price measures its offset from this load time.
        lastTimeMillis = System.currentTimeMillis();
    }

    public void appendValue(String valueString) {
        float value;
        try {
            value = Float.valueOf(valueString);
        } catch (Exception e) {
            return;
        }
        // The first live price after history is stored only if it differs from the newest history
        // price. Its offset adds the whole seconds since load to the last run length; for example,
        // run length 2 and 3.7 s later gives 5. This branch does not trim the list.
        if (waitingForTick && prices.size() > 0) {
            if (value != prices.get(prices.size() - 1)) {
                prices.add(value);
                int index = lastIndex + (int) ((System.currentTimeMillis() - lastTimeMillis) / 1000);
                timeOffsets.add(index);
                lastTimeMillis = System.currentTimeMillis();
                lastValue = value;
                waitingForTick = false;
                startAnimation();
            }
        } else if (value != lastValue) {
            // Keeps at most 100 points by dropping the oldest pair before adding the new one.
            if (prices.size() >= 100) {
                prices.remove(0);
                timeOffsets.remove(0);
            }
            lastValue = value;

            // With no earlier point, the offset is a fixed 6.
            if (timeOffsets.size() == 0) {
                prices.add(value);
                timeOffsets.add(prices.size() - 1, 6);
                lastTimeMillis = System.currentTimeMillis();
            } else {
                prices.add(value);
                // Whole seconds since the previous change, with a minimum of 2; for example, 0.8 s
                // gives 2 and 5.3 s gives 5. Inserting at size-1 right after adding the price
                // appends the offset, which keeps both lists aligned.
                int i = (int) ((System.currentTimeMillis() - lastTimeMillis) / 1000);
                timeOffsets.add(prices.size() - 1, i >= 2 ? i : 2);
                lastTimeMillis = System.currentTimeMillis();
            }
            startAnimation();
        }
    }

    private void startAnimation() {
        // animProgress runs from 0 to 1 over 1000 ms, and each frame calls postInvalidate, so the
        // newest segment and the grid are redrawn at that fraction.
        animProgress = 0f;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animProgress = valueAnimator.getAnimatedFraction();
                postInvalidate();
            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateMetrics();
        clipToCircle(canvas);
        drawGrid(canvas);
        drawPriceLine(canvas);
    }

    private void updateMetrics() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The price tick is 0.01 for "HG_NI" and 1 for every other code.
        priceTick = 1f;

        if (!TextUtils.isEmpty(typeCode)) {
            switch (typeCode) {
                case "HG_NI":
                    priceTick = 0.01f;
                    break;
                default:
                    priceTick = 1f;
                    break;
            }
        }

        stepX = viewWidth * 0.01f;
        // One tick spans an eighth of the height. With a height of 800 that is 100 px per tick,
        // which means 100 px per unit when the tick is 1 and 10000 px per unit when it is 0.01.
        stepY = viewHeight / 8 / priceTick;
    }

    private void drawGrid(Canvas canvas) {
        if (canvas == null || prices.size() <= 0) return;
        int lineColor = Color.parseColor("#f0f0f0");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.6f);
        PathEffect effect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        paint.setPathEffect(effect);


        //右侧的价格刻度
        Paint textPricePaint = new Paint();
        Paint textPaint = new Paint();

        float smallTextSize = getResources().getDimension(R.dimen.dimen_9sp);//最小字体大小
        float bigTextSize = getResources().getDimension(R.dimen.dimen_12sp);//最大字体大小
        float textSmalldiff = ChartMath.getTextHeight(smallTextSize) / 2;
        float textBigdiff = ChartMath.getTextHeight(bigTextSize) / 2;

        textPricePaint.setTextSize(smallTextSize);
        textPaint.setTextSize(bigTextSize);
        textPricePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPricePaint.setColor(Color.parseColor("#00CE64"));
        textPaint.setColor(Color.parseColor("#00CE64"));//默认都为绿色

        float lastValue = prices.get(prices.size() - 1);
        float lastSecondValue;
        if (prices.size() == 1) {
            lastSecondValue = lastValue;
        } else {
            lastSecondValue = prices.get(prices.size() - 2);
        }
        // Every grid line gets this vertical shift, so the grid moves with the animated newest
        // segment.
        float priceDiff = (lastValue - lastSecondValue) * stepY * animProgress;

        // Number of ticks between the last two prices. Drawing tickCount + 9 lines runs the grid
        // from four ticks above the higher price to four below the lower one.
        int tickCount = Math.round(Math.abs(lastValue - lastSecondValue) / priceTick);

        // Price between the last two values at the current animProgress; a label equal to it is
        // drawn in the larger font.
        float currentXAxisNum = lastSecondValue + animProgress * (lastValue - lastSecondValue);//需要放大的 题头行情值


        // Reference price stored under typeCode + "close"; labels above it, below it or equal to
        // it each get a different colour.
        String lastpriceSP = SpUtils.getString(getContext(), typeCode + "close", "");

        float maxXAxisValue;
        float topValue = Math.max(lastValue, lastSecondValue);
        // Rounds the higher of lastValue and lastSecondValue plus 4 ticks up to a tick multiple.
        // Example: with a tick of 1, 100.4 becomes 104.4, which rounds to 105.
        if (((topValue + priceTick * 4) % priceTick) == 0) {
            maxXAxisValue = topValue + priceTick * 4;
        } else {
            maxXAxisValue = topValue + priceTick * 4 +
                    (priceTick - ((topValue + priceTick * 4) % priceTick));
        }
        // Line i marks the price maxXAxisValue - i*tick. For example, with tick 1, previous 100
        // and last 102, max is 106 and 11 lines cover 106 down to 96. At progress 0 the 100 line
        // (i=6) lands at y = H/8*(10-6) = H/2. At progress 1, priceDiff is 2H/8, so the 102 line
        // (i=4) lands at 2H/8 + H/8*2 = H/2. The current price therefore stays at the vertical
        // centre, where drawPriceLine starts.
        for (int i = 0; i < tickCount + 9; i++) {
            float y = priceDiff +
                    viewHeight / 8 * ((4f + i) - (maxXAxisValue - lastSecondValue) / priceTick);
            String xText;
            switch (typeCode) {
                case "HG_NI":
                    xText = AppHelper.removeCommas(priceFormat.format(maxXAxisValue - i * priceTick));
                    break;
                default:
                    xText = AppHelper.removeCommas(indexFormat.format(maxXAxisValue - i * priceTick));
                    break;
            }

            canvas.drawLine(0, y, viewWidth, y, paint);


            float diff = viewWidth * 25 / 795;//离右侧view的距离

            if (Float.valueOf(xText) > Float.valueOf(lastpriceSP)) {
                textPaint.setColor(Color.parseColor("#FFFF5376"));
                textPricePaint.setColor(Color.parseColor("#FFFF5376"));
            } else if (Float.valueOf(xText) < Float.valueOf(lastpriceSP)) {
                textPaint.setColor(Color.parseColor("#FF00CE64"));
                textPricePaint.setColor(Color.parseColor("#FF00CE64"));
            } else {
                textPaint.setColor(Color.parseColor("#FF323232"));
                textPricePaint.setColor(Color.parseColor("#FF323232"));
            }
            // This is an exact float comparison, so the large font shows only when the animated
            // price lands on a tick value, such as at progress 0 or 1.
            if (currentXAxisNum == Float.valueOf(xText)) {
                // Labels are right-aligned, with their right edge diff + 25 px in from the view's
                // right edge, and are centred on the line by half the text height.
                canvas.drawText(xText, viewWidth - (diff + 25 + ChartMath.getTextWidth(bigTextSize, String.valueOf(xText))), y + textBigdiff, textPaint);
            } else {
                canvas.drawText(xText, viewWidth - (diff + 25 + ChartMath.getTextWidth(smallTextSize, String.valueOf(xText))), y + textSmalldiff, textPricePaint);
            }
        }

    }

    /**
     * Converts 245 dp to px and scales it by 24/795; the result does not depend on the view's
     * measured size.
     */
    public float getOutShaderWidth() {
        float outW = ClickUtils.dp2px(getContext(), 245);
        return 24 * outW / 795;
    }

    /**
     * 裁剪圆形
     *
     * @param canvas
     */
    private void clipToCircle(Canvas canvas) {
        // drawPriceLine restores this saved state at its end, which removes the clip once both the
        // grid and the line are drawn.
        canvas.save();
        Path path = new Path();
        float diff = viewWidth * 25 / 795;//离右侧view的距离
        // The circle is centred at half the width on both axes, with a radius of half the width
        // minus the same right-side margin the labels use.
        path.addCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2 - diff, Path.Direction.CCW);
        canvas.clipPath(path);
    }

    /**
     * 画线
     *
     * @param canvas
     */
    private void drawPriceLine(Canvas canvas) {
        if (canvas == null) return;
        // With fewer than two prices there is no segment to draw, but the clip from clipToCircle
        // is still restored.
        if (prices.size() <= 1) {
            canvas.restore();
            return;
        }

        lastValue = prices.get(prices.size() - 1);
        int priceIndos = Color.parseColor("#79B7FF");
        float width = ClickUtils.dp2px(getContext(), 1.2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(priceIndos);
        paint.setStrokeWidth(width);
        int size = prices.size();
        // Walks from newest to oldest, starting at the view centre. Each segment goes left by the
        // newer point's offset times stepX and down by its rise times stepY, so higher prices sit
        // higher on screen; for example, an offset of 5 moves 5% of the width.
        for (int i = size - 1; i >= 1; i--) {
            float value = prices.get(i);
            float preValue = prices.get(i - 1);
            pointX = i == (size - 1) ? getMeasuredWidth() / 2 : pointX;
            pointY = i == (size - 1) ? getMeasuredHeight() / 2 : pointY;

            float nextPointX;
            float nextPointY;
            // Only the newest segment is scaled by animProgress, but every older point is placed
            // relative to it, so the whole history slides into place as that segment grows.
            if (i == size - 1) {
                nextPointX = pointX - timeOffsets.get(i) * stepX *
                        animProgress;
                nextPointY = pointY + (value - preValue) * stepY * animProgress;
            } else {
                nextPointX = pointX - timeOffsets.get(i) * stepX;
                nextPointY = pointY + (value - preValue) * stepY;
            }
            canvas.drawLine(pointX, pointY, nextPointX, nextPointY, paint);

            pointX = nextPointX;
            pointY = nextPointY;
        }
        canvas.restore();
    }

    /**
     * updateMetrics and drawGrid read this at draw time, so a change takes effect on the next
     * redraw.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
