/*
 * Message record for a multi-item list adapter, whose getItemType picks the row layout; TYPE_ONE
 * to TYPE_THREE name the values 1 to 3.
 */
package com.ralbetor.market.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewMessageBean implements MultiItemEntity{

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;



    public String id;
    public String createTime;
    public String msgType;
    public String receiveMsg;
    public String sendMemberId;
    public String sendMemberNickName;
    public String sendMemberHeadImg;
    public String content;
    public String contentType;
    public String receiveMemberId;
    public String receiveMemberNickName;
    public String receiveMemberHeadImg;
    public int type;
    public String bbsId;
    public String commentId;
    public String articleId;
    public String sysMsgTitle;
    public String sysMsgUrl;
    public String sysMsgBegin;
    public String sysMsgEnd;
    public String sysMsgArticleId;
    public String sysMsgImg;
    public String sysMsgType;
    public String sysMsgStatus;
    public String sysMsgMemberNum;
    /**
     * Set from type while the object is built, when type still holds 0, and never read from type
     * again; getItemType therefore reports 0 until setItemType is called, whatever type later
     * holds.
     */
    private int itemType = type;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
