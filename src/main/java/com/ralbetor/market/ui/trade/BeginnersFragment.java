/*
 * Shows a list of beginner articles from the article-list API, with the article category chosen by
 * the fragment's "home_beginners" argument. initViews reads that argument and wires a
 * pull-to-refresh list to a BeginnersAdapter. loadData turns the argument into a query type and
 * sends the first request, and a pull gesture sends the same request again. A non-empty result
 * replaces the adapter data, while an empty or null one shows the empty view. Page start and end
 * are reported to the analytics agent from onResume and onPause.
 */
package com.ralbetor.market.ui.trade;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BeginnersAdapter;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeginnersFragment extends PagerFragment{

    private PullToRefreshListView pullRefreshList;
    private BeginnersAdapter adapter;
    /**
     * Query type sent as "type"; it stays "5" unless loadData matches one of its cases.
     */
    private String queryType = "5";
    private int beginnersType;
    private View emptyRoot;
    private TextView emptyText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beginners;
    }

    @Override
    protected void initViews(View root) {
        Bundle bundle = getArguments();
        // Arguments are required here, since a null bundle throws. A missing key reads as 0, which
        // matches no case in loadData, so queryType stays "5".
        beginnersType = bundle.getInt("home_beginners");

        pullRefreshList = (PullToRefreshListView) root.findViewById(R.id.pullToRefreshListView);
        final ListView listView = pullRefreshList.getRefreshableView();
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed at once, before the request is sent, so it never
                // waits on the network.
                pullRefreshList.onRefreshComplete();
                requestBeginners();
            }
        });
        emptyRoot = root.findViewById(R.id.empty_root);
        emptyText = (TextView) root.findViewById(R.id.empty_tv);
        adapter = new BeginnersAdapter(listView, getContext(), 1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Maps the argument to a query type: 17 gives "5", 18 gives "6" and 19 gives "7". Any
        // other value leaves queryType as it was.
        if(17 == beginnersType){
            queryType = "5";
        }
        if(18 == beginnersType){
            queryType = "6";
        }
        if(19 == beginnersType){
            queryType = "7";
        }
        requestBeginners();
    }

    private void requestBeginners(){
        Map<String, String> params = new HashMap<>();
        try {
            params.put("type", queryType);
            // Always asks for the first page with up to 100 articles, so a refresh reloads the
            // whole list rather than appending to it.
            params.put("row", "1");
            params.put("pageSize", "100");
            HttpClientManager.getInstance().createApiService()
                    .getArticleList(params)
                    .compose(RxSchedulers.<List<BBSArticleListBean>>applySchedulers())
                    .subscribe(new ApiObserver<List<BBSArticleListBean>>() {
                        // Errors are dropped, so the list and the empty view keep whatever they
                        // showed before.
                        @Override
                        public void onApiError(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(List<BBSArticleListBean> bean) {
                            // A non-empty result hides the empty view and replaces the adapter
                            // data. An empty or null result shows the empty view but does not
                            // clear rows already in the adapter.
                            if(bean != null && bean.size() > 0){
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(bean);
                            }else{
                                emptyRoot.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeginnersFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeginnersFragment");
    }
}
