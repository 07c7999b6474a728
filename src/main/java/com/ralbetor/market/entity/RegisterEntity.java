/*
 * Serializable holder of two strings and a boolean isregister that reads false until set.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class RegisterEntity implements Serializable {
    public String secret_access_key;
    public String token;
    public boolean isregister;
}
