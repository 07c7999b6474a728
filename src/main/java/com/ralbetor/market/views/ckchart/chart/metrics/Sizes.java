package com.ralbetor.market.views.ckchart.chart.metrics;

/** Specification for the size of chart elements. */
public interface Sizes {

    /** Minimum size of the chart element. */
    float getSizeMin();

    /** Maximum size of the chart element. */
    float getSizeMax();

    /** Step by which to increment the size of elements. */
    float getSizeStep();

}
