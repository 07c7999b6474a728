/*
 * Serializable triple of strings, type, label and sort, null until assigned.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class PublishLabelFilter implements Serializable{


    public String type;
    public String label;
    public String sort;
}
