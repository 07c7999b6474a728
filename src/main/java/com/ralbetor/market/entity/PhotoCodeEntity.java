/*
 * Serializable holder of a single src string, null until assigned.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class PhotoCodeEntity implements Serializable{

    public String src;

}
