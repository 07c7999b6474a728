/*
 * Extends WebView to report each scroll position change to one optional callback, after the base
 * class has handled the change.
 */
package com.ralbetor.market.zmbb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    private OnScrollChangedCallback scrollCallback;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Implementations receive the scroll origin after each change; set one through
     * setOnScrollChangedCallback, or pass null to stop.
     */
    public static interface OnScrollChangedCallback {
        public void onScrolled(int l, int t);
    }

}
