/*
 * Serializable wrapper holding the list of ETProductEntity products.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

public class ETListResultEntity implements Serializable {

    public List<ETProductEntity> products;

}
