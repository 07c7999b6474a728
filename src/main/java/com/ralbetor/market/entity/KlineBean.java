package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * K线数据: type is the requested kline_* type, each row [date, open, high, low, close] or
 * [_, open, high, low, close, timestamp ms].
 */
public class KlineBean implements Serializable {

    private String type;
    private List<List<String>> arraydata;

    public String getType() {
        return type;
    }

    public List<List<String>> getArraydata() {
        return arraydata;
    }
}
