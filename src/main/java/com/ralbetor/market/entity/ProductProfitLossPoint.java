/*
 * Serializable set of four int bounds behind getters and setters; all start at 0.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class ProductProfitLossPoint implements Serializable{


    /**
     * The setters store any int as given; nothing checks that a max is at least its min or that
     * values are positive, so a pair such as max 5 and min 8 is kept unchanged and the caller must
     * check ranges.
     */
    private int maxProfitPoint;
    private int minProfitPoint;
    private int maxLossPoint;
    private int minLossPoint;

    public int getMaxProfitPoint() {
        return maxProfitPoint;
    }

    public void setMaxProfitPoint(int maxProfitPoint) {
        this.maxProfitPoint = maxProfitPoint;
    }

    public int getMinProfitPoint() {
        return minProfitPoint;
    }

    public void setMinProfitPoint(int minProfitPoint) {
        this.minProfitPoint = minProfitPoint;
    }

    public int getMaxLossPoint() {
        return maxLossPoint;
    }

    public void setMaxLossPoint(int maxLossPoint) {
        this.maxLossPoint = maxLossPoint;
    }

    public int getMinLossPoint() {
        return minLossPoint;
    }

    public void setMinLossPoint(int minLossPoint) {
        this.minLossPoint = minLossPoint;
    }
}
