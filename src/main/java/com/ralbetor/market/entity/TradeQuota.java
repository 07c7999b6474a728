/*
 * Serializable holder of thirty-four public string fields with no behavior; every field, including
 * prices, points, flags and times, is text and null until set.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;


public class TradeQuota implements Serializable{


    public String high;
    public String is_close;
    public String fee;
    public String id;
    public String points;
    public String is_show;
    public String name;
    public String type;
    public String rise_points;
    public String img;
    public String low;
    public String goodsType;
    public String open_time;
    public String hold_fee;
    public String flu_price;
    public String close_msg;
    public String max_order_num;
    public String close;
    public String shop_goods_number;
    /**
     * Prices here are strings, so reading one as a number needs parsing; "1.50" and "1.5" are
     * unequal as text.
     */
    public String price;
    public String cat_close_msg;
    public String close_time;
    public String source_type;
    public String create_time;
    public String status;


    public String curPrice;
    public String flu_price_display;
    public String open;
    public String cat_is_close;
    public String shop_goods_id;
    public String cat_name;
    public String typeCode;
    public String fall_points;
    public String update_time;
}
