/*
 * Serializable pair of int totals that must be given at construction, since the only constructor
 * takes both and Java then supplies no no-argument one.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;

public class OnceDismissaSuccessBean implements Serializable{


    private int all_closeprofit;
    private int all_size;

    /**
     * Stores both values unchanged; zero or negative totals are kept as given.
     */
    public OnceDismissaSuccessBean(int all_closeprofit, int all_size) {
        this.all_closeprofit = all_closeprofit;
        this.all_size = all_size;
    }

    public int getAll_closeprofit() {
        return all_closeprofit;
    }

    public void setAll_closeprofit(int all_closeprofit) {
        this.all_closeprofit = all_closeprofit;
    }

    public int getAll_size() {
        return all_size;
    }

    public void setAll_size(int all_size) {
        this.all_size = all_size;
    }
}
