/*
 * Draws a grid, the candles, their moving average lines, and price and date labels for the
 * KlineChartAdapter entries in the visible range, scaled to the highest and lowest price among
 * them. Touches go to a GestureDetector. A drag changes offset, which shifts every candle's x. A
 * long press sets selected, which onTouchEvent keeps moving with the finger and clears on lift.
 * onDraw recomputes top, bottom, minPrice and maxPrice before toPixelY uses them. Each adapter
 * notification resets scroll and selection through dataObserver.
 */
package com.ralbetor.market.views.ckchart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralbetor.market.R;
import com.ralbetor.market.cache.KLineCallbackHolder;
import com.ralbetor.market.views.ckchart.chart.ChartView;
import com.ralbetor.market.views.ckchart.entity.KLineBean;
import com.ralbetor.market.views.ckchart.formatter.TwoDecimalFormatter;
import com.ralbetor.market.views.ckchart.formatter.ValueFormatter;

/**
 * Candlestick chart of the adapter's entries with their MA5/MA10/MA20 lines. The newest candle
 * sits at the right edge; dragging shows older ones. A long press selects a candle, draws a cross
 * on it and reports its prices to the KLineCallbackHolder callback until the finger lifts.
 */
public class KChartView extends View implements ChartView {
    /**
     * Colors of the MA5, MA10 and MA20 lines and legend labels, in the same order as the averages
     * arrays in drawCandle and drawLabels.
     */
    private static final int[] MA_COLORS = {0xFFFFA400, 0xFF7ABBFF, 0xFFB05BFF};

