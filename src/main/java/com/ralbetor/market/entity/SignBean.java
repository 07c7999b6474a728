/*
 * Holder of seven public strings; counts such as signNum and currIntegral stay text and are null
 * until assigned.
 */
package com.ralbetor.market.entity;

public class SignBean {


    public String memberId;
    public String signNum;
    public String id;
    public String currentDate;
    public String lastSignTime;
    public String createTime;
    public String currIntegral;
}
