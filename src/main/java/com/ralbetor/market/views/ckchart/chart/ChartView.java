package com.ralbetor.market.views.ckchart.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Interface for interacting with a chart view. */
public interface ChartView {

    /** The width of the chart canvas in pixels. */
    int getChartWidth();

    /** Returns a chart datum for a given location. */
    Object getItem(int index);

    /** Converts an x value to a pixel position. */
    float toPixelX(float x);

    /** Converts a y value to a pixel position. */
    float toPixelY(float y);

    /** Draws a line on a canvas for a chart. */
    void drawLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2);

    /** Formats the label for a y value. */
    String formatLabel(float y);

    /** Draw a bar on a canvas for a chart. */
    void drawBar(Canvas canvas, Paint paint, float x, float y, float width, float height);

    /** Listener for tracking the selection of chart elements. */
    interface OnChartSelectListener {

        /** Invoked when a chart is selected on a ChartView. */
        void onSelect(ChartView view, Object item, int position);
    }
}
