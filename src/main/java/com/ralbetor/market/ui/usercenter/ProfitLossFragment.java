/*
 * Shows a paged, pull-to-refresh list of fund records for one record type, taken from the fragment
 * arguments. initViews binds the list and an adapter that calls loadMoreListener as the list nears
 * its end. onVisible and a pull both reset currentPage to 0 and call loadData with isRefresh true,
 * while the near-end callback advances the page and appends. loadData sends page, page_size and a
 * type filter, then merges a non-empty page into allRecords, copies it into the list for the
 * current type and hands that to the adapter, or shows the empty layout while the adapter has no
 * rows. Umeng page tracking is paired across onResume and onPause.
 */
package com.ralbetor.market.ui.usercenter;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.ProfitLossAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfitLossFragment extends PagerFragment{
    private PullToRefreshListView refreshListView;
    private ProfitLossAdapter adapter;
    private TextView emptyTextView;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Read from the "fund_key" argument; 5 and 6 each choose a request filter in loadData and
     * which typed list is filled, and for any other value no "type" key is sent and no list is
     * handed to the adapter.
     */
    private int fundType = 0;//资金记录的类型
    /**
     * Both typed lists are rebuilt from allRecords on every non-empty response, so each holds all
     * accumulated pages rather than just the latest one.
     */
    private List<FundDetailBean> type5Records = new ArrayList<>();
    private List<FundDetailBean> type6Records = new ArrayList<>();
    /**
     * Holds every page received since the last refresh; a refresh replaces it and a load-more
     * appends to it.
     */
    private List<FundDetailBean> allRecords = new ArrayList<>();
    /**
     * Zero-based page last requested; onApiError rolls it back when a load-more fails.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_loss;
    }

    @Override
    protected void initViews(View v) {

        // The loading overlay stays up until the first response, when either onSuccess or
        // onApiError hides it.
        showLoading(R.id.root);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here; Bundle.getInt yields 0 when "fund_key" is absent,
        // which matches neither 5 nor 6.
        fundType = bundle.getInt("fund_key");

        refreshListView = (PullToRefreshListView)v.findViewById(R.id.pullToRefreshListView);
        emptyTextView = (TextView) v.findViewById(R.id.home_bottom_empty_tv);
        emptyLayout = (LinearLayout) v.findViewById(R.id.ll_no_data);
        listView = refreshListView.getRefreshableView();

        // Only pull-down refresh is enabled; further pages come from the adapter's near-end
        // callback rather than from a pull at the end.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(createRefreshListener());

        // loadMoreListener is set by a field initializer, so it already exists when initViews runs
        // and the adapter can call it as the list nears its end.
        adapter = new ProfitLossAdapter(getContext(), listView,loadMoreListener);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible the list restarts at page 0, and the success
        // handler then replaces rather than appends.
        currentPage = 0;
        loadData(true,currentPage);
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener()
    {
        return new PullToRefreshBase.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase)
            {
                // The pull indicator is dismissed before the request is sent, so it does not wait
                // for the reload to finish.
                ProfitLossFragment.this.refreshListView.onRefreshComplete();

                currentPage = 0;
                loadData(true,currentPage);
            }
        };
    }


    /**
     * isRefresh decides whether a non-empty result replaces or extends allRecords; pageIndex is
     * sent as "page" and is compared with currentPage on error.
     */
    private void loadData(final boolean isRefresh,final int pageIndex){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageIndex);
            if (fundType == 5 ){
                jsonObject.put("type", 0);
            }
            else if (fundType == 6){
                // For type 6 the filter goes out as the string "[1,11,12,13]", not a JSON array,
                // while type 5 sends the number 0.
                jsonObject.put("type", "[1,11,12,13]");
            }

            // With 30 per page, a refresh followed by two near-end loads leaves at most 90 records
            // in allRecords.
            jsonObject.put("page_size", 30);

            // The whole JSON body reaches getOrderFunds only as the string returned by
            // RequestEncryptor.encrypt.
            HttpClientManager.getInstance().createApiService().getOrderFunds(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<FundDetailBean>>(){

                        @Override
                        public void onSuccess(List<FundDetailBean> result) {
                            ProfitLossFragment.this.hideLoading();

                            // A null or empty page leaves allRecords and the adapter as they were,
                            // so an empty refresh still shows the old rows.
                            if (result != null && result.size() > 0){
                                // Example: a refresh returning 30 rows sets allRecords to those
                                // 30; a following load-more returning 12 makes it 42.
                                if (isRefresh){
                                    allRecords.clear();
                                    allRecords.addAll(result);
                                }else {
                                    allRecords.addAll(result);
                                }

                                // Clearing both lists before refilling stops them from growing by
                                // the whole accumulated list on each response.
                                type5Records.clear();
                                type6Records.clear();

                                // The typed list is handed to the adapter whole, so the adapter
                                // receives every accumulated row each time, not just the new page.
                                if (fundType == 5 ){
                                    type5Records.addAll(allRecords);

                                    if (type5Records!=null && type5Records.size()>0){
                                        //显示有数据时的情况
                                        listView.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        adapter.setData(type5Records);
                                    }else{
                                        //显示无数据的情况
                                        if(adapter!=null && adapter.getCount() == 0){
                                            listView.setVisibility(View.GONE);
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyTextView.setText("暂时还没有记录哦~~");
                                        }
                                    }
                                }
                                if (fundType == 6 ){
                                    type6Records.addAll(allRecords);

                                    if (type6Records!=null && type6Records.size()>0){
                                        //显示有数据时的情况
                                        listView.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        adapter.setData(type6Records);
                                    }else{
                                        //显示无数据的情况
                                        if(adapter!=null && adapter.getCount() == 0){
                                            listView.setVisibility(View.GONE);
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyTextView.setText("暂时还没有记录哦~~");
                                        }
                                    }
                                }
                            }else {
                                //显示无数据的情况
                                if(adapter!=null && adapter.getCount() == 0){
                                    listView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyTextView.setText("暂时还没有记录哦~~");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ProfitLossFragment.this.hideLoading();
                            // Rolls back a failed load-more so the next near-end call asks for the
                            // same page again: if near-end moved currentPage from 2 to 3 and page
                            // 3 fails, currentPage returns to 2; it is left alone when a refresh
                            // or another load has changed it in the meantime.
                            if (!isRefresh && currentPage == pageIndex) {
                                currentPage = pageIndex - 1;
                            }
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            // On a JSON error the request is never sent.
            e.printStackTrace();
        }

    }

    /**
     * Passed to the adapter in initViews; each call requests the next page with isRefresh false,
     * so its rows are appended.
     */
    ProfitLossAdapter.LoadMoreListener loadMoreListener = new ProfitLossAdapter.LoadMoreListener() {
        @Override
        public void onNearEnd(Integer count) {
            // The page advances by one per near-end call and is reset to 0 by a pull or by onVisible.
            currentPage ++;
            loadData(false,currentPage);
        }
    };

    /**
     * onPageEnd here pairs with onPageStart in onResume, and both calls use the same page name
     * string, which must stay identical.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfitLossFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfitLossFragment");
    }
}
