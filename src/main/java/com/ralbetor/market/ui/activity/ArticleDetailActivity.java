/*
 * Shows one forum article above a paged list of its comments, and lets the user post a comment or
 * reply to one. onCreate binds the views, then initView reads the article from the intent and
 * builds a list header holding the author info and a WebView. initView also wires the list,
 * pull-to-refresh, reply and publish listeners and requests the article body; loadFirstPage then
 * requests comment page 1. Loaded comments collect in the shared comments list, and pageIndex
 * holds the last page asked for: load-more advances it and pull-to-refresh resets it. replyTarget
 * decides whether publishing sends a top-level comment or a reply.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.ArticleCommentAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.CommentConfig;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.JsBridge;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.UmengTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {


    @BindView(R.id.pullTo_refresh_view)
    PullToRefreshListView mPullToRefreshView;
    @BindView(R.id.reply_edit)
    EditText mInputEdit;
    @BindView(R.id.btn_publish)
    TextView mPublishBtn;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    /**
     * Filled from the "bbs_item" extra or the "articleId" extra; while it stays empty,
     * loadArticleDetail sends no request.
     */
    private String articleId = "";
    /**
     * Holds every loaded comment in display order: a refresh replaces it, load-more appends to it,
     * and the user's own new comment goes in at index 0. The adapter is always handed this same
     * list object.
     */
    private List<ArticleDetailBean> comments = new ArrayList<>();
    /**
     * The 1-based page number last requested; it drops back by one when a load-more request fails.
     */
    private int pageIndex = 1;
    private ArticleCommentAdapter commentAdapter;
    private ListView commentListView;


    private CircleImageView headerImage;
    private TextView userNameView;
    private TextView announceTimeView;
    private TextView commentCountView;
    private TextView lookAgoArrowView;
    private WebView webView;


    /**
     * Set from the passed article's title when that title is non-empty; otherwise it stays a
     * single space.
     */
    private String defaultTitle = " ";
    private LinearLayout emptyView;
    /**
     * Taken from the intent's list item, then overwritten by the detail response whenever either
     * one carries a non-empty link.
     */
    private String h5Link = "";

    /**
     * Sent as "replyContent" by sendReply. It comes from the tapped comment's detail or from the
     * reply config, and is reset to empty after a reply succeeds.
     */
    private String replyContent = "";

    /**
     * The list item passed in the intent, or null when the caller sent only an id.
     */
    private BBSArticleListBean bbsArticle;
    /**
     * last replied Model
     */
    private ArticleDetailBean replyTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Binding must come before initView, which reads the bound list, edit box and button.
        ButterKnife.bind(this);
        initView();
        // By this point initView has set the adapter, so the first comment page has a list to
        // fill.
        loadFirstPage();

    }


    private void initView() {
        Intent intent = getIntent();

        // When present, the serialized list item seeds the id, title and link and fills the header
        // before the detail request returns.
        bbsArticle = (BBSArticleListBean) intent.getSerializableExtra("bbs_item");
        if (bbsArticle != null) {

            if (!TextUtils.isEmpty(bbsArticle.id)) {
                articleId = bbsArticle.id;
            }
            if (!TextUtils.isEmpty(bbsArticle.title)) {
                defaultTitle = bbsArticle.title;
                GrowingIOTracker.setPageVariable(this,GrowingIOEnum.ARTICLE_DETAIL_NAME,defaultTitle);  // GrowingIO数据采集

            }
            if (!TextUtils.isEmpty(bbsArticle.h5link)) {
                h5Link = bbsArticle.h5link;
            }
        }

        // An explicit "articleId" extra takes precedence over the id from the list item.
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }
        // The header is inflated without a parent and added to the list, so the article body
        // scrolls together with the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.new_bbs_detail_header, null);
        webView = (WebView) headerView.findViewById(R.id.web);
        initWebView();
        headerImage = (CircleImageView) headerView.findViewById(R.id.header_img);
        emptyView = (LinearLayout) headerView.findViewById(R.id.empty_ll);
        lookAgoArrowView = (TextView) headerView.findViewById(R.id.look_ago_arrow_tv);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        announceTimeView = (TextView) headerView.findViewById(R.id.announce_time);
        commentCountView = (TextView) headerView.findViewById(R.id.pinglun_num);
        mInputEdit.setMovementMethod(ScrollingMovementMethod.getInstance());//能够滑动
        bindHeader(bbsArticle);
        // Pull-to-refresh is enabled only while the first row sits exactly at the top. For
        // example, once the first visible position is 1 the mode becomes DISABLED, and a downward
        // drag scrolls the list instead of refreshing it.
        mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //是否滚动到最顶部
                boolean isstop = commentListView.getFirstVisiblePosition() == 0 && commentListView.getChildAt(0).getTop() == 0;
                if (isstop) {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
        commentListView = mPullToRefreshView.getRefreshableView();
        commentListView.addHeaderView(headerView);
        // The adapter signals when more rows are needed; the activity then advances pageIndex and
        // appends that page.
        commentAdapter = new ArticleCommentAdapter(commentListView, new ArticleCommentAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer page) {
                pageIndex++;
                loadComments(false, pageIndex);
            }
        });
        //下拉刷新
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes immediately rather than when the request returns;
                // page 1 is then reloaded and replaces the list.
                mPullToRefreshView.onRefreshComplete();
                pageIndex = 1;
                loadComments(true, pageIndex);
            }
        });
        // Tapping a comment makes it the reply target and sets a hint naming its author. The
        // header row was added without data, so tapping it yields null and only resets the hint.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleDetailBean model = (ArticleDetailBean) parent.getItemAtPosition(position);
                if (model != null) {
                    replyTarget = model;
                    if (!TextUtils.isEmpty(model.detail)) {
                        replyContent = model.detail;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(view.getContext(), mInputEdit.getWindowToken());
                    // For example, an author nickname of "abc" gives the hint "回复:abc:".
                    final String commentHint = "回复" + ":" + model.memberNickName + ":";
                    mInputEdit.setHint(commentHint);
                    InputMethodManager showSoftInput = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert showSoftInput != null;
                    showSoftInput.showSoftInput(mInputEdit, 0);
                } else {
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });
        //评论的回复事件
        commentAdapter.setReplyListener(new ArticleCommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplySelected(CommentConfig config, ArticleDetailBean model) {
                if (config != null) {
                    replyTarget = new ArticleDetailBean();
                    // This keeps a reference to the same list object, so sendReply's add changes
                    // the data the adapter already holds for that comment.
                    replyTarget.replyResultVos = model.replyResultVos;//原始数据
                    //更新id
                    if (!TextUtils.isEmpty(config.commentId)) {
                        replyTarget.id = config.commentId;
                    }
                    if (!TextUtils.isEmpty(config.bbsId)) {
                        replyTarget.articleId = config.bbsId;
                    }
                    if (!TextUtils.isEmpty(config.replyMemberId)) {
                        replyTarget.memberId = config.replyMemberId;
                    }

                    if (!TextUtils.isEmpty(config.replyContent)) {
                        replyContent = config.replyContent;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    mInputEdit.setText("");
                    ClickUtils.hideSoftInput(ArticleDetailActivity.this, mInputEdit.getWindowToken());
                    final String commentHint = "回复" + ":" + config.nickname + ":";
                    mInputEdit.setHint(commentHint);
                    InputMethodManager showSoftInput = (InputMethodManager) mInputEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    assert showSoftInput != null;
                    showSoftInput.showSoftInput(mInputEdit, 0);
                } else {
                    mInputEdit.setHint("说点什么吧~");
                }
            }
        });
        //发布评论
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before the login check runs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Posting happens only after the login helper reports a logged-in user; blank or
                // whitespace-only input stops with a toast.
                AppHelper.requireLogin(ArticleDetailActivity.this, new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        String comment = mInputEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(comment)) {
                            ToastUtils.show("请填写评论内容");
                            return;
                        }
                        // A pending reply target goes to the reply endpoint; otherwise the text is
                        // posted as a top-level comment on the article.
                        if (replyTarget != null) {
                            //回复评论
                            sendReply();
                        } else {
                            //发表评论
                            sendComment();
                        }
                    }
                });
            }
        });
        commentListView.setAdapter(commentAdapter);
        // The loading view is hidden when the WebView finishes its page, hits an SSL error, or the
        // detail request fails.
        showLoading(R.id.detail_loading);
        loadArticleDetail();
    }

    private void loadFirstPage() {
        // Starts from page 1 with refresh set, so any earlier rows are replaced.
        pageIndex = 1;
        loadComments(true, pageIndex);
    }

    /**
     * Fills the avatar, author name and time from either the intent's list item or the detail
     * response. A null model is ignored, so the views keep whatever they showed before.
     */
    private void bindHeader(BBSArticleListBean model) {
        //显示内容
        if (model != null) {
            ImageLoader.loadImage(model.avatar, headerImage, R.drawable.icon_morentouxiang);  //加载头像
            userNameView.setText(model.writer);                               //加载文章作者
            if (!TextUtils.isEmpty(model.createTime)) {                                         //加载文章发布时间
                DateFormatter.showTime(model.createTime, announceTimeView, false);
            } else {
                announceTimeView.setText(" ");                                                  //接口返回的时间不存在时
            }

        }
    }


    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // Mixed-content mode exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        final WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes JsBridge to page scripts under the name imagelistner, which is the name
        // injectImageClickScript calls.
        webView.addJavascriptInterface(new JsBridge(this), "imagelistner");
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//是否使用一个宽视角
        settings.setLoadWithOverviewMode(true);//是否使用概览视图加载页面 使用SingleColumn
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url == null) {
                        return false;
                    }
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        // setSelector exists only from API 15.
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are held back while the page loads and are released in
                // onPageFinished.
                view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs after loading so that every img element exists when the handlers
                // are attached.
                injectImageClickScript();//注入js 方法
                view.getSettings().setBlockNetworkImage(false);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  // 证书校验失败时不继续加载
                hideLoading();
            }

        });

    }

    /**
     * 加载文章详情
     */
    private void loadArticleDetail() {
        // Without an id there is no request, so the loading view stays up.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("id", articleId);
            HttpClientManager.getInstance().createApiService().getArticleDetail(params).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSArticleListBean>() {
                @Override
                public void onApiError(int code, String message) {
                    hideLoading();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }

                @Override
                public void onSuccess(BBSArticleListBean model) {
                    // A null body leaves the header and the WebView unchanged.
                    if (model == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(model.h5link)) {
                        h5Link = model.h5link;
                    }
                    bindHeader(model);
                    // The HTML body loads with a null base URL; its completion triggers
                    // onPageFinished, which injects the image script and hides the loading view.
                    webView.loadDataWithBaseURL(null, model.content, "text/html", "utf-8", null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes each image's src to the bridge's readImageUrl, then sets a click handler that sends
     * the tapped image's src to openImage. Images added after this call get no handler.
     */
    private void injectImageClickScript() {
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "window.imagelistner.readImageUrl(objs[i].src);"
                + "   objs[i].onclick=function()   "
                + "{   "
                + "window.imagelistner.openImage(this.src);    "
                + "}  "
                + "}"
                + "})()");
    }


    /**
     * Sends the page number as "row" with a fixed page size of 10. The parameter shadows the
     * field, and the error path compares the two. For example, a load-more moves the field to 3
     * and requests page 3; if that fails the field returns to 2, so the next load-more asks for 3
     * again.
     */
    private void loadComments(boolean refresh, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("articleId", articleId);
            params.put("row", String.valueOf(pageIndex));
            params.put("pageSize", "10");
            HttpClientManager.getInstance().createApiService().getArticleComments(params).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<ArticleDetailBean>>() {
                @Override
                public void onApiError(int code, String message) {
                    if (!refresh && ArticleDetailActivity.this.pageIndex == pageIndex) {
                        ArticleDetailActivity.this.pageIndex = pageIndex - 1;
                    }
                    // The empty placeholder appears only when no comments are shown, so a failed
                    // or empty later page keeps the existing rows.
                    if (commentAdapter != null && commentAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(List<ArticleDetailBean> model) {
                    if (model != null && model.size() > 0) {                                //解析评论列表
                        // A refresh replaces the old rows only when the new page has data; an
                        // empty page 1 leaves the earlier comments in place.
                        if (refresh) {
                            comments.clear();
                            comments.addAll(model);
                        } else {
                            comments.addAll(model);
                        }
                        emptyView.setVisibility(View.GONE);
                        commentAdapter.setData(comments);
                    } else {
                        if (commentAdapter != null && commentAdapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发表评论
     */
    private void sendComment() {                                                              //发表评论，评论该文章的正文
        // The JSON body is turned into a string and passed through RequestEncryptor before it is
        // posted.
        JSONObject params = new JSONObject();
        try {
            params.put("articleId", articleId);
            params.put("memberId", UserInfoStore.UserSession.accountId);
            params.put("detail", mInputEdit.getText().toString().trim());
            HttpClientManager.getInstance().createApiService().addArticleComment(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ArticleDetailBean>() {
                @Override
                public void onApiError(int code, String message) {
                }

                @Override
                public void onSuccess(ArticleDetailBean model) {
                    ToastUtils.show("回复成功!");
                    mInputEdit.setText("");
                    // No reload runs here, so the next load-more asks for page 2.
                    pageIndex = 1;
                    //插入评论列表
                    if (comments != null && model != null) {
                        model.memberNickName = UserInfoStore.UserSession.nickname;
                        model.memberHeadImg = UserInfoStore.UserSession.headIcon;
                        model.replyResultVos = null;
                        comments.add(0, model);
                        commentAdapter.setData(comments);
                        emptyView.setVisibility(View.GONE);
                    }
                    UmengTracker.onEvent(ArticleDetailActivity.this, UmengEnum.HOME_SPECIALIST_REMARK_COMMENT, "");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复评论
     */
    private void sendReply() {
        // Both the target's comment id and member id are required; without them nothing is sent
        // and the target stays set.
        if (replyTarget == null || TextUtils.isEmpty(replyTarget.id) || TextUtils.isEmpty(replyTarget.memberId)) {
            return;
        }
        JSONObject params = new JSONObject();  /*这里需要评论人Id(commentId) 被评论人Id(replyMemberId)*/
        try {
            params.put("replyContent", replyContent);  //回复的消息
            params.put("articleId", articleId);        //文章Id
            params.put("memberId", UserInfoStore.UserSession.accountId);     //用户Id
            params.put("commentId", replyTarget.id);    //评论Id
            params.put("content", mInputEdit.getText().toString().trim());  //评论内容
            params.put("replyMemberId", replyTarget.memberId);   //被回复会员id
            HttpClientManager.getInstance().createApiService().addArticleCommentReply(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ArticleDetailBean>() {
                @Override
                public void onApiError(int code, String message) {
                }

                @Override
                public void onSuccess(ArticleDetailBean model) {
                    ToastUtils.show("回复成功!");
                    ClickUtils.hideSoftInput(ArticleDetailActivity.this, mInputEdit.getWindowToken());
                    mInputEdit.setText("");
                    mInputEdit.setHint("说点什么吧");       //提示
                    // When the target has a reply list, the new reply is appended to it locally;
                    // page 1 is then fetched again and replaces the list.
                    if (replyTarget != null && model != null) {
                        ArticleDetailBean.ReplyResultVosBean reply = new ArticleDetailBean.ReplyResultVosBean();

                        if (!TextUtils.isEmpty(model.content)) {
                            reply.replyContent = model.content;
                        }
                        reply.replyMemberNickName = UserInfoStore.UserSession.nickname;   //我自己的昵称
                        reply.replyMemberId = UserInfoStore.UserSession.accountId;        //用我的替换
                        if (!TextUtils.isEmpty(model.replyMemberId)) {
                            reply.replyToMemberId = model.replyMemberId;
                        }
                        if (!TextUtils.isEmpty(model.replyMemberNikeName)) {
                            reply.replyToMemberNickName = model.replyMemberNikeName;
                        }
                        if (replyTarget.replyResultVos != null) {
                            replyTarget.replyResultVos.add(reply);
                            commentAdapter.updateArticle(replyTarget);

                        }
                        pageIndex = 1;
                        loadComments(true, pageIndex);
                    }
                    // Clearing the target makes the next publish a top-level comment.
                    replyTarget = null;
                    replyContent = "";
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session timing follows the activity's resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
