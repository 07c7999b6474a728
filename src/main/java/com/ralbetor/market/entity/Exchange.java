/*
 * Serializable record with two strings, exchange and name.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

// 交易所字段
public class Exchange implements Serializable {
    public String exchange;
    public String name;
}
