/*
 * Holder of fourteen public string fields, all null until set; praiseNum and commentNum are text,
 * so changing a count means parsing it and writing it back.
 */
package com.ralbetor.market.entity;

public class PublishBean {


    public String id;
    public String memberId;
    public String memberMobile;
    public String proTypeId;
    public String title;
    public String content;
    public String images;
    public String bbsType;
    public String praiseNum;
    public String commentNum;
    public String status;
    public String createTime;
    public String updateTime;
    public String createIp;
}
