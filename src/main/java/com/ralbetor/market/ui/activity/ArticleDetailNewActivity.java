/*
 * Shows one forum article in a pull-to-refresh list whose header holds the title, subtitle, market
 * view, read count, date, a vote button and a WebView for the HTML body. onCreate binds views and
 * calls initViews. initViews reads the starting article from the intent, fills the header with
 * bindArticle, shows a loading view and calls loadArticle. That request's reply is bound again and
 * its content loaded into the WebView, whose page-finished callback injects the image script and
 * hides the loading view. praiseState and praiseCount are shared by bindArticle, the vote click
 * handler and praiseArticle, which sends the vote and updates the header on success.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.ArticleCommentAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.JsBridge;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArticleDetailNewActivity extends BaseActivity {
    @BindView(R.id.pullTo_refresh_view)
    PullToRefreshListView mPullToRefreshView;// 拉动刷新
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    /**
     * WebView inside the list header that renders the article's HTML content; setupWebView
     * configures it before loadArticle can put content into it.
     */
    private WebView webView;
    private TextView titleView;
    private TextView descView;
    private TextView visitNumView;
    private TextView createTimeView;
    private ImageView upDownIcon;
    private TextView upDownTextView;
    private TextView productNameView;
    private ImageView attentionIcon;
    private LinearLayout attentionLayout;
    private TextView attentionNumView;
    private ArticleCommentAdapter adapter;
    private ListView listView;
    /**
     * Article passed in as the "bbs_item" extra; may be null, and then the header stays unfilled
     * until loadArticle succeeds.
     */
    private BBSArticleListBean articleBean;
    /**
     * Id sent with the detail and vote requests; when it is empty neither request is made.
     */
    private String articleId = "";
    /**
     * Defaults to a single space and is replaced only by a non-empty bean title, which is also
     * handed to the page tracker.
     */
    private String title = " ";
    /**
     * Taken from the starting bean, then from the loaded detail whenever the server sends a
     * non-empty link.
     */
    private String h5Link = "";
    private String praiseState = "";// 点赞状态: 0/-; 1/赞
    /**
     * Parsed from praiseNum in bindArticle; keeps its last value if that text is not an integer,
     * and is raised by one after a successful vote.
     */
    private int praiseCount = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_new);
        // Binding must come before initViews, which uses mPullToRefreshView.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        articleBean = (BBSArticleListBean) intent.getSerializableExtra("bbs_item");
        if (articleBean != null) {
            if (!TextUtils.isEmpty(articleBean.id)) {
                articleId = articleBean.id;
            }
            if (!TextUtils.isEmpty(articleBean.title)) {
                title = articleBean.title;
                //帖子详情
                GrowingIOTracker.setPageVariable(this, GrowingIOEnum.ARTICLE_DETAIL_NAME,title);
            }
            if (!TextUtils.isEmpty(articleBean.h5link)) {
                h5Link = articleBean.h5link;
            }
        }

        // Checked after the bean, so an explicit id extra wins over bean.id; if the extra is
        // present but null, articleId becomes null and loadArticle sends nothing.
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }

        // Inflated with no parent because it is attached to the list later as a header view.
        View headView = LayoutInflater.from(this).inflate(R.layout.new_bbs_detail_header_new, null);
        webView = (WebView) headView.findViewById(R.id.web);
        setupWebView();

        titleView = (TextView) headView.findViewById(R.id.tv_title);
        descView = (TextView) headView.findViewById(R.id.tv_desc);
        productNameView = (TextView) headView.findViewById(R.id.tv_product_name);
        upDownTextView = (TextView) headView.findViewById(R.id.tv_up_down);
        upDownIcon = (ImageView) headView.findViewById(R.id.img_up_down);
        visitNumView = (TextView) headView.findViewById(R.id.visit_num);
        attentionIcon = (ImageView) headView.findViewById(R.id.img_attention);
        attentionNumView = (TextView) headView.findViewById(R.id.tv_attention_num);
        attentionLayout = (LinearLayout) headView.findViewById(R.id.layout_attention_bg);
        // Rapid repeat taps are dropped, then the vote step runs in the login callback: state "0"
        // calls praiseArticle, any other non-empty state shows an already-voted toast, and an
        // empty state (no isPraise received) does nothing.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AppHelper.requireLogin(ArticleDetailNewActivity.this,new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        if (!TextUtils.isEmpty(praiseState)) {
                            if ("0".equals(praiseState)) {
                                praiseArticle();
                            } else {
                                ToastUtils.show("您已点过赞啦");
                            }
                        }
                    }
                });

            }
        });
        createTimeView = (TextView) headView.findViewById(R.id.announce_time);
        // Fills the header from the intent's bean at once, before the network reply arrives;
        // bindArticle ignores a null bean.
        bindArticle(articleBean);

        mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the header sits exactly at the top,
                // meaning first visible position 0 and its top edge at offset 0; scrolled even one
                // pixel, the mode becomes DISABLED so a pull can't start mid-list.
                boolean isTop = listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
                if (isTop) {
                    mPullToRefreshView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
                } else {
                    mPullToRefreshView.setMode(PullToRefreshListView.Mode.DISABLED);
                }
            }
        });
        listView = mPullToRefreshView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headView);
        // Refresh ends at once without reloading anything, so a pull only shows and hides the
        // indicator.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullToRefreshView.onRefreshComplete();
            }

        });
        listView.setAdapter(adapter);
        // The loading view stays up until the WebView page finishes, an SSL error arrives, or the
        // detail request returns an API error.
        showLoading(R.id.detail_loading);
        loadArticle();
    }

    /**
     * Sends a vote for articleId with the JSON body {"articleId": id} passed through
     * RequestEncryptor.encrypt. On success the header switches to the voted look and the count is
     * raised locally by one (12 shows 13) rather than read from the reply; API errors leave the
     * header unchanged.
     */
    private void praiseArticle() {
        if (!TextUtils.isEmpty(articleId)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("articleId", articleId);
                HttpClientManager.getInstance().createApiService().praiseArticle(RequestEncryptor.encrypt(jo.toString()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                            @Override
                            public void onSuccess(BBSDetailCommentBean data) {
                                // Marks the article as voted so later taps only show the toast.
                                praiseState = "1";
                                try {
                                    // Text is set from praiseCount + 1 before the field is
                                    // updated, so text and field end up equal.
                                    attentionNumView.setText(String.valueOf(praiseCount + 1));
                                    praiseCount = praiseCount + 1;
                                } catch (Exception e) {
                                }
                                attentionLayout.setBackgroundResource(R.drawable.article_attention_select_bg);
                                attentionIcon.setImageResource(R.drawable.icon_article_select);
                            }

                            @Override
                            public void onApiError(int code, String errorMessage) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the header from a bean; a null bean changes nothing, and empty text fields show a
     * single space. It runs twice, first with the intent bean and then with the server's detail,
     * so each branch must fully set its view.
     */
    private void bindArticle(BBSArticleListBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.createTime)) {
                DateFormatter.showTime(bean.createTime, createTimeView, false);
            } else {
                createTimeView.setText(" ");
            }
            if (!TextUtils.isEmpty(bean.title)) {
                titleView.setText(Html.fromHtml(bean.title));
            } else {
                titleView.setText(" ");
            }
            if (!TextUtils.isEmpty(bean.subtitle)) {
                descView.setText(bean.subtitle);
            } else {
                descView.setText(" ");
            }

            // marketView "1" colours the product name and label red with an up icon, "2" green
            // with a down icon; any other value leaves colours, label and icon as they were, so a
            // later bind does not reset them.
            if (!TextUtils.isEmpty(bean.marketView)) {
                if ("1".equals(bean.marketView)) { // 1：看涨，2：看跌
                    productNameView.setTextColor(Color.parseColor("#FF424A"));
                    upDownTextView.setTextColor(Color.parseColor("#FF424A"));
                    upDownTextView.setText("看涨");
                    upDownIcon.setImageResource(R.drawable.home_icon_up);
                }
                if ("2".equals(bean.marketView)) { // 1：看涨，2：看跌
                    productNameView.setTextColor(Color.parseColor("#0CB46A"));
                    upDownTextView.setTextColor(Color.parseColor("#0CB46A"));
                    upDownTextView.setText("看跌");
                    upDownIcon.setImageResource(R.drawable.home_icon_down);
                }
            }
            if (!TextUtils.isEmpty(bean.typeName)) {
                productNameView.setText(bean.typeName);
            } else {
                productNameView.setText(" ");
            }
            if (!TextUtils.isEmpty(bean.visitNum)) {
                // Example: visitNum "58" shows "阅读    58", and an empty value shows 0.
                visitNumView.setText(String.format("阅读    %s", bean.visitNum));
            } else {
                visitNumView.setText(String.format("阅读    %s", 0));
            }

            // 是否点赞
            if (!TextUtils.isEmpty(bean.isPraise)) {
                // praiseState changes only when the bean carries isPraise, so a later bean without
                // it keeps the earlier state; "0" means not voted and every other value is drawn
                // as voted.
                praiseState = bean.isPraise;
                if ("0".equals(bean.isPraise)) {
                    attentionLayout.setBackgroundResource(R.drawable.article_attention_default_bg);
                    attentionIcon.setImageResource(R.drawable.icon_article_default);
                    attentionNumView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                } else {
                    attentionLayout.setBackgroundResource(R.drawable.article_attention_select_bg);
                    attentionIcon.setImageResource(R.drawable.icon_article_select);
                    attentionNumView.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                attentionLayout.setBackgroundResource(R.drawable.article_attention_default_bg);
                attentionIcon.setImageResource(R.drawable.icon_article_default);
                attentionNumView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            }

            // 点赞数量
            if (!TextUtils.isEmpty(bean.praiseNum)) {
                try {
                    // A non-numeric praiseNum such as "1.2k" is still shown as text, while
                    // praiseCount keeps its old value.
                    praiseCount = Integer.valueOf(bean.praiseNum);
                } catch (Exception e) {
                }
                attentionNumView.setText(bean.praiseNum);
            } else {
                attentionNumView.setText("0");
            }
        }
    }

    /**
     * 设置资讯如何显示的属性
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JsBridge is registered under "imagelistner", the name the injected script calls;
        // renaming one side without the other stops image callbacks.
        webView.addJavascriptInterface(new JsBridge(this), "imagelistner");
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /*启用或禁用H5应用缓存功能  */
        settings.setAppCacheEnabled(false);
        /* 是否允许在WebView使用DOM storage API,默认false  */
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);

        settings.setAllowFileAccess(true);
        // 显示加减号
        settings.setBuiltInZoomControls(false);
        // 支持缩放
        settings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 24 and later WebView calls this overload, and the default WebViewClient
                // implementation forwards to the String overload below, so both paths share that
                // logic.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links open in an outside app through ACTION_VIEW and return
                    // true so the WebView stays on the article; if no app starts, the exception is
                    // swallowed and true is still returned.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                    // Other schemes go out as a BROWSABLE intent with component and selector
                    // cleared, so it resolves only against apps that accept browsable links; if
                    // starting it throws, false is returned and the WebView tries to load the URL
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // so the text renders first.
                view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs after the page finishes so the DOM already holds every img tag;
                // only then are images unblocked and the loading view hidden.
                injectImageScript();
                view.getSettings().setBlockNetworkImage(false);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on any SSL error, and the loading view is hidden so it
                // does not stay over the page.
                handler.cancel();
                hideLoading();
            }
        });
    }

    /**
     * Requests the detail with the single parameter id, and sends nothing when articleId is empty.
     * On success the header is rebound and the content loaded; on API error the loading view is
     * hidden and the server's message shown if it has one.
     */
    private void loadArticle() {
        if (!TextUtils.isEmpty(articleId)) {
            Map<String, String> params = new HashMap<>();
            try {
                params.put("id", articleId);
                HttpClientManager.getInstance().createApiService().getArticleDetail(params)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<BBSArticleListBean>() {
                            @Override
                            public void onSuccess(BBSArticleListBean data) {
                                if (data != null) {
                                    if (!TextUtils.isEmpty(data.h5link)) {
                                        h5Link = data.h5link;
                                    }
                                    bindArticle(data);
                                    // Content is loaded as HTML with a null base URL, so relative
                                    // links and image paths have no site to resolve against.
                                    webView.loadDataWithBaseURL(null,data.content, "text/html", "utf-8", null);
                                }
                            }

                            @Override
                            public void onApiError(int code, String errorMessage) {
                                hideLoading();
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    ToastUtils.show(errorMessage);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs a javascript: URL in the loaded page that passes each img's src to the bridge's
     * readImageUrl and gives it a click handler calling openImage with that src; run before the
     * page loads, it would find no images.
     */
    private void injectImageScript() {
        // 获取网页中的全部图片url，并为图片设置点击事件
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "window.imagelistner.readImageUrl(objs[i].src);  " +
                " objs[i].onclick=function()  " +
                " {  " +
                " window.imagelistner.openImage(this.src);   " +
                " }" +
                "  }" +
                "})()");
    }

    /**
     * Page start and pause are reported to the analytics agent in step with the activity
     * lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPause(this);
    }

}
