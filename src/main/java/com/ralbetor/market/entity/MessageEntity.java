/*
 * Serializable message record of public fields, all strings except the int fragmentId; amounts,
 * prices and times stay text.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable{
    public String from;
    public String type;
    /**
     * The only primitive field, so it reads 0, not null, on a fresh object; a real id of 0 looks
     * the same as an unset one.
     */
    public int fragmentId;
    public String user_avatar;
    public String user_name;
    public String level;
    public String order_type;
    public String pl_amount;
    public String order_add_time;
    public String sell_time;
    public String sell_price;
    public String buy_price;
    public String top_limit;
    public String bottom_limit;
    public String buy_money;
    public String flag;
    public String target_url;
    public String title;
    public String content;
    public String direction;
    public String small_type;
    public String plan_name;

}
