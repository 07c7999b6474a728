/*
 * Serializable holder of eight public strings; rates, ranks and amounts are text and need parsing
 * before numeric comparison.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class RankEntity implements Serializable {

    public String headimgurl;
    public String total_success_rate;
    public String user_name;
    public String today_rank;
    public String order;
    public String avater;
    public String name;
    public String plamount;
}
