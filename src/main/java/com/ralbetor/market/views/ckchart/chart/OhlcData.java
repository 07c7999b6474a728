package com.ralbetor.market.views.ckchart.chart;

import com.ralbetor.market.views.ckchart.chart.metrics.Bounds;
import com.ralbetor.market.views.ckchart.chart.metrics.Padding;
import com.ralbetor.market.views.ckchart.chart.metrics.Scales;

/** Data used to describe a single candle item. */
public interface OhlcData extends Padding, Bounds, Scales {

    /** Open value for candle stick graph. */
    float getOpen();

    /** High value for candle stick graph. */
    float getHigh();

    /** Low value for candle stick graph. */
    float getLow();

    /** Close value for candle stick graph. */
    float getClose();
}
