/*
 * Event carrying whether the market is now closed; the flag is set once in the constructor.
 */
package com.ralbetor.market.entity;

/**
 * 休市状态变化的事件
 */
public class LightRestEvent {

    private boolean rest;

    public LightRestEvent(boolean rest) {
        this.rest = rest;
    }

    public boolean isRest() {
        return rest;
    }
}
