/*
 * Lets subclasses implement only onSuccess and onApiError by adapting an Rx DisposableObserver.
 * Each item goes straight to onSuccess. Each error becomes a code and a message: an ApiException
 * keeps its own pair, and any other Throwable becomes code -1.
 */
package com.ralbetor.market.http.callback;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.ralbetor.market.http.exception.ApiException;

public abstract class ApiObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // 40 登录已失效、48 账号已在其他设备上登录：交给主界面弹出重新登录
            if (apiException.getCode() == 40 || apiException.getCode() == 48) {
                // The event goes out before onApiError, so the subclass callback still runs for
                // codes 40 and 48.
                ActivityCloseUtils.sendEvent(apiException.getCode());
            }
            // 回调 ApiException 携带的错误码和错误信息
            onApiError(apiException.getCode(), apiException.getMsg());
        } else {
            // 其他异常统一按网络异常回调
            onApiError(-1, "网络异常，请检查网络连接");
        }
    }

    /**
     * A stream that ends normally calls neither abstract callback here.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 请求成功回调
     */
    public abstract void onSuccess(T response);

    /**
     * 请求错误回调
     */
    public abstract void onApiError(int code, String msg);
}
