/*
 * Shows a payment page in a WebView and loads the "url" extra only when it uses http or https.
 * Every link the page follows loads in the same WebView. The screen closes and sends the
 * change-tab local broadcast in three cases: a link reaches the recharge_result path, a jnrecharge
 * URL carries result=1, or a load of a hg_binding_charge URL fails. JavaScript is enabled, and
 * mixed content runs in compatibility mode where the platform supports it.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.commonlibrary.utils.ActivityNavigator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.LocalBroadcastHelper;
import com.umeng.analytics.MobclickAgent;

public class BankWebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Raw "url" extra. It is null when the extra is absent, and then nothing is loaded.
     */
    private String url;
    private String DepositID;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.black), 0xff);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        DepositID = intent.getStringExtra("DepositID");
        setupWebView();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webView);

        // The string from AppHelper replaces the WebView's default user agent for this view.
        String userAgent = AppHelper.saveUserAgent(this);
        webView.getSettings().setUserAgentString(userAgent);

        //让WebView支持JS
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources. The setting
            // exists only from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The analytics hook learns of the chrome client only when its class check matches
        // WebView's setWebChromeClient signature.
        if (VdsAgent.isRightClass("android/webkit/WebView", "setWebChromeClient", "(Landroid/webkit/WebChromeClient;)V",
                "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient(webView, chromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                // The result checks below run after the load has started.
                view.loadUrl(url);
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View) view, url);
                }
                String path = Uri.parse(url).getPath();
                if ("/recharge_result".equals(path)) {
                    finish();
                    LocalBroadcastHelper.sendChangeTabBroadcast(BankWebActivity.this);
                }
                // This check tests the whole URL string, so result=1 must come right after
                // "/jnrecharge?". For example, .../jnrecharge?result=1&id=5 matches but
                // .../jnrecharge?id=5&result=1 does not.
                if (url.contains("/jnrecharge?result=1")) {
                    finish();
                    LocalBroadcastHelper.sendChangeTabBroadcast(BankWebActivity.this);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load of the binding-charge page ends the flow the same way as a
                // success: the screen closes and the change-tab broadcast goes out.
                if(failingUrl.contains("/hg_binding_charge")){
                    finish();
                    LocalBroadcastHelper.sendChangeTabBroadcast(BankWebActivity.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // A null or empty link, or a non-web one such as a javascript: URL, leaves the WebView
        // blank.
        if (!TextUtils.isEmpty(url) && isWebScheme(url)) {
            webView.loadUrl(url);
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) webView, url);
            }
        }
    }

    private static boolean isWebScheme(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session matches the time the page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
