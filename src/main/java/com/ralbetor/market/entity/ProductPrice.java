package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 行情: one row per product, [0] id, [2] current, [3] open, [4] previous close, [5] low, [6] high.
 */
public class ProductPrice implements Serializable {

    private List<List<String>> prices;

    public List<List<String>> getPrices() {
        return prices;
    }
}
