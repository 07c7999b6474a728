package com.ralbetor.market.views.ckchart.chart.metrics;

/** Specification for offsets of chart elements. */
public interface Offsets {
    /** Offset of the element along the x-axis. */
    float getOffsetX();

    /** Offset of the element along the y-axis. */
    float getOffsetY();

    /** Scale of the offsets. */
    float getOffsetScale();
}
