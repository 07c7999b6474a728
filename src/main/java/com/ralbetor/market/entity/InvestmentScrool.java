/*
 * Serializable holder of five public string fields, with act_status kept as text and null until
 * assigned.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class InvestmentScrool implements Serializable{


    public String image;
    public String title;
    public String intro;
    public String target_url;
    public String act_status;
}
