/*
 * Serializable holder of seven public string fields; ValidEndDt and money are text and null until
 * assigned.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class JnJuanNumberEntity implements Serializable{
    public String ID ;
    public String GoodsCode;
    public String ValidEndDt;
    public String Status;
    public String money;
    public String productName ;
    public String typeCode;
}
