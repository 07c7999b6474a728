/*
 * No-op TabSelectListener, so a subclass can override only the callbacks it needs.
 */
package com.ralbetor.market.views.tablayout.model;

public class TabSelectAdapter implements TabSelectListener {
    @Override public void onTabSelect(int position) {

    }

    @Override public void onTabReselect(int position) {

    }

    @Override public void onTabUnselect(int position) {

    }
}
