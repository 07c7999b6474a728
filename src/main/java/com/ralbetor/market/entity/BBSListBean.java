package com.ralbetor.market.entity;

import java.io.Serializable;

public class BBSListBean implements Serializable{

    public String sortNum;  // 排序编号
    public String marketView;  // 行情观点
    public String commentNum;  // 评论数量
    public String id; // 贴子ID
    public String proTypeId; // 交易品种ID
    public String images;  // 图片
    public String createTime; // 创建时间戳
    public String updateTime; //更新时间戳
    public String nickname;
    public String createIp;
    public String newComment;
    public String status;  //状态：1：正常，2：待审核，3：审核未通过
    public String bbsType;
    public String title;
    public String h5link;
    public String memberId;
    //非必须
    public String praiseNum;  // 点赞数量
    public String proTypeName;  // 品种名称
    public String memberMobile;  // 用户手机号
    public String memberHeadImg;  // 用户头像图片
    public String memberLevel;  // 用户等级
    public String isPraise;  // 是否点赞
    public String isFollow;  // 是否关注
    public String content;  // 文本内容
}
