/*
 * Serializable record of one position's values as public strings; every field except GrossProfit
 * starts null.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class JNPosition implements Serializable {
    /**
     * Starts as "0.00" so a fresh position has a zero figure before any value is assigned; a later
     * assignment, including null, replaces it.
     */
    public String GrossProfit = "0.00";
    public String Amount;
    public String Code;
    public String TypeCode;
    public String Limit;
    public String Stop;
    public String CouponCost;
    public String CloseType;
    public String CustomerID;
    public String AmountPerLot;
    public String IsVoucher;
    public String Deferred;
    public String IsDeferred;
    public String CloseTime;
    public String PositionId;
    public String OpenPrice;
    public String Name;
    public String PositionTime;
    public String OpenDate;
    public String BuySell;
    public String ClosePrice;
    public String OpenCharge;
    public String OpenCost;
}
