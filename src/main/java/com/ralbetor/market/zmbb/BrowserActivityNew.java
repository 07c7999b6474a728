/*
 * Hosts a CustomBrowserFragment under a title bar with back, close and a script-driven right
 * button. onCreate finds the views, then adds the fragment on first creation or finds it by its
 * "single_pane" tag after recreation. It then applies the title bar mode from the intent. Back, by
 * key or button, steps through WebView history before finishing.
 */
package com.ralbetor.market.zmbb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.umeng.socialize.UMShareAPI;

public class BrowserActivityNew extends BaseFragmentActivity
        implements View.OnClickListener, BaseBrowserFragment.OnPageLoadListener {

    private CustomBrowserFragment browserFragment;

    private RelativeLayout titleBarLayout;

    private ImageView backButton;

    private TextView titleView;
    private TextView rightTitleBtn;

    private String jumpUri;

    private String nav;

    private String shareScript;

    /**
     * Filled from the "url" intent extra in applyNavMode; starts as the empty string.
     */
    private String apiUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_layout_new);

        // One try covers all setup; an exception stops it at that point and is dropped, so later
        // fields such as browserFragment may stay unset.
        try {
            titleBarLayout = findViewById(R.id.web_title_bar_layout);

            titleView = findViewById(R.id.title);
            backButton = findViewById(R.id.iv_back);
            rightTitleBtn = findViewById(R.id.right_title_js_btn);
            findViewById(R.id.tv_close).setOnClickListener(this);
            rightTitleBtn.setOnClickListener(this);
            backButton.setOnClickListener(this);
            titleView.setText("");

            Intent intent = getIntent();
            // On recreation the restored fragment is found by tag instead of being added a second
            // time.
            if (savedInstanceState == null) {
                browserFragment = new CustomBrowserFragment();
                browserFragment.setArguments(intentToFragmentArguments(intent));
                getSupportFragmentManager().beginTransaction()
                        .add(com.ralbetor.market.R.id.root_container2, browserFragment, "single_pane")
                        .commit();
            } else {
                browserFragment = (CustomBrowserFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            }

            browserFragment.setPageLoadListener(this);

            applyNavMode();

            jumpUri = getIntent().getStringExtra("jumpuri");

            // right_btn_title from the "jumpuri" extra, when present and non-empty, replaces the
            // right button's text.
            UrlParams params = UrlParser.parse(jumpUri);

            String rightTitleText = params.get("right_btn_title");
            if (!TextUtils.isEmpty(rightTitleText)) {
                rightTitleBtn.setText(rightTitleText);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A missing or empty nav becomes "1", so the title bar shows by default. "0" hides it, and any
     * other value shows it with an empty title. Every value except "1" sets root_layout2's top
     * margin to 0.
     */
    private void applyNavMode() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        Intent intent = getIntent();
        nav = intent.getStringExtra("nav");
        apiUrl = intent.getStringExtra("url");

        if (TextUtils.isEmpty(nav)) {
            nav = "1";
        }

        if ("1".equals(nav)) {
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) findViewById(R.id.root_layout2).getLayoutParams()).topMargin = 0;
            if ("0".equals(nav)) {
                titleBarLayout.setVisibility(View.GONE);
            } else {
                titleBarLayout.setVisibility(View.VISIBLE);
                titleView.setText("");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for the whole window whenever the activity leaves the
        // foreground.
        ClickUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // These are separate ifs rather than else-if, but a click matches only one id, so only one
        // branch acts. Back goes back in history or finishes when there is none.
        if (v.getId() == R.id.iv_back) {
            if (browserFragment == null) {
                this.finish();
                return;
            }
            WebView webView = browserFragment.getWebView();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
        }
        if (v.getId() == R.id.tv_close) {
            finish();
        }
        if (v.getId()==R.id.right_title_js_btn){
            if (browserFragment != null) {
                WebView webView = browserFragment.getWebView();
                // Runs the page's global openNativeShareWin function through a javascript: URL.
                shareScript = "javascript:(function() { openNativeShareWin()})()";
                if (webView != null) {
                    webView.loadUrl(shareScript);
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl((View) webView, shareScript);
                    }
                }
            }
        }
    }

    @Override
    public void onPageLoad(String title) {
        titleView.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (browserFragment != null) {
            WebView webView = browserFragment.getWebView();
            if (keyCode == KeyEvent.KEYCODE_BACK) { //Back key pressed
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                handled = false;
            }
        }

        return handled;
    }
}
