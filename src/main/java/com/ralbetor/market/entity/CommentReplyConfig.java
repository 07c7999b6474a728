/*
 * Inputs for replying to a comment on an article or post. position is its only int field.
 */
package com.ralbetor.market.entity;

public class CommentReplyConfig {
    public String articleId;   //资讯Id
    public String commentId;    //评论Id
    public String bbsId;    //帖子Id
    public String replyContent;  // 回复内容
    // 用户登陆信息
    public String  memberId;
    public String  nickname;
    public String contentType;
    public int position;

}
