package com.ralbetor.market.entity;

import java.io.Serializable;

public class CloseTransferBean implements Serializable {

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

    public String product_name;
    public String order_no;
    public String quantity;
    public String amount;
    public String type;
    public String flag;
    public String open_time;
    public String close_time;
    public String close_price;
    public String open_price;
    public String hold_fee;
    public String fee;
    public String delivery;
    public String coupon_id;
    public int close_profit;


}
