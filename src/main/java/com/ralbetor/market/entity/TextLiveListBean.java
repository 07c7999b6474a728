/*
 * Wraps a theme string, one UserBean and a list of DataListBean rows; the rows implement the list
 * adapter's multi-item interface, with LEFT and RIGHT naming the type values 1 and 2.
 */
package com.ralbetor.market.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TextLiveListBean {


    public String theme;
    public UserBean user;
    public List<DataListBean> dataList;

    /**
     * Non-static inner class, so it can only be built with an enclosing TextLiveListBean instance.
     */
    public class UserBean {

        public String userId;
        public String username;
        public String password;
        public String mobile;
        public String email;
        public String avatar;
        public String nickNmae;
        public String status;
        public String createTime;
        public String token;
        public String lastLoginTime;
        public String onlineStatus;
    }

    public static class DataListBean implements MultiItemEntity {

        public static final int LEFT = 1;
        public static final int RIGHT = 2;


        public String id;
        public String memberId;
        public String createTime;
        public String userId;
        public String content;
        public String msgType;
        public String replyId;
        public int type;
        public String userNickName;
        public String userHeadImg;
        public String memberNickName;
        public String memberHeadImg;
        /**
         * Copied from type while the object is built, when type is still 0; later changes to type
         * leave it alone, so getItemType returns 0 until setItemType sets LEFT, RIGHT or another
         * value.
         */
        private int itemType = type;
        public String replyContent;

        public DataListBean() {

        }


        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
