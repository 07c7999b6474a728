/*
 * Forum post comment with a like count and like flag. Its replies sit in replyRsultVos, each
 * naming the sender and receiver by id and nickname.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class BBSDetailCommentBean {

    public String id;  //评论ID
    public String bbsId;
    public String commentId;
    public String memberId;
    public String nickname;
    public String memberHeadImg;    //用户头像
    public String replyMemberId;  //回复人用户ID
    public String replyMemberNikeName; //回复人昵称
    public String detail; //评论内容
    public String content; //评论内容
    public String status; //状态（1：未通过，2：通过，3：审核中）
    public String createTime;
    public String updateTime;
    public String praiseNum;
    public String isPraise;

    /**
     * CommentConfig reuses this nested type for its own reply list, so changing its fields affects
     * both classes.
     */
    public List<ReplyRsultVosBean> replyRsultVos;

    public static class ReplyRsultVosBean {

        public String replyContent;
        public String replymemberId;
        public String replyToMemberId;
        public String replyCreateTime;
        public String replyUpdateTime;
        public String replynickname;
        public String replyToNickname;

    }

}
