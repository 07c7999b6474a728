/*
 * Serializable triple of public strings, uid, user_name and content, null until set.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class LiveTalkEntity implements Serializable {
    public String uid;
    public String user_name;
    public String content;

}
