package com.ralbetor.market.views.ckchart;

/** One candle of the K-line chart, with the moving averages that {@link KlineDataHelper} adds. */
public class KlineEntry {
    public String date;
    public Float open;
    public Float high;
    public Float low;
    public Float close;
    /** Averages of the closes of this and the previous 4, 9 and 19 candles; null when too few. */
    public Float ma5;
    public Float ma10;
    public Float ma20;
}
