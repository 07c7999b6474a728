/*
 * Serializable holder of ten public string fields, each null until assigned; sort and the time
 * fields are text, not numbers or dates.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class HomeBannerBean implements Serializable {



    public String id;
    public String title;
    public String url;
    public String images;
    public String cateId;
    public String sort;
    public String status;
    public String createTime;
    public String updateTime;
    public String createIp;
}
