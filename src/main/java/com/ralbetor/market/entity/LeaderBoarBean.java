/*
 * Serializable container for one ranking snapshot: a date string, a single OwnRankBean, and five
 * separate RankBean lists. Every field is private and reached only through its getter and setter,
 * which store and return the same reference, so a list taken from a getter and changed is changed
 * inside this bean too. Nothing ties the five lists to each other or to ownRank; each may be null
 * or empty on its own.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

public class LeaderBoarBean implements Serializable{


    /**
     * Kept as a string; no date parsing happens in this class.
     */
    private String currentDate;
    /**
     * A single entry apart from the lists, null until setOwnRank is called.
     */
    private OwnRankBean ownRank;
    /**
     * rank1 through rank5 share one element type and differ only by field name; nothing in this
     * class says what each list ranks.
     */
    private List<RankBean> rank1;
    private List<RankBean> rank2;
    private List<RankBean> rank3;
    private List<RankBean> rank4;
    private List<RankBean> rank5;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public OwnRankBean getOwnRank() {
        return ownRank;
    }

    public void setOwnRank(OwnRankBean ownRank) {
        this.ownRank = ownRank;
    }

    /**
     * Returns the stored list itself, so edits made through it show in this bean; null until
     * setRank1 runs.
     */
    public List<RankBean> getRank1() {
        return rank1;
    }

    /**
     * Stores the given reference; later changes the caller makes to that list are seen here.
     */
    public void setRank1(List<RankBean> rank1) {
        this.rank1 = rank1;
    }

    public List<RankBean> getRank2() {
        return rank2;
    }

    public void setRank2(List<RankBean> rank2) {
        this.rank2 = rank2;
    }

    public List<RankBean> getRank3() {
        return rank3;
    }

    public void setRank3(List<RankBean> rank3) {
        this.rank3 = rank3;
    }

    public List<RankBean> getRank4() {
        return rank4;
    }

    public void setRank4(List<RankBean> rank4) {
        this.rank4 = rank4;
    }

    public List<RankBean> getRank5() {
        return rank5;
    }

    public void setRank5(List<RankBean> rank5) {
        this.rank5 = rank5;
    }

    /**
     * Static nested entry with eight private string fields behind getters and setters; it matches
     * RankBean field for field except that it has no rate.
     */
    public static class OwnRankBean {

        private String memberId;
        private String nickName;
        private String headImg;
        private String pointNum;
        private String mobile;
        private String rankData;
        /**
         * Row position and profit are strings, so ordering by them compares text unless the caller
         * parses them first; as text "10" comes before "9".
         */
        private String rowNum;
        private String closeProfit;

        public String getRowNum() {
            return rowNum;
        }

        public void setRowNum(String rowNum) {
            this.rowNum = rowNum;
        }

        public String getCloseProfit() {
            return closeProfit;
        }

        public void setCloseProfit(String closeProfit) {
            this.closeProfit = closeProfit;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getPointNum() {
            return pointNum;
        }

        public void setPointNum(String pointNum) {
            this.pointNum = pointNum;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRankData() {
            return rankData;
        }

        public void setRankData(String rankData) {
            this.rankData = rankData;
        }
    }

    /**
     * Static nested list entry with nine private string fields; rate is the one field OwnRankBean
     * lacks, so code that reads rate needs a RankBean.
     */
    public static class RankBean {

        private String memberId;
        private String nickName;
        private String headImg;
        private String pointNum;
        private String mobile;
        private String rankData;
        private String rate;
        private String rowNum;
        private String closeProfit;

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRowNum() {
            return rowNum;
        }

        public void setRowNum(String rowNum) {
            this.rowNum = rowNum;
        }

        public String getCloseProfit() {
            return closeProfit;
        }

        public void setCloseProfit(String closeProfit) {
            this.closeProfit = closeProfit;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getPointNum() {
            return pointNum;
        }

        public void setPointNum(String pointNum) {
            this.pointNum = pointNum;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRankData() {
            return rankData;
        }

        public void setRankData(String rankData) {
            this.rankData = rankData;
        }
    }
}
