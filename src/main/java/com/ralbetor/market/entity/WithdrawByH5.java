/*
 * Serializable holder of five WithDrawEntity entries, one per two-letter field.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;


public class WithdrawByH5 implements Serializable{
    public WithDrawEntity jn;
    public WithDrawEntity hg;
    public WithDrawEntity gg;
    public WithDrawEntity sh;
    public WithDrawEntity lx;
}
