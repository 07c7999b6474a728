package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分时数据: id is the product id, each row [time "HH:mm", price].
 */
public class TimelineBean implements Serializable {

    private int id;
    private List<List<String>> arraydata;

    public int getId() {
        return id;
    }

    public List<List<String>> getArraydata() {
        return arraydata;
    }
}
