/*
 * Pairs a name string with an int icon, which is 0 until assigned.
 */
package com.ralbetor.market.entity;

public class LabelBean {
    public String name;
    public int icon;
}
