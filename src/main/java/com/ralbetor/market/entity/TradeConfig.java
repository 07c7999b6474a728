/*
 * Serializable holder of price and unit strings plus a hand list of strings, which is null until
 * assigned.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

public class TradeConfig implements Serializable{


    public String price;
    public String name;
    public String code;
    public String poundage;
    public String show_unit;
    public String breakeven;
    public String unit;
    public String deferred;
    public List<String> hand;


}
