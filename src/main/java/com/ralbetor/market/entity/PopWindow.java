/*
 * Serializable holder of four public strings.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class PopWindow implements Serializable{


    public String banner_title ;
    public String pop_window_img;
    public String target_url ;
    public String act_del;

    /**
     * Sets act_del to "0" so a fresh instance never reads null there; the other three fields start
     * null.
     */
    public PopWindow(){
        act_del = "0";
    }


}
