package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * Reply of the password reset; nothing in it is read.
 */
public class ResetPwdBean implements Serializable {

}
