/*
 * Serializable record of a verified identity: full name, ID card, bank card and mobile. It also
 * carries the account id used for withdrawals and a verification status kept as a string. The
 * values are read through getters only; the class has no setters.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

/**
 * 实名认证信息, also one withdraw account (accountId).
 */
public class CertifiedInfoBean implements Serializable {

    private String accountId;
    private String fullname;
    private String idCard;
    private String bankCard;
    private String mobile;
    /**
     * 认证状态, "0" = 已认证
     */
    private String verStatus;

    public String getAccountId() {
        return accountId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVerStatus() {
        return verStatus;
    }
}
