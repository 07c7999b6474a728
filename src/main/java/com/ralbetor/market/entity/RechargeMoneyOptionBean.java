/*
 * Holds activity strings plus a list of ActivityListBean entries, null until assigned.
 */
package com.ralbetor.market.entity;

import java.util.List;

public class RechargeMoneyOptionBean {
    public String actibityStatus;
    public List<ActivityListBean> activityList;
    public String activityTitle;
    public String activityUrl;

    /**
     * Non-static inner class, so each instance needs an enclosing RechargeMoneyOptionBean to be
     * created.
     */
    public class ActivityListBean {
        public String couponCash;
        public String activityAmount;
    }
}
