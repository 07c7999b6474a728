/*
 * Forum user profile with follow, fan and publish counts as strings, plus a per-type breakdown of
 * publish counts.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class BBSUserInfoBean {

    public String followNum;  //关注数
    public String followPassiveNum;  //粉丝数
    public String level;   //用户等级
    public String memberId;
    public String mobile;
    public String isFollow;
    public String nickname;
    public String publishTotal;  //发表数
    public String headImg;
    public List<BbsMbPublishGroupByPtNumVoBean> bbsMbPublishGroupByPtNumVo;

    /**
     * One breakdown row giving how many posts (num) a member has under one bbsType. It is a
     * non-static inner class.
     */
    public class BbsMbPublishGroupByPtNumVoBean {
        /**
         * bbsType : 4
         * memberId : 40
         * num : 1
         */

        public String bbsType;
        public String memberId;
        public String num;

    }
}
