/*
 * Lists the user's pending-order history ten items per page, fetched through an encrypted request
 * and shown in a pull-to-refresh list. pageNumber is the next page to request. Resume, pull-down
 * and events 72 and 80 reset it to 1, and only a non-empty response that matches it moves it
 * forward. Page 1 replaces the adapter data and later pages append. An empty or failed first page
 * swaps the list for an empty-state message.
 */
package com.ralbetor.market.ui.transaction;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.PendingOrderHistoryAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.PendingOrderInBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;

import java.util.List;

public class PendingOrderHistoryFragment extends CommonFragment {
    private View rootView;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.txt_empty_content)
    TextView txtEmptyContent;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    private PendingOrderHistoryAdapter adapter;
    /**
     * Next page to request; it starts at 1 and grows only in onSuccess when the response matches
     * it and holds rows.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pendingorder_history, null);
            ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, which replaces whatever the adapter held.
        pageNumber = 1;
        loadPendingOrders(pageNumber);
    }

    private void initView() {
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new PendingOrderHistoryAdapter();
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                loadPendingOrders(pageNumber);
                // The refresh indicator is closed right after the request is sent, without waiting
                // for the response.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNumber already points past the last loaded page; after page 1 returned rows
                // it is 2, so this asks for page 2.
                loadPendingOrders(pageNumber);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void loadPendingOrders(final int page) {
        // Nothing is requested while logged out, so the list keeps whatever it last showed.
        if (!AppHelper.isLoggedIn()) {
            return;
        }
        JSONObject json = new JSONObject();
        // The page goes in as a number, while the page size goes in as the string "10".
        json.put("page", page);
        json.put("pageSize", "10");
        // The JSON body is encrypted before sending; RxSchedulers decides the threads the
        // callbacks run on.
        HttpClientManager.getInstance().createApiService().getSuspendedOrderHistory(RequestEncryptor.encrypt(json.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<PendingOrderInBean>>() {
            @Override
            public void onSuccess(List<PendingOrderInBean> data) {
                // A response for a page other than the one currently expected is stale and ignored.
                if (page != pageNumber) {
                    return;
                }
                // Only a non-empty page advances pageNumber, so an empty page 3 leaves it at 3 and
                // the next pull-up asks for page 3 again.
                if (data != null && data.size() > 0) {
                    linEmpty.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    pageNumber++;
                    if (page == 1) {
                        adapter.setData(data);
                    } else {
                        adapter.addData(data);
                    }
                } else {
                    // An empty first page shows the empty state; an empty later page only shows a
                    // toast and keeps the current rows.
                    if (page == 1) {
                        linEmpty.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                        txtEmptyContent.setText("暂无历史挂单记录~");
                    } else {
                        ToastUtils.show("没有更多数据");
                    }
                }
                // Runs for every response that passes the page check, including empty ones.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(int errorCode, String errorMessage) {
                // Every error shows the server message; only a first-page error also hides the
                // list behind the empty state.
                ToastUtils.show(errorMessage);
                if (page == 1) {
                    linEmpty.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                    txtEmptyContent.setText("暂无历史挂单记录~");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(int eventCode, Bundle bundle) {
        super.onEvent(eventCode, bundle);
        switch (eventCode) {
            // Codes 72 and 80 come from the parent tab layouts and both reload from the first
            // page.
            case 72:
                pageNumber = 1;
                loadPendingOrders(pageNumber);
                break;
            case 80:
                pageNumber = 1;
                loadPendingOrders(pageNumber);
                break;
        }
    }

}
