/*
 * Shows a paged list of system messages and routes a tapped message by its type. loadData creates
 * the adapter, attaches a scroll listener that asks for the next page near the end of the list,
 * and loads page 1. loadMessages encrypts the paging request and merges each result into the
 * shared messages list. The loading flag allows only one request at a time, and noMore stops
 * paging after an empty later page until a refresh returns data again.
 */
package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbetor.market.R;
import com.ralbetor.market.adapter.SystemMessageAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc  :消息-系统
 */
public class MessageSystemFragment extends PagerFragment implements SystemMessageAdapter.OnSystemMessageClickListener {

    private RecyclerView recyclerView;
    private SystemMessageAdapter systemAdapter;
    /**
     * Accumulates every loaded page, and the full list is passed to the adapter after each
     * successful fetch.
     */
    private List<NewMessageBean> messages = new ArrayList<>();

    private View emptyView;
    private TextView emptyText;
    //页码
    private int page = 1;
    private boolean loading;
    /**
     * Set when a later page comes back empty; only a refresh that returns rows clears it again.
     */
    private boolean noMore;

    private LinearLayoutManager layoutManager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myself_invitation;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.empty_root);
        emptyText = view.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        systemAdapter = new SystemMessageAdapter(getActivity());
        recyclerView.setAdapter(systemAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后可见的Item的position
                int position = layoutManager.findLastVisibleItemPosition();
                //总的Item个数
                int count = layoutManager.getItemCount();
                // Same threshold as the comment tab: the last visible position must be within two
                // of the item count while scrolling down, for example 8 of 10; noMore also stops
                // requests once the end has been reached.
                if (position >= count - 2 && dy > 0 && !loading && !noMore) {
                    loadMessages(false, page + 1);
                }
            }
        });
        systemAdapter.setListener(this);
        loadMessages(true, 1);
    }

    @Override
    public void onItemClick(NewMessageBean bean) {
        // Type "1" opens a URL, "2" opens an article, and "3" opens the vouchers screen; a missing
        // type or any other value is ignored.
        if (bean == null || TextUtils.isEmpty(bean.sysMsgType)) {
            return;
        }
        switch (bean.sysMsgType) {
            case "1":
                if (!TextUtils.isEmpty(bean.sysMsgUrl)) {
                    // The memberId parameter is joined with & when the URL already has a query, so
                    // ".../a?x=1" becomes ".../a?x=1&memberId=…" and ".../a" becomes
                    // ".../a?memberId=…".
                    if (bean.sysMsgUrl.contains("?")) {
                        AppHelper.openUrl(getActivity(), bean.sysMsgUrl + "&memberId=" + UserInfoStore.UserSession.accountId);
                    } else {
                        AppHelper.openUrl(getActivity(), bean.sysMsgUrl + "?memberId=" + UserInfoStore.UserSession.accountId);
                    }
                }
                break;
            case "2":
                if (!TextUtils.isEmpty(bean.sysMsgArticleId)) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("articleId", bean.sysMsgArticleId);
                    startActivity(intent);
                }
                break;
            case "3":
                openActivity(VouchersActivity.class);
                break;
            default:
                break;
        }
    }

    private void loadMessages(final boolean refresh, final int page) {
        JSONObject jsonObject = new JSONObject();
        // Set before the try so the catch can clear it if building or encrypting the request
        // throws.
        loading = true;
        try {
            jsonObject.put("row", String.valueOf(page));
            jsonObject.put("pageSize", "10");//默认分页长度
            String dataEncrypt = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getSystemMessages(dataEncrypt)
                    .compose(RxSchedulers.<List<NewMessageBean>>applySchedulers())
                    .subscribe(new ApiObserver<List<NewMessageBean>>() {
                        @Override
                        public void onSuccess(List<NewMessageBean> messageBeans) {
                            loading = false;
                            if (messageBeans != null && messageBeans.size() > 0) {
                                // A refresh resets the page to 1 and replaces the list; otherwise
                                // the rows are appended and the page that was just loaded is
                                // recorded.
                                if (refresh) {
                                    MessageSystemFragment.this.page = 1;
                                    noMore = false;
                                    messages.clear();
                                    messages.addAll(messageBeans);
                                } else {
                                    MessageSystemFragment.this.page = page;
                                    messages.addAll(messageBeans);
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                systemAdapter.setData(messages);
                            } else {
                                // An empty first page does not set noMore; only an empty follow-up
                                // page marks the end of the list.
                                if (!refresh) {
                                    noMore = true;
                                }
                                // The empty view appears only when nothing is displayed, so rows
                                // that are already shown stay visible.
                                if (systemAdapter != null && systemAdapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            loading = false;
                            // A failed request keeps the current rows and the page number, so the
                            // next scroll retries the same page.
                            if (systemAdapter != null && systemAdapter.getItemCount() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setText("暂无数据");
                            }
                        }
                    });
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }
}
