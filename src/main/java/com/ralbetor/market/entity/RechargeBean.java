/*
 * Record with primitive id, amount and paid plus a nested ExtraBean; the primitives read 0 or
 * false until set, and ExtraBean keeps its own paid flag apart from the outer one.
 */
package com.ralbetor.market.entity;

public class RechargeBean {
    public int id;
    public String channel;
    public boolean paid;
    public int amount;
    public ExtraBean extra;

    public static class ExtraBean {

        public String qr_code;
        public String pay_url;
        public boolean paid;
    }
}
