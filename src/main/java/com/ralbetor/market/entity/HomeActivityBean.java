/*
 * Flat holder of sixteen public string fields, all null until set; nothing here converts the time
 * or status strings, so callers parse them where needed.
 */
package com.ralbetor.market.entity;

public class HomeActivityBean {



    public String id;
    public String title;
    public String link;
    public String startTime;
    public String endTime;
    public String ext;
    public String typeDesc;
    public String type;
    public String status;
    public String banners;
    public String detail;
    public String createTime;
    public String islogin;
    public String startTimeStr;
    public String endTimeStr;
    public String startAndEndTime;
}
