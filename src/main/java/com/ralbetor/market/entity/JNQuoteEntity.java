/*
 * Serializable holder of nine price and time fields as public strings; prices stay text, so
 * arithmetic needs parsing first.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class JNQuoteEntity implements Serializable {
    public String open;
    public String curPrice;
    public String high;
    public String marketDate;
    public String close;
    public String status;
    public String low;
    public String priceTime;
    public String typeCode;
}
