package com.ralbetor.market.entity;

import java.io.Serializable;

public class DocomentaryEntity implements Serializable {

    /**
     * product_name : 恒指
     * buy_money : 8330.50
     * buy_price : 5552.0 买入价格
     * sell_price : 5556.2 卖出价格
     * type : BBSProduct 1 现货白银  2现货黄金
     * trade_type : 1买多，2买空'
     * order_add_time : 2019-06-17 11:39:45
     * order_close_time : 2019-06-17 11:39:45
     * type_code : HK50
     */

    public String product_name;
    public String user_name;
    public String buy_money;
    public String buy_price;
    public String sell_price;
    public String type;
    public String trade_type;
    public String order_add_time;
    public String order_close_time;
    public String type_code;
}
