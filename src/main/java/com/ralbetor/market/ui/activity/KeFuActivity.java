/*
 * Hosts a web view for a URL passed in the kefuUrl extra and hands picked files back to
 * file-chooser callbacks. onCreate sets the layout, stores the web view and then calls finish().
 * loadKefuUrl resets loadFinished, loads the extra's URL and reports the load to VdsAgent.
 * onActivityResult returns the result to the upload callback stored for request code 1 or 2.
 */
package com.ralbetor.market.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class KeFuActivity extends BaseActivity {
    private WebView webView;
    protected boolean loadFinished;
    /**
     * Callbacks for single-file and multi-file pickers; onActivityResult answers each one once and
     * then sets it to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        webView = findViewById(R.id.webView);
        finish();
    }

    @Override
    protected void loadKefuUrl(Context context) {
        super.loadKefuUrl(context);
        loadFinished = false;
        WebView view = webView;
        String loadUrl = getIntent().getStringExtra("kefuUrl");
        view.loadUrl(loadUrl);
        if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) view, loadUrl);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes other than 1 and 2 are ignored.
        if (requestCode == 1) {
            if (null != uploadMessage) {
                // A missing intent or any result other than RESULT_OK, such as a cancelled picker,
                // is reported as null.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 2) {
            if (null != uploadMessageAboveL) {
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                // The array callback never receives null: a cancelled pick with request code 2
                // delivers an empty array.
                if (result != null){
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                }else{
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                }
                uploadMessageAboveL = null;
            }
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
