/*
 * Serializable user summary with id, name, avatar URL and follow flag, all strings.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class AttutudeUser implements Serializable {
    public String uid;

    public String user_name;

    public String headimgurl;

    public String follow;

}
