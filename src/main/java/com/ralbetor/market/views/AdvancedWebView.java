package com.ralbetor.market.views;

import android.content.Context;
import android.webkit.WebView;

/** WebView created in code by the browser pages, which configure it themselves. */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }
}
