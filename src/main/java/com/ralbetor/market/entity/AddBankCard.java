/*
 * Serializable holder of a card's id and number, read through getters only.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 充值银行卡
 */
public class AddBankCard implements Serializable {

    private String id;
    private String cardNum;

    public String getId() {
        return id;
    }

    public String getCardNum() {
        return cardNum;
    }
}
