package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * Reply of a withdrawal; nothing in it is read.
 */
public class WithdrawBean implements Serializable {

}
