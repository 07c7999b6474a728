/*
 * Advertisement record with title, status, image, link and timestamps, all as strings.
 */
package com.ralbetor.market.entity;

public class AdvertisementBean {
    public String id;
    public String title;
    public String status;
    public String images;
    public String url;
    public String createTime;
    public String updateTime;
}
