package com.ralbetor.market.views.ckchart.chart;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Renderer for defining how an item is to be rendered on a view. */
public interface ChartRenderer<T> {

    /** Renders an item onto a canvas. */
    void drawItem(@NonNull Canvas canvas, @NonNull ChartView view, int position, float xc, float yc);

    /** Renders a link between two items onto the canvas. */
    void drawLink(@Nullable T first, @NonNull T second, float x1, float y1, @NonNull Canvas canvas, @NonNull ChartView view, int position);

    /** Returns the x value of an item. */
    float getX(T data);

    /** Returns the y value of an item. */
    float getY(T data);
}
