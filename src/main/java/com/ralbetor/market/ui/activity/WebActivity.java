/*
 * Shows one web page in an in-app WebView. Callers open it through start, passing a page address
 * and an optional title as intent extras. onCreate runs initWebView before loading the address, so
 * the settings, clients and download handler are in place for the first request. The WebViewClient
 * keeps http and https navigation inside the view and hands other schemes and downloads to outside
 * apps. The WebChromeClient drives the progress bar and the title bar. Back navigation walks the
 * page history before closing, and onDestroy tears the WebView down.
 */
package com.ralbetor.market.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.util.tools.AppHelper;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity {

    private String uri = "", title;
    private WebView webView;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    /**
     * Set here but not read by any code in this class.
     */
    private int loadState = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initWebView, because initWebView looks up the
        // progress bar and WebView by id.
        setContentView(R.layout.web_view);
        initWebView();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        uri = intent.getStringExtra("uri");
        // The uri extra is loaded as given; the scheme handling in shouldOverrideUrlLoading
        // applies only to later navigations, not to this first load.
        webView.loadUrl(uri);
        // The title bar is looked up after loadUrl. This works because onReceivedTitle arrives in
        // a later main-thread callback, after onCreate has returned.
        titleBar = findViewById(R.id.title_bar);
        // The back arrow steps back through the WebView history and closes the screen only when
        // there is no earlier page.
        titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        // The left text closes the screen at once, whatever the page history holds.
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        progressBar = findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.web);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an https page still
        // load some plain http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings setting = webView.getSettings();
        // 1.去掉滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 2.启用支持javascript
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 5.支持通过JS打开新窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode honours the page's viewport meta tag and
        // starts zoomed out, so the page fits the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        //7.关闭webview中缓存
        setting.setAppCacheEnabled(false);
        //8.支持DOM存储
        setting.setDomStorageEnabled(true);
        setting.setBuiltInZoomControls(false);
        setting.setSaveFormData(true);  //允许htmlform自动保存和自动填充这个表单上的文本框。
        setting.setAllowFileAccess(true);  //允许webview从任何源访问文件
        setting.setSupportZoom(true);

        //9.关闭缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDatabaseEnabled(true);
        // Web database files go into the app-private "database" directory, returned by getDir.
        final String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置数据库缓存路径
        webView.getSettings().setDatabasePath(cacheDirPath);
        // 10.支持自动加载图片
        setting.setLoadsImagesAutomatically(true);
        // The user agent string is whatever AppHelper.saveUserAgent returns for this activity.
        webView.getSettings().setUserAgentString(AppHelper.saveUserAgent(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation forwards the request form to the String overload below,
                // so both entry points share the same scheme handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        // http and https links stay inside this WebView. Any other scheme, such as
                        // a mail or app deep link, is sent out as a browsable ACTION_VIEW intent.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and selector leaves the intent with only its
                            // data and category, so the system resolves the target from the link
                            // itself.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // If starting the intent throws, for example when no app can handle the
                        // scheme, returning false lets the WebView try the URL itself.
                        return false;
                    }

                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images stay blocked while the page loads and are unblocked in
                // onPageFinished, so text and layout can render before images arrive.
                view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
                hideLoading();
            }



            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        // Downloads are not fetched in the app. The download URL is handed to an outside app with
        // the same browsable-intent setup used for non-http links.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            }
        });
        //11.WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again on the next load.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota granted is twice the page's estimate, e.g. an estimate of 5 MB yields
                // a 10 MB quota.
                quotaUpdater.updateQuota(2 * estimatedSize);
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                // A non-empty title passed in by the caller wins; otherwise the page's own title
                // is shown.
                if (title.isEmpty()) {
                    titleBar.setTitle(receivedTitle);
                } else {
                    titleBar.setTitle(title);
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is consumed in both branches. Other keys return false so they are reported
        // as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                // The cache mode switches from no-cache to cache-else-network before going back,
                // so the previous page can load from what is already stored.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先读取本地缓存数据
                webView.goBack();//会退到上一个网页
            } else {
                finish();
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // If the current page is the starting address, the screen closes even when earlier
            // history exists.
            if (webView.getUrl().equals(uri)) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the address and title under the "uri" and "title" extra keys that onCreate reads back.
     */
    public static void start(Context mContext, String uri, String title) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("uri", uri);
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();

    }

    /**
     * The clients are detached first so no page or progress callback reaches the activity while
     * the view is being torn down. The field is nulled last so a second call does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.onPause();
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
