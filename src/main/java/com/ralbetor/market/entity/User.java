/*
 * Serializable user profile holding a mobile number, a display name and a head image value.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String mobile;
    public String name;
    public String headimg;
}
