/*
 * Serializable user profile with id, name, avatar, flags and fan, follow and topic counts, all as
 * strings.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class GeniusUserInfo implements Serializable {

    public String uid;
    public String user_name;
    public String headimgurl;
    public String user_flag;
    public String follow;
    public String fans_num;
    public String follow_num;
    public String topic_num;
}
