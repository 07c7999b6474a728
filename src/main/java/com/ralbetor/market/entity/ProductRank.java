/*
 * Serializable holder of six public strings; the is_ flags and times stay text rather than boolean
 * or date values.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class ProductRank implements Serializable{


    public String product_name;
    public String lastTradeTime;
    public String is_weixin_zhifu;
    public String is_zfb_zhifu;
    public String type_code;
    public String trade_time;

}
