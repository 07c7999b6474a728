/*
 * Serializable analyst profile in which every field, counts and flags included, is a String.
 * Numeric values such as fans_num or precision must be parsed before any arithmetic.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class Analysts implements Serializable {
    public String id;
    public String header_img;
    public String analyst_img;
    public String user_name;
    public String analyst_name;
    public String status;
    public String precision;
    public String professional;
    public String order_num;
    public String update_time;
    public String add_time;
    public String target_url;
    public String intro;
    public String mobile;
    public String fans_num;
    public String admin_id;
    public String level;
    public String follow;
    public String uid;
    public String count_follow;
}
