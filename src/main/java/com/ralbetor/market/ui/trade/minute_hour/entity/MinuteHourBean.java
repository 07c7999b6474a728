/*
 * Carries one timeline sample: its time label and price string, plus the running total, percent
 * change and average that the builder fills in.
 */
package com.ralbetor.market.ui.trade.minute_hour.entity;

import java.io.Serializable;

public class MinuteHourBean implements Serializable {
    public String time;
    public String price;
    public double total;
    public double percent;
    public double average;

    /**
     * Returns 0 when price is null or not numeric.
     */
    public double getPrice() {
        double p = 0;
        try {
            p = Double.parseDouble(price);
        } catch (Exception e) {

        }
        return p;
    }

    public String getTime() {
        return time;
    }

    public double getPercent() {
        return percent;
    }
}
