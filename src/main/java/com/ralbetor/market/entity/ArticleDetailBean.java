/*
 * Comment on an article together with its replies. Status codes and reply fields arrive as
 * strings, and replyResultVos holds one ReplyResultVosBean per reply.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class ArticleDetailBean {

    public String id;
    public String articleId;  //文章ID
    public String memberId;
    public String memberNickName;   //用户昵称
    public String memberHeadImg;    //用户头像
    public String commentId;  //评论Id
    public String replyMemberId;  //回复人用户ID
    public String replyMemberNikeName; //回复人昵称
    public String detail; //评论内容
    public String status; //状态（1：未通过，2：通过，3：审核中）
    public String createIp; //来源地址
    public String createTime;
    public String updateTime;
    public String content;  //鹰眼建议
    public List<ReplyResultVosBean> replyResultVos; //回复的评论

    /**
     * One reply inside a comment, naming both the replying user and the user being replied to by
     * id, nickname and avatar.
     */
    public static class ReplyResultVosBean {

        public String replyId;  //回复Id
        public String replyContent; //回复评论内容
        public String replyMemberId; //回复评论人用户Id
        public String replyMemberNickName; //回复评论人用户昵称
        public String replyMemberHeadImg; //回复评论人头像
        public String replyToMemberId; //被回复评论人用户Id
        public String replyToMemberNickName; //被回复评论人用户昵称
        public String replyCreateTime; //回复评论时间
    }
}
