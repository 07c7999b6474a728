package com.ralbetor.market.views.ckchart.chart.metrics;

/** Padding around the plotted data. */
public interface Padding {

    /** Padding on the left. */
    float getPaddingLeft();

    /** Padding on the top. */
    float getPaddingTop();

    /** Padding on the right. */
    float getPaddingRight();

}
