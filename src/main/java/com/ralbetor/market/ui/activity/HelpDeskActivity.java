/*
 * Hosts a web help desk page: the activity adds a HelpDeskFragment to its container, and that
 * BaseBrowserFragment marks itself for lazy loading and loads the help desk address in lazyLoad. A
 * custom WebViewClient records the current URL as pageTitle. It also drives an error view through
 * two flags, cacheClearPending and reloadPending, which it shares with the base fragment and
 * resets whenever a page finishes. A WebChromeClient feeds the progress bar and the page load
 * listener, and it enlarges web database quotas.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.zmbb.BaseBrowserFragment;
import com.ralbetor.market.zmbb.BrowserWebViewClient;
import com.ralbetor.market.zmbb.UrlUtils;
import com.umeng.analytics.MobclickAgent;

public class HelpDeskActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new HelpDeskFragment())
                .commit();
    }

    //事件统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //事件统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static class HelpDeskFragment extends BaseBrowserFragment {

        public HelpDeskFragment(){
            // Marks the fragment for lazy loading; the page itself is loaded in lazyLoad below.
            requestLazyLoad();
        }
        class FragmentBrowserClient extends BrowserWebViewClient {
            public FragmentBrowserClient(android.support.v4.app.Fragment userInterface) {
                super(userInterface);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // pageTitle holds the URL, not the document title, both on navigation and on page
                // start.
                pageTitle = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon){
                super.onPageStarted(view, url, icon);
                pageTitle = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error view is hidden after a 200 ms delay only when a reload was pending and
                // no error was recorded during this load; if an error has set cacheClearPending,
                // the view stays visible.
                if (reloadPending && !cacheClearPending) {
                    errorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorView.setVisibility(View.GONE);
                        }
                    }, 200);
                }

                // Both flags are reset on every finish, so the next load starts without leftover
                // state.
                cacheClearPending = false;
                reloadPending = false;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // App links are sent to handleUrl instead of the error page; other failures show
                // the error view and mark the load as failed for onPageFinished.
                if (UrlUtils.isAppLink(failingUrl)) {
                    handleUrl(view, failingUrl);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    cacheClearPending = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // SSL errors get the same treatment as load errors, after the parent client has
                // dealt with the handler.
                errorView.setVisibility(View.VISIBLE);
                cacheClearPending = true;
            }
        }

        @Override
        protected WebViewClient createWebViewClient() {
            return new FragmentBrowserClient(this);
        }

        @Override
        protected WebChromeClient createWebChromeClient() {
            return new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress is ignored once the fragment is detached or while the bar does not
                    // exist.
                    if (getActivity() == null || progressBar == null) return;
                    progressBar.setProgress(progress);
                    // The bar hides exactly at 100 and shows again for any lower value, e.g. when
                    // the next page starts.
                    progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The title goes to the listener only when one is set; it is not stored here.
                    if (getPageLoadListener() != null) {
                        getPageLoadListener().onPageLoad(title);
                    }
                }

                @Override
                public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                    // Grants twice the estimated size: an estimate of 5,000,000 bytes yields a
                    // quota of 10,000,000.
                    quotaUpdater.updateQuota(estimatedSize * 2);
                }
            };
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void lazyLoad() {
            // The page loads first, and the tracking calls that follow report it to VdsAgent at
            // most once, since the second check runs only when the first did not match.
            loadUrl("http://h5.example/static/helpdesk");
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/ralbetor/market/ui/activity/HelpDeskActivity$HelpDeskFragment", "loadUrl",
                    "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) (Object) this, "http://h5.example/static/helpdesk");
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ralbetor/market/ui/activity/HelpDeskActivity$HelpDeskFragment",
                    "loadUrl", "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) (Object) this, "http://h5.example/static/helpdesk");
            }
        }
    }
}
