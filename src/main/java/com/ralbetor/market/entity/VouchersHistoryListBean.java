/*
 * Voucher history record; amount is an int, while times, type and status are strings.
 */
package com.ralbetor.market.entity;

public class VouchersHistoryListBean {
    public int id;
    public int amount;
    public String begin_time;
    public String end_time;
    public String name;
    public String type;
    public String status;

}
