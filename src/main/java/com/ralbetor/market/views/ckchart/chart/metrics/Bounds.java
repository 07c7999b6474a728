package com.ralbetor.market.views.ckchart.chart.metrics;

/** Description of the bounds of the data. */
public interface Bounds {

    /** Minimum number to be plotted. */
    float getMinBound();

    /** Maximum number to be plotted. */
    float getMaxBound();

    /** Span of the plotted numbers. */
    float getBoundSpan();

}
