/*
 * Shows the latest news articles in a list, with a "load more" footer that opens the headline and
 * notice screen. onCreateView inflates the layout once, wires the list, adapter and empty view,
 * and starts the first fetch. Event 6 triggers another fetch. A non-empty result fills the adapter
 * and attaches the footer again, while an error swaps the list for the empty view. Page start and
 * end are reported to the analytics agent from onResume and onPause.
 */
package com.ralbetor.market.ui.trade;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.market.R;
import com.ralbetor.market.adapter.HomeArticleAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.HeadlineAndNoticeActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.NoListView.NoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestMessageFragment extends CommonFragment {
    private HomeArticleAdapter articleAdapter;
    private LinearLayout emptyLayout;
    private NoListView articleList;
    private View footerView;
    /**
     * Kept across onCreateView calls so the view tree and its first fetch are made only once per
     * fragment instance.
     */
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view without a new request. After the first fetch, only
        // event 6 fetches again.
        if (rootView == null) {
            rootView= inflater.inflate(R.layout.fragment_newest_message, null);
            initViews();
            loadContent();
        }
        return rootView;
    }

    private void initViews() {
        // The footer is inflated here but attached to the list only after a non-empty result.
        footerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.home_foot, null);
        setFooterListener(footerView);
        articleList = (NoListView) rootView.findViewById(R.id.listView_article);
        articleAdapter = new HomeArticleAdapter(articleList);
        articleList.setAdapter(articleAdapter);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        TextView bottomTextView = (TextView) rootView.findViewById(R.id.home_bottom_empty_tv);
        // Empty-state text, meaning "no latest news today".
        bottomTextView.setText("今日暂无最新消息");
    }

    private void setFooterListener(View footerView) {
        footerView.findViewById(R.id.tv_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HeadlineAndNoticeActivity.class);
                intent.putExtra("to_headline_notice", "to_specialist");
                startActivity(intent);
            }
        });
    }

    private void loadContent() {
        requestNewest();
    }

    private void requestNewest() {
        //  获取最新消息
        Map<String, String> params = new HashMap<>();
        try {
            // Requests type "2", the first page, with up to 11 articles.
            params.put("type", "2");
            params.put("row", "1");
            params.put("pageSize", "11");
            HttpClientManager.getInstance().createApiService()
                    .getArticleList(params)
                    .compose(RxSchedulers.<List<BBSArticleListBean>>applySchedulers())
                    .subscribe(new ApiObserver<List<BBSArticleListBean>>() {
                        @Override
                        public void onApiError(int code, String msg) {
                            // On error the list is hidden, the empty view is shown, and the footer
                            // is dropped so no "load more" link remains.
                            articleList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (footerView != null) {
                                articleList.removeFooterView(footerView);
                            }
                        }

                        @Override
                        public void onSuccess(List<BBSArticleListBean> bean) {
                            // An empty or null result changes nothing, so the earlier list or
                            // empty view stays as it was.
                            if (null != bean && bean.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                articleList.setVisibility(View.VISIBLE);
                                if (footerView != null) {
                                    // Removing the footer before adding it keeps exactly one
                                    // footer when requestNewest runs again after event 6.
                                    articleList.removeFooterView(footerView);
                                    articleList.addFooterView(footerView);
                                }
                                articleAdapter.setData(bean);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventId, Bundle event) {
        super.onEvent(eventId, event);
        // Event id 6 fetches the list again. Other ids are handled only by the base class.
        if (eventId == 6) {
            requestNewest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewestMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewestMessageFragment");
    }
}
