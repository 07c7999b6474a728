/*
 * Serializable class with no fields or methods.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;


public class TransactionDealEntity implements Serializable{


}
