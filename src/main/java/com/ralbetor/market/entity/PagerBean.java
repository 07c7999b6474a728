/*
 * Pairs a title with a support-library Fragment; the one-argument constructor leaves title null.
 */
package com.ralbetor.market.entity;

import android.support.v4.app.Fragment;

public class PagerBean {
    public String title;
    public Fragment fragment;

    public PagerBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public PagerBean(Fragment fragment) {
        this.fragment = fragment;
    }
}
