/*
 * Serializable trading account: user id, phone, nickname, a balance and a list of coupons. Every
 * value is read through getters only.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 交易账户信息; ballance and coupon amounts are in cents.
 */
public class HLUserInfoEntity implements Serializable {

    private String userId;
    private String phone;
    private String nick;
    /**
     * The balance is in cents but held as a float; for example, 12345 stands for 123.45.
     */
    private float ballance;
    private List<CouponsBean> coupons;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick() {
        return nick;
    }

    public float getBallance() {
        return ballance;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * Nested so that it serializes together with the account; each one holds a coupon's id, amount
     * and end time.
     */
    public static class CouponsBean implements Serializable {

        private String id;
        /**
         * Whole cents, so 500 means 5.00.
         */
        private int amount;
        private String end_time;

        public String getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
