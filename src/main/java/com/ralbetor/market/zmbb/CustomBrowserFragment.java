/*
 * Supplies the concrete WebView clients for BaseBrowserFragment. The chrome client drives the
 * progress bar, forwards page titles and grows the storage quota. The view client routes each
 * navigation: first to the page-finish listener, then to the app-link handling of
 * BrowserWebViewClient. After that, http(s) stays in the WebView and other schemes go to an
 * outside ACTION_VIEW intent. The view client shares the fragment's pageTitle, errorView,
 * reloadPending and cacheClearPending, and uses them to decide when the error view hides.
 */
package com.ralbetor.market.zmbb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;

public class CustomBrowserFragment extends BaseBrowserFragment {

    public CustomBrowserFragment() {
        super();
        requestLazyLoad();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new CustomWebViewClient(this);
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Progress is ignored when the fragment is detached or progressBar is not set; at
                // 100 the bar hides, and any lower value shows it again.
                if (getActivity() != null && progressBar != null) {
                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getPageLoadListener() != null) {
                    getPageLoadListener().onPageLoad(title);
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater updater) {
                // Each quota request is granted twice the estimated size; for example, an estimate
                // of 5 MB gives 10 MB.
                updater.updateQuota(estimatedSize * 2);

            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void lazyLoad() {
        loadInitialUrl();
    }


    /**
     * Declared as an inner class so it can reach the fragment's listeners, pageTitle, errorView
     * and pending flags.
     */
    class CustomWebViewClient extends BrowserWebViewClient {

        public CustomWebViewClient(Fragment fragment) {
            super(fragment);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns false for a null URL, and also when starting the outside intent throws; in
            // both cases the WebView then loads the URL itself. pageTitle holds the URL until a
            // real title arrives.
            boolean handled = false;
            if (url != null) {
                if (getPageFinishListener() != null) {
                    getPageFinishListener().onPageFinish(url);
                }
                pageTitle = url;
                if (super.shouldOverrideUrlLoading(view, url)) {
                    handled = true;
                } else {
                    try {
                        // http and https are loaded into the same WebView and reported handled;
                        // anything else, such as a mailto: link, goes to an ACTION_VIEW intent.
                        if (url.startsWith("http:") || url.startsWith("https:")) {

                            view.loadUrl(url);
                            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                                    "android/webkit/WebView")) {
                                VdsAgent.loadUrl((View) view, url);
                            }
                            handled = true;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            handled = true;
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            pageTitle = url;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The error view hides 200 ms after a finish only if a reload was pending and no error
            // came since. Both flags reset after every finish, so each error or reload affects
            // only the next finish.
            if (reloadPending && !cacheClearPending) {
                errorView.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              errorView.setVisibility(View.GONE);
                                          }
                                      }
                        , 200);
            }
            cacheClearPending = false;
            reloadPending = false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // A failing app link goes to handleUrl instead of an error. Any other failure shows
            // errorView and sets cacheClearPending, which stops the next onPageFinished from
            // hiding it.
            if (UrlUtils.isAppLink(failingUrl)) {
                handleUrl(webView, failingUrl);
            } else {
                errorView.setVisibility(View.VISIBLE);
                cacheClearPending = true;
            }
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, final SslError error) {
            // Every SSL error cancels the load, so pages with certificate errors are not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // By default WebViewClient passes the request's URL to the string overload above, so
            // both paths share one routing.
            return super.shouldOverrideUrlLoading(view, request);
        }

    }

}
