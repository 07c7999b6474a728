/*
 * Withdrawal channel record with account details; is_disable is held as a String, not a boolean.
 */
package com.ralbetor.market.entity;

public class WithdrawChannelBean {

    public String id;
    public String name;
    public String channel;
    public String is_disable;
    public String disable_msg;
    public String account;
    public String real_name;

}
