/*
 * Serializable wrapper around one fee description string, read and written through its getter and
 * setter.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class FeeDescriptionBean implements Serializable {

    /**
     * 费用说明
     */
    private String cashShow;

    public String getCashShow() {
        return cashShow;
    }

    public void setCashShow(String cashShow) {
        this.cashShow = cashShow;
    }

}
