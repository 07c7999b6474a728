/*
 * Lists comment-reply messages for the signed-in account, with pull-down refresh and paging driven
 * by the adapter. onCreate binds the views, wires up the list and requests page 1. loadMessages
 * builds a JSON request, encrypts it and sends it through the API service; when the reply arrives
 * it either replaces or extends the messages list and switches between the list and the empty
 * view. pageIndex is shared by the load-more listener, which advances it before each request, and
 * by the callbacks, which reset it after a successful refresh or step it back after a failed page
 * load.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.CommentMessageAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论消息
 */
public class CommentMessageActivity extends BaseActivity {

    @BindView(R.id.empty_root)
    View mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyText;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private List<NewMessageBean> messages = new ArrayList<>();

    private CommentMessageAdapter adapter;
    private ListView listView;

    /**
     * Number of the last page requested; it starts at 1 because the first load asks for page 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_message);
        ButterKnife.bind(this);
        initList();
        refresh();
    }

    private void initList() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        // This second setMode call is the one that takes effect, so a pull-down at the top
        // refreshes. Further pages come from the adapter's load-more listener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(createRefreshListener());
        adapter = new CommentMessageAdapter(listView, createLoadMoreListener());
        listView.setAdapter(adapter);

    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The refresh indicator is dismissed at once, before the new request, so it does
                // not wait for the server reply.
                pullToRefreshListView.onRefreshComplete();
                refresh();
            }
        };
    }

    public CommentMessageAdapter.LoadMoreListener createLoadMoreListener() {
        return new CommentMessageAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(Integer page) {
                // The page argument is ignored. The next page number comes from pageIndex, so with
                // pageIndex at 1 the first load-more requests page 2.
                pageIndex++;
                loadMessages(false, pageIndex);
            }
        };
    }

    private void refresh() {
        loadMessages(true, 1);
    }

    private void loadMessages(Boolean isRefresh, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("myId", UserInfoStore.UserSession.accountId);
            // The page number is sent under the "row" key, with a fixed page size of 10.
            object.put("row", String.valueOf(page));
            object.put("pageSize", "10");
            HttpClientManager.getInstance().createApiService().getCommentReplies(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<NewMessageBean>>() {
                        @Override
                        public void onSuccess(List<NewMessageBean> obj) {
                            // A null or empty reply changes neither the list nor pageIndex.
                            if (obj != null && obj.size() > 0) {
                                if (isRefresh) {
                                    // A successful refresh drops the old items and restarts paging
                                    // from page 1.
                                    pageIndex = 1;
                                    messages.clear();
                                    messages.addAll(obj);
                                } else {
                                    messages.addAll(obj);
                                }
                                listView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                            } else {
                                // The empty state is decided by the adapter's count, not by
                                // messages, and appears only when the adapter has nothing to show.
                                if (adapter != null && adapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mEmptyText.setText("暂时没有消息哦(#^.^#)");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            // After a failed load-more, pageIndex goes back one, so the next
                            // load-more asks for the same page again.
                            if (!isRefresh) {
                                pageIndex--;
                            }
                            if (adapter != null && adapter.getCount() == 0) {
                                listView.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyText.setText("暂时没有消息哦(#^.^#)");
                            }
                        }
                    });

        } catch (JSONException e) {
            // If building the request fails, no request is sent and the screen stays as it was.
            e.printStackTrace();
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
