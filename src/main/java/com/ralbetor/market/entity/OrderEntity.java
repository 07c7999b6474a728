/*
 * Serializable order record mixing boxed Double fields and strings; the Double fields read null,
 * not 0, until set, so unboxing one before it is assigned throws NullPointerException.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    public String productId;
    public Double topLimit;
    public Double bottomLimit;
    public String plAmount;
    public String plRatio;
    public Double fee;
    public Double weight;
    public String buyDirection;
    public String spec;
    public String buyPrice;
    public String sellPrice;
    public String buyMoney;
    public String price;
    public String count;
    public String orderId;
    public String couponFlag;
}
