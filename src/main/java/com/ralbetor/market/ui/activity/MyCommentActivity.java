/*
 * Shows the user's comments in a paged vertical list, loads more while scrolling down, and opens
 * the forum post or article a tapped comment belongs to. setupRecyclerView requests page 1 as a
 * refresh. The scroll listener then raises page and requests the next page. The fields page,
 * isLoading and noMore are shared between the listener and the callbacks. isLoading blocks
 * overlapping requests, noMore stops paging after an empty page, and a failed load-more steps page
 * back.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.MyCommentAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity implements MyCommentAdapter.OnMyCommentClickListener {
    @BindView(R.id.ly_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_tv)
    TextView mEmptyText;
    @BindView(R.id.empty_root)
    LinearLayout mEmptyView;

    /**
     * Set once in setupRecyclerView. The null checks in the callbacks therefore only matter before
     * that point.
     */
    private MyCommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Accumulated items from every loaded page. The whole list is handed to the adapter after each
     * successful load.
     */
    private List<NewMessageBean> messages = new ArrayList<>();
    /**
     * Number of the last page requested, starting at 1.
     */
    private int page = 1;
    private boolean isLoading = false;
    /**
     * Set once an empty or null page arrives. Only a refresh that returns data clears it again.
     */
    private boolean noMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        StatusBarUtils.setStatusBar(this, true, true);
        StatusBarUtils.setStatusBarDarkMode(true, this);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mTitleBar.setBackgroundResource(R.color.white);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MyCommentAdapter(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItem = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position reaches itemCount - 2 while scrolling down.
                // With 10 items, position 8 triggers it. A qualifying scroll event bumps page and
                // sends a request only when no request is pending and more pages may remain.
                if (totalItem >= layoutManager.getItemCount() - 2 && dy > 0 && !isLoading && !noMore) {
                    //滑动到最底部
                    page++;
                    loadComments(false, page);
                }
            }
        });

        // The listener is attached before the first load so early taps are delivered.
        adapter.setListener(this);
        loadComments(true, 1);
    }

    @Override
    public void onItemClick(NewMessageBean comment) {
        // Both branches need a non-empty bbsId and contentType. Type "1" opens the forum detail,
        // and type "2" also needs an articleId to open the article. Any other type is ignored.
        if (comment != null && !TextUtils.isEmpty(comment.bbsId) && !TextUtils.isEmpty(comment.contentType)) {
            if ("1".equals(comment.contentType)) {
                Intent intent = new Intent(this, BBSDetailActivity.class);
                intent.putExtra("bbs_message_id", comment.bbsId);
                startActivity(intent);
            }

            if ("2".equals(comment.contentType) && !TextUtils.isEmpty(comment.articleId)) {
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", comment.articleId);
                startActivity(intent);
            }
        }
    }

    /**
     * row carries the page number as a string, with a fixed page size of "10". isLoading is raised
     * before the request so the scroll listener cannot fire a second one meanwhile.
     */
    private void loadComments(final boolean refresh, int row) {
        isLoading = true;
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("row", String.valueOf(row));
            requestParams.put("pageSize", "10");
            String content = RequestEncryptor.encrypt(requestParams.toString());
            HttpClientManager.getInstance().createApiService().getMyComments(content).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<NewMessageBean>>() {
                @Override
                public void onSuccess(List<NewMessageBean> newMessageBean) {
                    isLoading = false;
                    if (newMessageBean != null && newMessageBean.size() > 0) {
                        // A refresh replaces the list and resets paging. After reaching page 3, a
                        // refresh brings page back to 1.
                        if (refresh) {
                            page = 1;
                            noMore = false;
                            messages.clear();
                            messages.addAll(newMessageBean);
                        } else {
                            messages.addAll(newMessageBean);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        adapter.setData(messages);
                    } else {
                        // An empty page ends paging. The empty view appears only if the adapter
                        // holds no items, so items already shown stay visible.
                        noMore = true;
                        if (adapter != null && adapter.getItemCount() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyText.setText("暂无数据");
                        }
                    }
                }

                @Override
                public void onApiError(int what, String message) {
                    isLoading = false;
                    if (!refresh) {
                        // Undoes the scroll listener's increment so the next scroll retries the
                        // same page. If page 3 fails, page returns to 2 and the next scroll asks
                        // for 3 again.
                        page--;
                    }
                    if (adapter != null && adapter.getItemCount() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyText.setText("暂无数据");
                    }
                }
            });
        } catch (Exception e) {
            // The same rollback applies when building or encrypting the request throws, so paging
            // is not left stuck with isLoading true.
            isLoading = false;
            if (!refresh) {
                page--;
            }
            e.printStackTrace();
        }

    }
}
