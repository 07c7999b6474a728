package com.ralbetor.market.views.ckchart.chart.metrics;

/** Scale factors for rendering an element. */
public interface Scales {

    /** Scale along the x-axis. */
    float getScaleX();

    /** Scale along the y-axis. */
    float getScaleY();

    /** Scale along all axes. */
    float getScaleZ();

}
