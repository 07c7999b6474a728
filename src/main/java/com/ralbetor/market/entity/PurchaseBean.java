/*
 * Holds the reply to opening a position: open and floating prices, direction, quantity, amount and
 * integral points. Every field is read through a getter only. integral is an int, while the rest
 * are Strings that the caller parses.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 建仓结果; amount in cents, flag "0" 买涨 / "1" 买跌.
 */
public class PurchaseBean implements Serializable {

    private String openPrice;
    private String fluPrice;
    private String flag;
    private String quantity;
    private String amount;
    private int integral;

    public String getOpenPrice() {
        return openPrice;
    }

    public String getFluPrice() {
        return fluPrice;
    }

    public String getFlag() {
        return flag;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAmount() {
        return amount;
    }

    public int getIntegral() {
        return integral;
    }
}
