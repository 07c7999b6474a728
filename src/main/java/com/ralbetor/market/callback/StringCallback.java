/*
 * Callback pair that delivers either a success string or a failure message.
 */
package com.ralbetor.market.callback;

public interface StringCallback {

    void onSucceed(String data);

    void onFail(String msg);
}
