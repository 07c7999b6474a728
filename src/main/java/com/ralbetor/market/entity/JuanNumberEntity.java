/*
 * Serializable pair of boxed Integer fields, so each reads null, not 0, until set.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class JuanNumberEntity implements Serializable{

    public Integer COUPONID;
    public Integer NUM;
}
