/*
 * Shows a pull-to-refresh list of articles fetched page by page from the article-list API, and
 * swaps in an empty view when there is nothing to show. onCreate binds the views, initView picks
 * the title and article type from the launching intent, and then the first page is requested.
 * Pull-to-refresh and the adapter's load-more callback both lead into requestArticles. Its
 * response callback shares the page counter and the articles list with them: a refresh replaces
 * the list and a load-more appends to it.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.HomeArticleAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlineAndNoticeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.empty_iv)
    ImageView mEmptyIv;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.empty_root)
    LinearLayout mEmptyRoot;
    /**
     * Holds the items gathered across pages; each successful response updates it and passes it to
     * the adapter.
     */
    private List<BBSArticleListBean> articles = new ArrayList<>();
    private HomeArticleAdapter adapter;
    private ListView listView;
    /**
     * Page counter shared by refresh, load-more and the error callback; it starts at 1.
     */
    private int page = 1;
    /**
     * Sent as the type parameter; it stays "1" unless the intent selects another target.
     */
    private String articleType = "1";
    private String targetType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline_notice);
        ButterKnife.bind(this);
        // initView must run before the first request because it sets articleType from the intent;
        // in the other order the first page would load with the default type.
        initView();
        loadFirstPage();
    }

    private void initView() {
        listView = mPullToRefreshListView.getRefreshableView();
        adapter = new HomeArticleAdapter(listView, createLoadMoreListener());
        listView.setAdapter(adapter);

        mPullToRefreshListView.setOnRefreshListener(createRefreshListener());

        Intent intent = getIntent();
        if (intent.hasExtra("to_headline_notice")) {
            targetType = intent.getStringExtra("to_headline_notice");
        }

        // The three targets are distinct strings, so at most one branch matches; an absent or
        // unknown target leaves the title unchanged and the type at "1".
        if (!TextUtils.isEmpty(targetType)) {
            if (targetType.equals("to_headline")) {
                mTitleBar.setTitle("\u6dd8\u91d1\u5934\u6761");
                articleType = "8";
            }
            if (targetType.equals("to_notice")) {
                mTitleBar.setTitle("\u793a\u4f8b\u516c\u544a");
                articleType = "1";
            }
            if (targetType.equals("to_specialist")) {
                mTitleBar.setTitle("\u4ea4\u6613\u673a\u4f1a");
                articleType = "9";
            }
        }
    }

    /**
     * 创建下拉刷新监听器
     */
    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                mPullToRefreshListView.onRefreshComplete();
                // A refresh always restarts at page 1 and replaces the list.
                page = 1;
                requestArticles(true, page);
            }
        };
    }

    private void loadFirstPage() {
        page = 1;//重置page
        requestArticles(true, page);
    }

    public HomeArticleAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new HomeArticleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer nextPage) {
                // The adapter's nextPage argument is ignored; the activity's own counter is
                // advanced, e.g. from 2 to 3, and that value is requested.
                page++;
                requestArticles(false, page);
            }
        };
    }

    /**
     * The callback captures isRefresh and page, so each response is handled with the values of the
     * request that produced it rather than the current field.
     */
    private void requestArticles(boolean isRefresh, int page) {
        Map<String, String> param = new HashMap<>();

        try {
            param.put("type", articleType);
            // The page number travels as "row": page 3 is sent as row "3" with pageSize "20".
            param.put("row", String.valueOf(page));
            param.put("pageSize", "20");

            HttpClientManager.getInstance().createApiService().getArticleList(param)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<BBSArticleListBean>>() {
                @Override
                public void onSuccess(List<BBSArticleListBean> data) {
                    // Null or empty data neither clears nor adds items; the empty view appears
                    // only if the adapter holds nothing, so a short final page keeps the list
                    // visible.
                    if (data != null && data.size() > 0) {
                        if (isRefresh) {
                            articles.clear();
                            articles.addAll(data);
                        } else {
                            articles.addAll(data);
                        }
                        mEmptyRoot.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setData(articles);
                    } else {

                        if (adapter != null && adapter.getCount() == 0) {
                            listView.setVisibility(View.GONE);
                            mEmptyRoot.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onApiError(int code, String msg) {
                    // This reads the field, not the captured page, so the empty view replaces the
                    // list whenever the counter is at 1 when the error arrives.
                    if (HeadlineAndNoticeActivity.this.page == 1) {
                        listView.setVisibility(View.GONE);
                        mEmptyRoot.setVisibility(View.VISIBLE);
                    }
                    // A failed load-more steps the counter back so the same page is requested again.
                    if (!isRefresh && HeadlineAndNoticeActivity.this.page == page) {
                        HeadlineAndNoticeActivity.this.page = page - 1;
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or subscribing is only printed, and the screen keeps its
            // current state.
            e.printStackTrace();
        }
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
}
