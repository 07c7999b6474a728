/*
 * Holder of nine public strings, tabUrl1 to tabUrl8 plus startUrl, declared out of numeric order.
 */
package com.ralbetor.market.entity;

public class TabImgBean {


    public String tabUrl3;
    public String tabUrl8;
    public String tabUrl4;
    public String tabUrl5;
    public String tabUrl6;
    public String tabUrl7;
    public String tabUrl1;
    public String tabUrl2;
    public String startUrl;
}
