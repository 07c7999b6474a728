package com.ralbetor.market.entity;

public class GoodNewsStoryBean {

    /**
     * id : 13
     * amount : 2000.00
     * userId : 20
     * desc : 我哈哈拉的回复更新
     * descT : 第一次入金
     * descS : 第一次出金
     * createTime : 1564707680000
     * updateTime : 1564979630000
     * nickname : 123
     */

    public String id;
    public String amount;
    public String userId;
    public String desc;
    public String descT;
    public String descS;
    public String createTime;
    public String updateTime;
    public String nickname;
}
