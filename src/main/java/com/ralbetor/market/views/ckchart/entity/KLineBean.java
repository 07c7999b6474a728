package com.ralbetor.market.views.ckchart.entity;

/** Prices of the candle selected on the K-line chart. */
public class KLineBean {
    public float open;
    public float high;
    public float low;
    public float close;
}
