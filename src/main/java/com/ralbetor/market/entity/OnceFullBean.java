/*
 * Serializable pair of private strings reached only through getters and setters; both read null
 * until set, and the setters accept null.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class OnceFullBean implements Serializable{


    private String flagCharge;
    private String chargeActivity;

    public String getFlagCharge() {
        return flagCharge;
    }

    public void setFlagCharge(String flagCharge) {
        this.flagCharge = flagCharge;
    }

    public String getChargeActivity() {
        return chargeActivity;
    }

    public void setChargeActivity(String chargeActivity) {
        this.chargeActivity = chargeActivity;
    }
}
