package com.ralbetor.market.entity;

import java.io.Serializable;

public class EarnShare implements Serializable{
    /**
     *img
     * title
     * content
     * shareUrl
     */
    public String img;   //微信分享页面的背景图片
    public String title;  //微信分享页面的标题
    public String content;  //微信分享页面的文字描述
    public String shareUrl;  //h5分享页面的唯一标识

    public String message_cw; // 招文分享内容
    public String message;
    public String profitType ;  // 返佣收益
    public String shareContent ;
    public String messageShareDesc ;
}
