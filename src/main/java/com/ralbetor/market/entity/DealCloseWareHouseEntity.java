package com.ralbetor.market.entity;

import java.io.Serializable;

public class DealCloseWareHouseEntity implements Serializable {

    /**
     * product_name : CFC
     * order_no : Y42-190802102328-10084
     * quantity : 0
     * amount : 0
     * type : 1
     * flag : 1
     * open_time : 1564712631
     * close_time : 1564712926
     * close_price : 5.790
     * open_price : 18955
     * hold_fee : 0
     * fee : 0
     * delivery : 0
     * coupon_id : 0
     * close_profit : -1093
     */


    public String order_no;
    public String open_time;
    public int quantity;
    public String open_price;
    public String close_price;
    public int amount;
    public int hold_fee;
    public String close_time;
    public String product_name;
    public int fee;
    public String coupon_id;
    public String close_profit;

    public int flag;
    public int delivery;
    public int type;


}
