/*
 * Serializable holder of six public string fields, each null until set, with no behavior.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class Live implements Serializable{

    public String img_url;
    public String h5_url;
    public String live_url;
    public String title;
    public String flag;
    public String image_new;


}
