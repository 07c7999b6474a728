/*
 * Serializable pair of counts held as strings, one for up and one for down, read through getters.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 买涨/买跌人数
 */
public class HighLowBean implements Serializable {

    private String high;
    private String low;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
