/*
 * Serializable display entry with an icon, title, description, status text and link URL.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class WithDrawEntity implements Serializable{
    public String icon;
    public String desc;
    public String status;
    public String linkurl;
    public String title;
}
