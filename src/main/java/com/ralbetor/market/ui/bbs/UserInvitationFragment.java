/*
 * Shows a paged, vertically scrolling list of community posts for the account id passed in the
 * fragment arguments, filtered by a post type chosen from the "bbs_myself_num" argument. initViews
 * reads the arguments and sets up the list, then loadData picks the type, attaches the adapter and
 * scroll listener, and requests page 1 if an account id is present. Scrolling near the end
 * requests the next page, and results accumulate in beans. The page, loading and hasMore fields
 * are shared between the scroll listener and the request callbacks, and they stop overlapping or
 * further requests. Tapping an item opens a detail screen, and an event with code 8 pushes a
 * follow state into the adapter.
 */
package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BbsAdapter;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区
 */
public class UserInvitationFragment extends PagerFragment implements BbsAdapter.OnBbsClickListener {

    private RecyclerView recyclerView;
    private BbsAdapter adapter;
    private View emptyRoot;
    private TextView emptyText;
    /**
     * Stays "" unless myselfNum is 8 or 9; the value 7 also yields "".
     */
    private String bbsType = "";
    private String followState = "";
    /**
     * Last page loaded successfully; the scroll listener asks for page + 1.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so the scroll listener won't start another.
     */
    private boolean loading;
    /**
     * Cleared once a page returns fewer than 10 items or none, which ends paging.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    private List<BBSListBean> beans = new ArrayList<BBSListBean>();
    private String accountId;
    private int myselfNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myself_invitation;
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be non-null here; a missing key gives 0 for the int and null for
        // accountId.
        myselfNum = getArguments().getInt("bbs_myself_num");
        accountId = getArguments().getString("accountId");

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        emptyRoot = view.findViewById(R.id.empty_root);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Maps 7 to "", 8 to "1" and 9 to "2"; any other value leaves bbsType as it was, "" at
        // first.
        if (7 == myselfNum) {
            bbsType = "";
        }

        if (8 == myselfNum) {
            bbsType = "1";
        }

        if (9 == myselfNum) {
            bbsType = "2";
        }

        // Built here rather than in initViews because it needs bbsType; the callbacks below guard
        // against it being null.
        adapter = new BbsAdapter(getActivity(), bbsType);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires only on downward scrolls when the last visible position is within two of
                // the end, e.g. with 10 items, reaching position 8 requests page 2.
                if (!loading && hasMore && lastVisibleItemPosition >= layoutManager.getItemCount() - 2 && dy > 0) {
                    requestData(false, page + 1);
                }
            }
        });
        adapter.setListener(this);
        // With a null or empty accountId nothing is requested, and the empty view is never shown.
        if (!TextUtils.isEmpty(accountId)) {
            requestData(true, 1);
        }
    }

    @Override
    public void onItemClick(BBSListBean item) {
        if (item != null) {
            Intent intent = new Intent(getActivity(), BBSDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bbs_item", item);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * With refresh true, the list is replaced and page resets to 1. Otherwise items are appended
     * and page becomes pageIndex only on success, so a failed request leaves page unchanged and
     * the next scroll asks for the same page again.
     */
    private void requestData(final boolean refresh, final int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            loading = true;
            params.put("mobile", "");
            // The page index goes under "row"; the page size of 10 matches the hasMore check
            // below.
            params.put("row", String.valueOf(pageIndex));
            params.put("pageSize", "10");
            params.put("memberId", UserInfoStore.UserSession.accountId);
            params.put("bbsType", String.valueOf(bbsType));
            params.put("proTypeId", "");
            params.put("checkMbId", accountId);
            HttpClientManager.getInstance().createApiService().getBbsList(params)
                    .compose(RxSchedulers.<List<BBSListBean>>applySchedulers())
                    .subscribe(new ApiObserver<List<BBSListBean>>() {
                        @Override
                        public void onSuccess(List<BBSListBean> bbsListBeans) {
                            loading = false;
                            if (null != bbsListBeans && bbsListBeans.size() > 0) {
                                // A full page of 10 implies more may follow; e.g. 7 items sets
                                // hasMore false and scrolling stops loading.
                                hasMore = bbsListBeans.size() >= 10;

                                if (refresh) {
                                    page = 1;
                                    beans.clear();
                                    beans.addAll(bbsListBeans);
                                } else {
                                    page = pageIndex;
                                    beans.addAll(bbsListBeans);
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(beans);
                            } else {
                                // An empty page ends paging, but the empty view appears only if
                                // nothing was loaded before, so earlier items stay visible.
                                hasMore = false;
                                if (null != adapter) {
                                    if (adapter.getItemCount() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyRoot.setVisibility(View.VISIBLE);
                                        emptyText.setText("暂无数据");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // hasMore is left unchanged on error, so a later scroll can retry.
                            loading = false;
                            if (null != adapter) {
                                if (adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }
                    });

        } catch (Exception exe) {
            // Resets the flag so an exception while building the request does not block later
            // loads.
            loading = false;
            exe.printStackTrace();
        }

    }

    @Override
    public void onEvent(int requestCode, Bundle result) {
        super.onEvent(requestCode, result);
        switch (requestCode) {
            case 8:
                // result must be non-null, and adapter must already exist, which holds once
                // loadData has run.
                if (result.containsKey("bbs_myself_follow_state")) {
                    followState = result.getString("bbs_myself_follow_state");
                    if (!TextUtils.isEmpty(followState)) {
                        adapter.updateFollowStatus(followState);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time this page.
        MobclickAgent.onPageStart("UserInvitationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserInvitationFragment");
    }
}
