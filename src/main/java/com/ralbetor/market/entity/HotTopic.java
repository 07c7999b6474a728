/*
 * Serializable holder of seven public string fields, all null until set, with counts such as
 * num_follow kept as text.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class HotTopic implements Serializable{


    public String hot_id;
    public String add_time;
    public String img;
    public String title;
    public String intro;
    public String follow;
    public String num_follow;
}
