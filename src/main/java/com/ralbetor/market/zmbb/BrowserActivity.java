/*
 * Hosts a CustomBrowserFragment full screen, with a title bar, a close button, a script-driven
 * right button and a comment bar that opens when the page navigates to special comment or reply
 * links. onCreate finds the views and adds the fragment on first creation, or finds it again by
 * its "single_pane" tag after recreation. It then hooks listeners so page titles fill the title
 * bar and navigated URLs drive the comment bar. While an account id is set, onStart reloads the
 * page with that id written into its memberId parameter. The back key and back button step through
 * WebView history before finishing.
 */
package com.ralbetor.market.zmbb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.umeng.socialize.UMShareAPI;

public class BrowserActivity extends BaseFragmentActivity
        implements View.OnClickListener, BaseBrowserFragment.OnPageLoadListener {

    /**
     * Set in onCreate, either newly built or found again by the "single_pane" tag; onStart and
     * onClick check it for null before use.
     */
    private CustomBrowserFragment browserFragment;

    private RelativeLayout titleBarLayout;

    private ImageView backButton;

    private TextView titleView;
    private TextView rightTitleBtn;
    /**
     * Holds replyEdit and publishBtn; the page-finish listener shows or hides it from the show
     * parameter of a comment link.
     */
    private LinearLayout commentLayout;
    private EditText replyEdit;
    private TextView publishBtn;

    /**
     * Raw "jumpuri" intent extra; only its right_btn_title parameter is read here.
     */
    private String jumpUri;

    /**
     * Title bar mode read from the "nav" extra; a missing value becomes the empty string.
     */
    private String nav;

    /**
     * javascript: URL run in the WebView when the right button is tapped; it calls the page's
     * global openNativeShareWin function.
     */
    private String shareScript;

    /**
     * Everything after the '?' of the last comment or reply link; submitReply passes it with the
     * typed text to AppHelper.buildPublishParams.
     */
    private String replyParams;//评论，回复的参数
    /**
     * Taken from the "api" parameter of each comment or reply link, and set even when the bar
     * stays hidden.
     */
    private String apiUrl; //提交评论api url


    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {

            if (browserFragment != null) {
                String mUrl = browserFragment.url;
                if (!TextUtils.isEmpty(mUrl)) {
                    // Only URLs that already carry a memberId= parameter are rewritten; any other
                    // URL is left as loaded.
                    if (mUrl.contains("memberId=")) {
                        String[] list = mUrl.split("memberId");
                        if (list!=null && list.length>0){
                            // Only the member id is replaced; the parameters after it stay.
                            String url = mUrl.replaceFirst("memberId=[^&#]*", "memberId=" + UserInfoStore.UserSession.accountId);
                            WebView webView = browserFragment.getWebView();
                            webView.loadUrl(url);
                            // The VdsAgent call repeats the same URL to the analytics agent when
                            // its class check matches WebView; the page load itself is the loadUrl
                            // call above.
                            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                                    "android/webkit/WebView")) {
                                VdsAgent.loadUrl((View) webView, url);
                            }
                            browserFragment.onDataReady();
                        }else {
                            String url;
                            if (mUrl.contains("?")){
                                url = mUrl + "&memberId=";
                            }else {
                                url = mUrl + "?memberId=";
                            }
                            WebView webView = browserFragment.getWebView();
                            webView.loadUrl(url);
                            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                                    "android/webkit/WebView")) {
                                VdsAgent.loadUrl((View) webView, url);
                            }
                            browserFragment.onDataReady();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.ralbetor.market.R.layout.browser_layout);

        // All view setup runs in one try; an exception stops setup at that point and is dropped,
        // so later fields such as browserFragment may stay unset.
        try {
            titleBarLayout = findViewById(com.ralbetor.market.R.id.web_title_bar_layout);

            titleView = findViewById(com.ralbetor.market.R.id.title);
            backButton = findViewById(com.ralbetor.market.R.id.iv_back);
            rightTitleBtn = findViewById(com.ralbetor.market.R.id.right_title_js_btn);
            rightTitleBtn.setOnClickListener(this);
            commentLayout = findViewById(com.ralbetor.market.R.id.comment_layout);
            replyEdit = findViewById(com.ralbetor.market.R.id.reply_edit);
            AppHelper.installEmojiFilter(replyEdit);
            // ScrollingMovementMethod lets text longer than the edit box scroll inside it.
            replyEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
            publishBtn = findViewById(com.ralbetor.market.R.id.btn_publish);
            findViewById(com.ralbetor.market.R.id.tv_close).setOnClickListener(this);
            publishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Taps that ClickUtils.isFastClick reports are ignored.
                    if (!ClickUtils.isFastClick()) {
                        // Login is judged by the accountId saved through SpUtils, not by the
                        // UserInfoStore session used in onStart. With an empty stored id,
                        // RegisterActivityNew opens; otherwise non-blank text is submitted and
                        // blank text only shows a toast.
                        String userId = SpUtils.getString(BrowserActivity.this, "accountId", "");
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(new Intent(BrowserActivity.this, RegisterActivityNew.class));
                        } else if (!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                            submitReply();
                        } else {
                            ToastUtils.show("");
                        }
                    }
                }
            });

            backButton.setOnClickListener(this);

            titleView.setText("");

            Intent intent = getIntent();

            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by tag here rather than added a second time.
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
            // CustomWebViewClient.shouldOverrideUrlLoading calls this listener with each non-null
            // URL the page navigates to, before the app-link handling runs.
            browserFragment.setPageFinishListener(new BaseBrowserFragment.OnPageFinishListener() {
                @Override
                public void onPageFinish(String url) {

                    //添加评论
                    UrlParams params = UrlParser.parse(url);
                    if (!TextUtils.isEmpty(url) && url.contains("market://www.market.com/comment")) {
                        String show = params.get("show");
                        apiUrl = params.get("api");
                        if (!TextUtils.isEmpty(show) && TextUtils.equals(show, "1")) {
                            commentLayout.setVisibility(View.VISIBLE);
                            // Without a '?', indexOf gives -1, so the whole URL is kept.
                            replyParams = url.substring(url.indexOf('?') + 1);
                        } else {
                            commentLayout.setVisibility(View.GONE);
                        }
                    }

                    //回复对话
                    if (!TextUtils.isEmpty(url) && url.contains("market://www.market.com/reply")) {
                        String replyUid = params.get("reply_uid");
                        String name = params.get("name");
                        apiUrl = params.get("api");
                        if (!TextUtils.isEmpty(replyUid) && !TextUtils.isEmpty(name)) {
                            replyParams = url.substring(url.indexOf('?') + 1);
                            replyEdit.setFocusable(true);
                            replyEdit.setFocusableInTouchMode(true);
                            replyEdit.requestFocus();
                            replyEdit.setText("");
                            String hint = "" + name + ":";
                            replyEdit.setHint(hint);
                            // After 300 ms the soft keyboard is hidden for the box's window and
                            // then requested again for replyEdit.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ClickUtils.hideSoftInput(replyEdit.getContext(), replyEdit.getWindowToken());
                                    InputMethodManager imm = (InputMethodManager) replyEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(replyEdit, 0);
                                }
                            }, 300);
                        }
                    }


                }
            });


            // Must run after the views above are found, because it toggles titleBarLayout and
            // titleView.
            applyNavMode();

            jumpUri = getIntent().getStringExtra("jumpuri");

            UrlParams params = UrlParser.parse(jumpUri);

            // When right_btn_title is present and non-empty it replaces the right button's text;
            // otherwise the layout's text stays.
            String rightTitleText = params.get("right_btn_title");
            if (!TextUtils.isEmpty(rightTitleText)) {
                rightTitleBtn.setText(rightTitleText);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides any platform action bar, then applies nav. "1" shows the title bar, "0" hides it, and
     * any other value, including a missing one, shows it with an empty title. Every value except
     * "1" also sets root_layout2's top margin to 0.
     */
    private void applyNavMode() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        nav = getIntent().getStringExtra("nav");

        if (TextUtils.isEmpty(nav)) {
            nav = "";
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
        // The back button goes one step back in WebView history and finishes only when there is no
        // history left; close always finishes.
        if (v.getId() == com.ralbetor.market.R.id.iv_back) {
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
        } else if (v.getId() == com.ralbetor.market.R.id.right_title_js_btn) {
            if (browserFragment != null) {
                WebView webView = browserFragment.getWebView();
                shareScript = "javascript:(function() { openNativeShareWin()})()";
                if (webView != null) {
                    webView.loadUrl(shareScript);
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl((View) webView, shareScript);
                    }
                }
            }
        } else if (v.getId() == com.ralbetor.market.R.id.tv_close) {
            this.finish();
        }
    }

    @Override
    public void onPageLoad(String title) {
        // The fragment's chrome client calls this with each received page title.
        titleView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also forwarded to UMShareAPI, after the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //Back key pressed

            if (browserFragment.getWebView().canGoBack()) {
                // LOAD_CACHE_ELSE_NETWORK is set before going back and stays set for later loads
                // in this WebView.
                browserFragment.getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                browserFragment.getWebView().goBack();
            } else {
                this.finish();
            }
        } else {
            handled = false;
        }
        return handled;

    }

    private void submitReply() {
        // Builds publish parameters from the saved link query and the trimmed reply text.
        AppHelper.buildPublishParams(replyParams, replyEdit.getText().toString().trim());
    }
}
