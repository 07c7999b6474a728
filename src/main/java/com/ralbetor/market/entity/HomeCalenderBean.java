/*
 * Serializable outer record with a string flag and a list of FinancialListBean entries; each entry
 * holds one item's strings plus a numeric countDown.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

public class HomeCalenderBean implements Serializable{



    public String isSubscribe;
    /**
     * Null until assigned, so callers check it before iterating.
     */
    public List<FinancialListBean> financialList;

    /**
     * Static nested, so an entry can be built without an outer HomeCalenderBean.
     */
    public static class FinancialListBean {

        public String id;
        public String publictime;
        public String status_name;
        public String status_class;
        public String star;
        public String yingxiang;
        public String previous;
        public String revised;
        public String consensus;
        public String timestr;
        public String actual;
        public String title;
        public String dataname;
        public String datanameId;
        public String unit;
        public String country;
        public String url;
        public String sort;
        public String datename;
        public String publictimeStr;
        /**
         * The only numeric field in an entry; a fresh entry holds 0 until assigned.
         */
        public long countDown;
        public String time_show;
        public String dataId;
        public String countryImg;
    }
}
