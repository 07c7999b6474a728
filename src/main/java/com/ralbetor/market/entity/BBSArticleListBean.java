/*
 * Serializable article list entry whose server fields are all strings. This includes flag (content
 * kind) and closed (whether comments are open), so checks compare against the string codes.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class BBSArticleListBean implements Serializable{

    public String id;  //资讯ID
    public String cateId;
    public String typeName;
    public String keyword;
    public String visitNum;
    public String userId;
    public String proTypeId;
    public String flag;  //标识（1：视频，2：大图，3：文章）
    public String views;
    public String content;
    public String img;    // 咨询图片
    public String subtitle;
    public String status;
    public String titleImg;
    public String title;  // 咨询标题
    public String createTime; // 创建时间
    public String updateTime; // 更新时间
    public String remark;
    public String closed;  //是否可评论（0：关闭，1：打开）
    public String writer;
    public String h5link;
    public String avatar;
    public String isPraise;
    public String praiseNum;
    public String userName;
    public String createIp;
    public String marketView;


    /**
     * The only non-string field. It is a primitive boolean that stays false unless it is set.
     */
    public boolean isShowLine;


}
