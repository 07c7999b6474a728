/*
 * Holder of seven public strings, including replyId, all null until assigned.
 */
package com.ralbetor.market.entity;

public class TextLiveBean {


    public String id;
    public String memberId;
    public String createTime;
    public String userId;
    public String content;
    public String msgType;
    public String replyId;
}
