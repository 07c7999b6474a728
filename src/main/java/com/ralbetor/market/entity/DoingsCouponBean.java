/*
 * Serializable holder of a single coupon id from a check, read through its getter.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 活动券检查结果
 */
public class DoingsCouponBean implements Serializable {

    private String couponId;

    public String getCouponId() {
        return couponId;
    }
}
