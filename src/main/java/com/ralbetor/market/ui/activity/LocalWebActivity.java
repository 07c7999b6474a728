/*
 * Shows the page whose address arrives in the "web_url" intent extra inside an embedded browser
 * fragment, and keeps the title bar in step with the page's title. onCreate passes the address to
 * LocalWebFragment through its arguments, shows a placeholder title and registers a listener. The
 * fragment's chrome client calls that listener whenever the WebView reports a title. The fragment
 * loads the address in lazyLoad, and its WebViewClient uses the reloadPending and
 * cacheClearPending flags to decide after each load whether to hide the error view. Umeng
 * analytics is told about each resume and pause.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.zmbb.BaseBrowserFragment;
import com.ralbetor.market.zmbb.BrowserWebViewClient;
import com.ralbetor.market.zmbb.UrlUtils;
import com.umeng.analytics.MobclickAgent;

public class LocalWebActivity extends BaseActivity{
    private TitleBar titleBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localweb);


        titleBar = findViewById(R.id.titlebar);

        // May be null when the extra is absent; it is passed on unchanged.
        String url = getIntent().getStringExtra("web_url");



        LocalWebFragment localWebFragment = new LocalWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_bundle_url", url);
        localWebFragment.setArguments(bundle);
        // Placeholder shown until the page reports its first non-empty title.
        showTitle("加载中");
        localWebFragment.setPageLoadListener(new BaseBrowserFragment.OnPageLoadListener() {
            @Override
            public void onPageLoad(String title) {
                // Empty titles are ignored, so the placeholder or the previous title stays
                // visible.
                if(!TextUtils.isEmpty(title)){
                    showTitle(title);
                }
            }
        });
        // commit is asynchronous, so the fragment is attached to fragment_container after onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, localWebFragment).commit();
    }
    public void showTitle(String title){
        // titleBar is null when the layout has no titlebar id, in which case titles are silently
        // dropped.
        if(!TextUtils.isEmpty(title)&&titleBar!=null){
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that Umeng can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static class LocalWebFragment extends BaseBrowserFragment{

        private String url2;

        public LocalWebFragment() {
            // Asks BaseBrowserFragment for lazy loading, so the address is read and loaded in
            // lazyLoad rather than here.
            this.requestLazyLoad();
        }

        @Override
        protected WebViewClient createWebViewClient() {
            return new LocalWebViewClient(this);
        }

        @Override
        protected WebChromeClient createWebChromeClient() {
            return new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress updates are ignored once the fragment is detached from its
                    // activity.
                    if(LocalWebFragment.this.getActivity()!=null){
                        if(LocalWebFragment.this.progressBar!=null){
                            LocalWebFragment.this.progressBar.setProgress(newProgress);
                            // The bar is hidden at exactly 100 and shown for any lower value, so
                            // it reappears when a new load starts.
                            LocalWebFragment.this.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (getPageLoadListener()!= null) {
                        getPageLoadListener().onPageLoad(title);
                    }
                }

                @Override
                public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long quota, final long estimatedDatabaseSize, final long totalQuota, final WebStorage.QuotaUpdater quotaUpdater) {
                    // Grants twice the estimated size whatever totalQuota is; an estimate of 5 MB,
                    // for example, yields a 10 MB quota.
                    quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
                }
            };
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void lazyLoad() {
            // Reads the address that LocalWebActivity.onCreate stored under "fragment_bundle_url".
            url2 = getArguments().getString("fragment_bundle_url");
            loadUrl(url2);
        }

        class LocalWebViewClient extends BrowserWebViewClient {
            public LocalWebViewClient(Fragment hostFragment) {
                super(hostFragment);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // pageTitle is set to the address being navigated to.
                LocalWebFragment.this.pageTitle = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set after super, so this address is what pageTitle holds while the page loads.
                LocalWebFragment.this.pageTitle = url;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The error view is hidden 200 ms later only when a reload was pending and this
                // load raised no error. For example, reloadPending true with cacheClearPending
                // false hides it, while an error in between leaves it shown.
                if (LocalWebFragment.this.reloadPending && !LocalWebFragment.this.cacheClearPending) {
                    LocalWebFragment.this.errorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalWebFragment.this.errorView.setVisibility(View.GONE);
                        }
                    }, 200L);
                }
                // Both flags are reset after every finished load, so each new load is judged on
                // its own.
                LocalWebFragment.this.cacheClearPending = false;
                LocalWebFragment.this.reloadPending = false;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // URLs accepted by UrlUtils.isAppLink go to handleUrl instead of showing the
                // error view.
                if(UrlUtils.isAppLink(failingUrl)){
                    handleUrl(view,failingUrl);
                }else {
                    LocalWebFragment.this.errorView.setVisibility(View.VISIBLE);
                    // Tells onPageFinished to leave the error view visible for this load.
                    LocalWebFragment.this.cacheClearPending = true;
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error; such pages are never shown.
                handler.cancel();
            }
        }
    }

}