    private final float density;
    /**
     * Body width of a candle. Each candle has a slot of unit pixels (8dp), so at density 2 a 12px
     * body leaves 4px between neighbours.
     */
    private final float candleWidth;
    private final float unit;
    private final float textSize;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * The old scroll position and selection may point past the new data, so both go back to the
     * newest candle with nothing selected.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            offset = 0;
            selected = -1;
            invalidate();
        }
    };
    private KlineChartAdapter adapter;
    private ValueFormatter formatter = new TwoDecimalFormatter();
    private int overScrollRange;
    /**
     * Pixels the candles are shifted right from their rest position. A positive value shows older
     * candles; a negative one pulls the newest candle left of the right edge.
     */
    private float offset;
    /**
     * Index of the long-pressed candle, or -1 when none is selected.
     */
    private int selected = -1;
    private int gridColor;
    /**
     * Chart area limits set in onDraw and read by toPixelY; minPrice and maxPrice are the extremes
     * of the drawn range.
     */
    private float top;
    private float bottom;
    private float minPrice;
    private float maxPrice;

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        candleWidth = 6 * density;
        unit = 8 * density;
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
        textPaint.setTextSize(textSize);
        // Applies the day colors so the paints have a color before the first draw.
        setTabBackground(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event lets the detector go on to report scrolls and long
            // presses for this gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a candle is selected, moves go to select in onTouchEvent instead of
                // panning.
                if (selected < 0) {
                    // distanceX is the last position minus the new one, so it is negated: dragging
                    // right gives a positive dx and reveals older candles.
                    scrollChart(-distanceX);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                select(e.getX());
            }
        });
    }

    public void setAdapter(KlineChartAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerObserver(dataObserver);
        // Resets scroll and selection at once, as any later data change would.
        dataObserver.onChanged();
    }

    /** Prices of the "HG_NI" product show two decimals, other products whole numbers. */
    public void setKlineType(String klineType, String typeCode) {
        formatter = "HG_NI".equals(typeCode) ? new TwoDecimalFormatter() : new ValueFormatter() {
            @Override
            public String format(float value) {
                return String.valueOf((int) value);
            }
        };
        invalidate();
    }

    /** How far, in pixels, the newest candle can be dragged away from the right edge. */
    public void setOverScrollRange(int overScrollRange) {
        this.overScrollRange = overScrollRange;
    }

    /** Dark colors for night mode, light ones otherwise. */
    public void setTabBackground(boolean night) {
        setBackgroundColor(night ? getResources().getColor(R.color.color_222839) : 0xFFFFFFFF);
        gridColor = getResources().getColor(night ? R.color.color_494A4B : R.color.color_CCCCCC);
        textPaint.setColor(getResources().getColor(night ? R.color.color_939AA5 : R.color.color_878787));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the parent's spec as is; the height asks for 260dp, which
        // resolveSize keeps unless the spec sets or caps it.
        setMeasuredDimension(width, resolveSize((int) (260 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // After a long press, moves slide the cross, and lifting or cancelling clears it and tells
        // the callback through onRefresh.
        if (selected >= 0 && action == MotionEvent.ACTION_MOVE) {
            select(event.getX());
        } else if (selected >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            selected = -1;
            KLineCallbackHolder.KLineCallback callback = KLineCallbackHolder.getInstance().getCallback();
            if (callback != null) {
                callback.onRefresh();
            }
            invalidate();
        }
        // Every event still reaches the detector, and returning true keeps the rest of the gesture
        // coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        // Leaves two text heights above the top grid line for the legend and top price, and two
        // below the bottom line for the dates.
        top = textSize * 2;
        bottom = getHeight() - textSize * 2;
        linePaint.setColor(gridColor);
        float middle = (top + bottom) / 2;
        drawLine(canvas, linePaint, 0, top, getWidth(), top);
        drawLine(canvas, linePaint, 0, middle, getWidth(), middle);
        drawLine(canvas, linePaint, 0, bottom, getWidth(), bottom);
        if (count == 0) {
            return;
        }
        // One extra candle on each side is drawn so those cut by an edge still show. With 100
        // entries, 16px slots, a 1080px width and offset 0, indexAt gives 32 and 100, so candles
        // 31 to 99 are drawn.
        int first = Math.max(0, indexAt(0) - 1);
        int last = Math.min(count - 1, indexAt(getWidth()) + 1);
        // This happens when the scroll leaves no entry in the view or next to it.
        if (first > last) {
            return;
        }
        // The scale fits only the drawn candles, so it changes as the chart scrolls.
        minPrice = Float.MAX_VALUE;
        maxPrice = -Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            minPrice = Math.min(minPrice, adapter.getItem(i).low);
            maxPrice = Math.max(maxPrice, adapter.getItem(i).high);
        }
        // Keeps the divisor in toPixelY above zero when every drawn candle has one single price.
        if (maxPrice == minPrice) {
            maxPrice += 1;
            minPrice -= 1;
        }
        for (int i = first; i <= last; i++) {
            drawCandle(canvas, i);
        }
        drawLabels(canvas, first, last);
        // The cross is drawn last so it lies over the candles, with its horizontal line at the
        // selected close.
        if (selected >= 0) {
            KlineEntry entry = adapter.getItem(selected);
            linePaint.setColor(textPaint.getColor());
            drawLine(canvas, linePaint, toPixelX(selected), top, toPixelX(selected), bottom);
            drawLine(canvas, linePaint, 0, toPixelY(entry.close), getWidth(), toPixelY(entry.close));
        }
    }

    private void drawCandle(Canvas canvas, int index) {
        KlineEntry entry = adapter.getItem(index);
        float x = toPixelX(index);
        // Rising candles are red and falling ones green, as on the product page.
        linePaint.setColor(getResources().getColor(entry.close >= entry.open ? R.color.color_ff5376 : R.color.color_00ce64));
        // The wick spans high to low. The body spans open to close and is at least 1px tall, so a
        // candle with equal open and close still shows.
        drawLine(canvas, linePaint, x, toPixelY(entry.high), x, toPixelY(entry.low));
        float bodyTop = toPixelY(Math.max(entry.open, entry.close));
        float bodyBottom = toPixelY(Math.min(entry.open, entry.close));
        drawBar(canvas, linePaint, x - candleWidth / 2, bodyTop, candleWidth, Math.max(1, bodyBottom - bodyTop));
        // Each average segment runs from the previous candle to this one. It is skipped where
        // either end is null, as for the first 4, 9 or 19 entries after KlineDataHelper.
        if (index > 0) {
            KlineEntry previous = adapter.getItem(index - 1);
            Float[] from = {previous.ma5, previous.ma10, previous.ma20};
            Float[] to = {entry.ma5, entry.ma10, entry.ma20};
            for (int i = 0; i < MA_COLORS.length; i++) {
                if (from[i] != null && to[i] != null) {
                    linePaint.setColor(MA_COLORS[i]);
                    drawLine(canvas, linePaint, toPixelX(index - 1), toPixelY(from[i]), x, toPixelY(to[i]));
                }
            }
        }
    }

    private void drawLabels(Canvas canvas, int first, int last) {
        // Prices for the top, middle and bottom grid lines go at the left. The dates of the first
        // and last drawn candles go under the bottom line, at the left and right edges.
        float margin = 4 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(formatLabel(maxPrice), margin, top + textSize + margin, textPaint);
        canvas.drawText(formatLabel((maxPrice + minPrice) / 2), margin, (top + bottom) / 2 - margin, textPaint);
        canvas.drawText(formatLabel(minPrice), margin, bottom - margin, textPaint);
        canvas.drawText(safe(adapter.getLabel(first)), margin, bottom + textSize + margin, textPaint);
        // The legend shows the selected candle, or the last drawn one when none is selected. Each
        // label takes its line color, and the next one starts after its measured width plus two
        // margins.
        KlineEntry entry = adapter.getItem(selected >= 0 ? selected : last);
        Float[] averages = {entry.ma5, entry.ma10, entry.ma20};
        String[] names = {"MA5:", "MA10:", "MA20:"};
        float x = margin;
        int labelColor = textPaint.getColor();
        for (int i = 0; i < averages.length; i++) {
            String text = names[i] + (averages[i] == null ? "--" : formatLabel(averages[i]));
            textPaint.setColor(MA_COLORS[i]);
            canvas.drawText(text, x, textSize + margin, textPaint);
            x += textPaint.measureText(text) + margin * 2;
        }
        // Puts back the label color after the legend's line colors.
        textPaint.setColor(labelColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(safe(adapter.getLabel(last)), getWidth() - margin, bottom + textSize + margin, textPaint);
    }

    private static String safe(String text) {
        return text == null ? "" : text;
    }

    private void scrollChart(float dx) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Offset is clamped between -overScrollRange and the width of all slots beyond the chart
        // width. For example, 100 candles of 16px on a 1080px chart allow at most 520, where the
        // oldest candle reaches the left edge.
        float max = Math.max(0, count * unit - getChartWidth());
        offset = Math.max(-overScrollRange, Math.min(max, offset + dx));
        invalidate();
    }

    /** Index of the candle under pixel x, which may lie outside the entries. */
    private int indexAt(float x) {
        int count = adapter.getCount();
        // Inverts the slot layout of toPixelX: x at the left edge of candle i's slot gives exactly
        // i, and a result below 0 or at count or above lies outside the entries.
        return (int) Math.floor(count - (getWidth() - x + offset) / unit);
    }

    private void select(float x) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Clamping makes a press beyond either end select the outermost candle.
        selected = Math.max(0, Math.min(count - 1, indexAt(x)));
        KlineEntry entry = adapter.getItem(selected);
        // Only the four prices are copied into the bean handed to the callback.
        KLineBean bean = new KLineBean();
        bean.open = entry.open;
        bean.high = entry.high;
        bean.low = entry.low;
        bean.close = entry.close;
        KLineCallbackHolder.KLineCallback callback = KLineCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            callback.onKLineUpdate(bean);
        }
        invalidate();
    }

    @Override
    public int getChartWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public Object getItem(int index) {
        return adapter.getItem(index);
    }

    /** Center pixel of the candle at index x. */
    @Override
    public float toPixelX(float x) {
        // The newest candle (count - 1) is centred half a unit from the right edge, shifted by
        // offset, and each older one sits one unit further left.
        return getWidth() - (adapter.getCount() - x) * unit + unit / 2 + offset;
    }

    @Override
    public float toPixelY(float y) {
        // Maps maxPrice to top and minPrice to bottom. With prices 90 to 110 drawn between 40 and
        // 480px, a price of 100 lands at 40 + 10 / 20 * 440 = 260.
        return top + (maxPrice - y) / (maxPrice - minPrice) * (bottom - top);
    }

    @Override
    public void drawLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public String formatLabel(float y) {
        return formatter.format(y);
    }

    @Override
    public void drawBar(Canvas canvas, Paint paint, float x, float y, float width, float height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }
}
