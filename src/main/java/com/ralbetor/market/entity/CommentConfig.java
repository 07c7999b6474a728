/*
 * Inputs for posting a comment or a reply: post id, text, target comment, member ids, and a reply
 * list typed from BBSDetailCommentBean.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class CommentConfig {
    /*
    * 1 发表评论
    * 2 回复评论
    * 3 回复评论的评论
    * */
    public String bbsId;

    public String content;
    public String commentId;
    public String replyContent;  // 回复内容
    // 用户登陆信息
    public String  memberId;
    public String  nickname;
    public String replyMemberId;   // 回复人用户Id
    public List<BBSDetailCommentBean.ReplyRsultVosBean> replyRsultVos;
}
