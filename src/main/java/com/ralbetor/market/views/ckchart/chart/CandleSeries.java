package com.ralbetor.market.views.ckchart.chart;

import com.ralbetor.market.views.ckchart.chart.metrics.Offsets;
import com.ralbetor.market.views.ckchart.chart.metrics.Sizes;
import com.ralbetor.market.views.ckchart.chart.metrics.Spacing;

/** Data description for configuring the chart and how to present its elements. */
public interface CandleSeries extends OhlcData, Spacing, Sizes, Offsets {

}
