package com.ralbetor.market.event;

/**
 * 闪电图推送: the latest price, and whether the market is resting.
 */
public class BoltEvent {

    private boolean rest;
    private String currentPrice;

    public BoltEvent(boolean rest, String currentPrice) {
        this.rest = rest;
        this.currentPrice = currentPrice;
    }

    public boolean isRest() {
        return rest;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }
}
