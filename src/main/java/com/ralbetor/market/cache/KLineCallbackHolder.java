/*
 * Eagerly created singleton storing at most one KLineCallback for K-line updates and refresh
 * signals. setCallback replaces any earlier callback, and getCallback returns null until one is
 * set.
 */
package com.ralbetor.market.cache;

import com.ralbetor.market.views.ckchart.entity.KLineBean;

public class KLineCallbackHolder {
    private static KLineCallbackHolder instance = new KLineCallbackHolder();
    private KLineCallback callback;

    private KLineCallbackHolder() {

    }

    public static KLineCallbackHolder getInstance() {
        return instance;
    }

    public void setCallback(KLineCallback callback) {
        this.callback = callback;
    }

    public KLineCallback getCallback() {
        return callback;
    }

    public interface KLineCallback {
        void onKLineUpdate(KLineBean kLineBean);

        void onRefresh();
    }

}
