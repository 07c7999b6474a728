/*
 * List of members, each with id, nickname, avatar, an eachFollow flag and two int counts.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class FansAttentionBean {

    public List<ListBean> list;

    public static class ListBean {

        public String memberId;
        public String nickName;
        public String headImg;
        public String eachFollow;

        public int marketCount;
        public int disCount;
    }

}
