/*
 * Serializable pair of strings, title and price, with price kept as text.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class PriceRemind implements Serializable{


    public String title;
    public String price;
}
