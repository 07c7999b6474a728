/*
 * Serializable wrapper around a single account risk notice string, with a getter and setter for
 * the private field.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class CheckSpecialBean implements Serializable {

    /**
     * 账户风险提示
     */
    private String checkSpeciaCase;

    public String getCheckSpeciaCase() {
        return checkSpeciaCase;
    }

    public void setCheckSpeciaCase(String checkSpeciaCase) {
        this.checkSpeciaCase = checkSpeciaCase;
    }
}
