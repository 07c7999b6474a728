/*
 * One fund record: an int type, plus amount, remark, transaction id and biz_time as strings.
 */
package com.ralbetor.market.entity;

public class FundDetailBean {

    /**
     * type : 2
     * amount : 1000.000
     * remark : 转入资金:1000.000
     * transaction_id : 10
     * biz_time : 1567678169
     */

    public int type;
    public String amount;
    public String remark;
    public String transaction_id;
    public String biz_time;

}
