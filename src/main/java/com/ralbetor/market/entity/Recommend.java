/*
 * Serializable holder of five public strings, with attention_num and follow kept as text.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;


public class Recommend implements Serializable{
    public String user_name;
    public String uid;
    public String attention_num;
    public String headimgurl;
    public String follow;


}
