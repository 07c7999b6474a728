/*
 * Shows one leaderboard page whose period type comes from the fragment arguments. It sets a hint
 * for types 0 and 1, loads ranks through an encrypted request, and either fills the list adapter
 * or shows an empty message. initViews must run before loadData, because the request callbacks use
 * the list, the empty views and the adapter it creates. From the first rank group the first three
 * entries are skipped, then the rest of that group and all of groups two to five are listed in
 * order. The last non-null response is kept for getLeaderBoard.
 */
package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.LeaderboardAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.LeaderBoarBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class LeaderboardFragment extends PagerFragment {
    /**
     * Read from the "APP_BUNDLE_KEY" argument; it is passed to the adapter and sent as the request
     * type string.
     */
    private int fundType;
    private PullToRefreshListView refreshListView;
    private TextView emptyText;
    private ListView listView;
    private TextView hintText;
    /**
     * Holds the last non-null response; a null response leaves the previous one in place.
     */
    private LeaderBoarBean leaderBoard;
    /**
     * Reused across loads: it is cleared and refilled on each successful response and then handed
     * to the adapter.
     */
    private List<LeaderBoarBean.RankBean> rankList = new ArrayList<LeaderBoarBean.RankBean>();
    private LeaderboardAdapter adapter;

    private LinearLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leader_board;
    }

    @Override
    protected void initViews(View view) {
        // The loading state covers the root until either callback calls hideLoading.
        this.showLoading(R.id.root);
        // The arguments bundle must be non-null; a missing key reads as 0, the single-day board.
        fundType = getArguments().getInt("APP_BUNDLE_KEY");
        Logger.error("mFundType==" + fundType);
        refreshListView = (PullToRefreshListView)
                view.findViewById(R.id.pullToRefreshListView);
        emptyText = (TextView) view.findViewById(R.id.home_bottom_empty_tv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        listView = refreshListView.getRefreshableView();
        hintText = (TextView) view.findViewById(R.id.txt_leaderlist_hint);
        // Any other type value leaves the hint at its layout text.
        if (fundType == 0){
            hintText.setText("单日盈利排行榜具体以次日公布数据为准");
        }else if (fundType == 1){
            hintText.setText("单周盈利排行榜具体以次周公布数据为准");
        }

        // With the mode DISABLED, pulling does not start a refresh, so the listener attached next
        // has no effect in this mode.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setOnRefreshListener(createRefreshListener());
        adapter = new LeaderboardAdapter(fundType);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadLeaderboard("" + fundType);
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Ends the refresh indicator immediately instead of waiting for the reload.
                refreshListView.onRefreshComplete();
                loadLeaderboard("" + fundType);
            }
        };
    }

    /**
     * Returns null until a successful non-null response arrives.
     */
    public LeaderBoarBean getLeaderBoard() {
        return leaderBoard;
    }

    /**
     * 获取排行榜
     */
    private void loadLeaderboard(final String type) {

        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // Requires UserInfoStore.UserSession to be set.
            json.put("memberId", UserInfoStore.UserSession.accountId);
            String params = RequestEncryptor.encrypt(json.toString());
            HttpClientManager.getInstance().createApiService().getLeaderboard(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<LeaderBoarBean>() {
                        @Override
                        public void onSuccess(LeaderBoarBean bean) {

                            hideLoading();

                            if (bean != null) {
                                leaderBoard = bean;
                            }

                            rankList.clear();
                            // Rank group 1 contributes only entries from index 3 on; for example,
                            // 10 entries add indices 3 to 9, which is seven rows, while 3 or fewer
                            // add none.
                            if (bean != null && bean.getRank1() != null && bean.getRank1().size() > 3) {
                                rankList.addAll(bean.getRank1().subList(3, bean.getRank1().size()));
                            }

                            // Groups 2 to 5 are appended whole and in order whenever they are
                            // non-empty.
                            if (bean != null && bean.getRank2() != null && bean.getRank2().size() > 0) {
                                rankList.addAll(bean.getRank2());
                            }

                            if (bean != null && bean.getRank3() != null && bean.getRank3().size() > 0) {
                                rankList.addAll(bean.getRank3());
                            }

                            if (bean != null && bean.getRank4() != null && bean.getRank4().size() > 0) {
                                rankList.addAll(bean.getRank4());
                            }

                            if (bean != null && bean.getRank5() != null && bean.getRank5().size() > 0) {
                                rankList.addAll(bean.getRank5());
                            }

                            // The list is shown only when at least one row was collected;
                            // otherwise the list is hidden and the empty message is shown.
                            if (rankList != null && rankList.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                adapter.setData(rankList);
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyText.setText("暂时还没有记录哦~~");
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            hideLoading();
                            // An error shows the same empty state as a response with no rows.
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setText("暂时还没有记录哦~~");
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, only the stack trace is printed, no request is sent, and
            // the loading state stays up.
            e.printStackTrace();
        }


    }
}
