package com.ralbetor.market.views.ckchart.chart.metrics;

/** Description of the spacing for chart elements. */
public interface Spacing {

    /** Spacing at the start of the chart. */
    float getSpacingStart();

    /** Spacing at the end of the chart. */
    float getSpacingEnd();

    /** Gap between chart units, such as candle sticks or bars. */
    float getSpacingGap();
}
