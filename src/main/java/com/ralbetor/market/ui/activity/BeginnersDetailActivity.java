/*
 * Shows one beginner article: it reads the article object passed in the intent, puts its title in
 * the title bar and renders its HTML content in a web view.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.BBSArticleListBean;

/**
 * Shows the title and the HTML content of the beginner article passed as "bbs_item".
 */
public class BeginnersDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginners_detail);
        BBSArticleListBean article = (BBSArticleListBean) getIntent().getSerializableExtra("bbs_item");
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(article.title);
        WebView webView = (WebView) findViewById(R.id.web);
        // A null base URL loads the markup as given, so relative links and images in it have no
        // base to resolve against.
        webView.loadDataWithBaseURL(null, article.content, "text/html", "utf-8", null);
    }
}
