/*
 * Holder of six public string fields, all null until set.
 */
package com.ralbetor.market.entity;

public class ProductBean {



    public String id;
    public String createTime;
    public String updateTime;
    public String typeId;
    public String typeName;
    public String status;
}
