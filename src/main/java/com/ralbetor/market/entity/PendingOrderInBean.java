/*
 * Carries one pending order as the server sends it, plus four display fields that the list screen
 * fills in. The order fields from suspendOrder to reason have only getters, so nothing in this
 * class ever writes them, while each display field has both a getter and a setter. Every value is
 * a String except flag, currentPrice and growthSize, which are ints, and showHeader, a boolean.
 * Callers must parse the String prices before doing any arithmetic with them.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 挂单. currentPrice, growthSize, quotechange and showHeader are filled in on the client from the
 * latest prices.
 */
public class PendingOrderInBean implements Serializable {

    private String suspendOrder;
    private String suspendStatus;
    private String suspendPrice;
    private String typeId;
    private String productName;
    private String productPrice;
    private String quantity;
    /**
     * The only int among the order fields; it is read with getFlag and never needs parsing.
     */
    private int flag;
    private String fee;
    private String floatPoint;
    private String profitLimit;
    private String lossLimit;
    private String couponId;
    private String openPrice;
    private String openTime;
    private String createTime;
    private String reason;
    /**
     * Because this is an int, setCurrentPrice keeps no fraction, so a caller must round or
     * truncate a decimal price first; for example, 3125.6 becomes 3125 or 3126.
     */
    private int currentPrice;
    private int growthSize;
    /**
     * Unlike currentPrice and growthSize, this is kept as a String, so it holds whatever text the
     * caller formats.
     */
    private String quotechange;
    private boolean showHeader;

    public String getSuspendOrder() {
        return suspendOrder;
    }

    public String getSuspendStatus() {
        return suspendStatus;
    }

    public String getSuspendPrice() {
        return suspendPrice;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getFlag() {
        return flag;
    }

    public String getFee() {
        return fee;
    }

    public String getFloatPoint() {
        return floatPoint;
    }

    public String getProfitLimit() {
        return profitLimit;
    }

    public String getLossLimit() {
        return lossLimit;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReason() {
        return reason;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getGrowthSize() {
        return growthSize;
    }

    public void setGrowthSize(int growthSize) {
        this.growthSize = growthSize;
    }

    public String getQuotechange() {
        return quotechange;
    }

    public void setQuotechange(String quotechange) {
        this.quotechange = quotechange;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }
}
