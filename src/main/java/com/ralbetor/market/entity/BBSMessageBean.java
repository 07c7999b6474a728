package com.ralbetor.market.entity;

public class BBSMessageBean {

    /**
     * bbsContent
     * bbsMemberHeadImg
     * bbsMemberId
     * bbsMemberNickname
     * bbsId
     */

    public String bbsContent; //文章内容
    public String bbsMemberHeadImg; //文章发表用户头像
    public String bbsMemberId; //文章发表人用户Id
    public String bbsMemberNickname; //文章发表人用户昵称
    public String bbsId;  //文章ID

    /**
     *cmtReplyMemberHeadImg
     *cmtReplyMemberNickname
     *commentId
     *commentReplyContent
     *commentReplyCreateTime
     *commentReplyId
     *commentReplyMemberId
     */

    public String cmtReplyMemberHeadImg;
    public String cmtReplyMemberNickname;
    public String commentId;  //发表的评论Id
    public String commentReplyContent; //发表的评论内容
    public String commentReplyCreateTime;  //发表的评论时间
    public String commentReplyId;  //发表评论人的用户Id
    public String commentReplyMemberId;

    /**
     * commentCreateTime
     * commentDetail
     * commentId
     * commentMemberHeadImg
     * commentMemberId
     * commentMemberNickname
     */

    public String commentCreateTime; //被回复的评论时间
    public String commentDetail; //被回复的评论
    public String commentMemberHeadImg; //被回复的人头像
    public String commentMemberId;  //被回复的人Id
    public String commentMemberNickname; //被回复的人昵称

}
