package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.FansAttentionAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.FansAttentionBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists either the users a member follows or that member's fans, 10 per page, and lets the viewer
 * follow users back.
 */
public class FansAndAttentionFragment extends PagerFragment implements FansAttentionAdapter.AttentionClickListener, FansAttentionAdapter.RowClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private int page = 1;
    private boolean isLoadingMore;
    private boolean hasMorePages = true;
    private List<FansAttentionBean.ListBean> users = new ArrayList<>();
    private FansAttentionAdapter adapter;
    //1是关注，2是粉丝
    private String relationCode = "";
    private int relationType;
    private String userId;
    private View emptyRoot;
    private TextView emptyText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_attention;
    }

    @Override
    protected void initViews(View v) {
        // Arguments must be set here. relationType stays 0 until this runs, so an earlier
        // visibility change requests nothing.
        relationType = getArguments().getInt("fans_and_attention");
        userId = getArguments().getString("other_user_id");
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleView);
        emptyRoot = v.findViewById(R.id.empty_root);
        emptyText = (TextView) v.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // relationType 32 lists the people this user follows (code "1"), and 25 lists the user's
        // fans (code "2"). Any other value leaves relationCode empty, and requestByType then sends
        // nothing.
        if (32 == relationType) {//关注(你关注的人)
            relationCode = "1";
        }
        if (25 == relationType) {//粉丝（关注你的人）
            relationCode = "2";
        }

        adapter = new FansAttentionAdapter(getActivity(), relationCode);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The next page loads once the last visible row is within two rows of the end
                // while scrolling down. With 10 rows, reaching index 8 triggers it. Only one next
                // page is requested at a time, and none after an empty page.
                if (!isLoadingMore && hasMorePages && lastVisibleItemPosition >= layoutManager.getItemCount() - 2 && dy > 0) {
                    isLoadingMore = true;
                    page++;
                    requestByType(false, page);
                }
            }
        });
        adapter.setRowClickListener(this);
        adapter.setAttentionClickListener(this);
        requestByType(true, 1);
    }

    private void requestByType(boolean isRefresh, int page) {
        // userId comes from the "other_user_id" argument; without it neither list is requested.
        if (32 == relationType && !TextUtils.isEmpty(userId)) {
            requestAttention(isRefresh, page);
        }
        if (25 == relationType && !TextUtils.isEmpty(userId)) {
            requestFans(isRefresh, page);
        }
    }

    @Override
    public void onRowClick(FansAttentionBean.ListBean bean) {
    }

    @Override
    public void onAttentionClick(final FansAttentionBean.ListBean bean) {
        // The follow runs inside the login callback; repeated fast taps are dropped there.
        AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                if(ClickUtils.isFastClick()){
                    return;
                }
                if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId) && !TextUtils.isEmpty(bean.memberId)) {
                    // Only users not yet followed back ("0") can be followed from here; this
                    // screen has no unfollow path.
                    if (!TextUtils.isEmpty(bean.eachFollow) && "0".equals(bean.eachFollow)) {
                        follow(bean.memberId);
                    }
                }
            }
        });
    }

    /**
     * 粉丝
     */
    private void requestFans(final boolean isRefresh, int page) {
        if (!TextUtils.isEmpty(userId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("page", String.valueOf(page));
                json.put("pageSize", "10");
                json.put("memberId", userId);
                String request = RequestEncryptor.encrypt(json.toString());
                HttpClientManager.getInstance().createApiService().getFollowerList(request)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<FansAttentionBean>() {
                            @Override
                            public void onSuccess(FansAttentionBean data) {
                                if (!isRefresh) {
                                    isLoadingMore = false;
                                }
                                if (data != null && data.list != null && data.list.size() > 0) {
                                    if (isRefresh) {
                                        // A refresh restarts paging at 1 and replaces the list.
                                        // This happens only when the reply has rows, so an empty
                                        // refresh keeps the old list.
                                        FansAndAttentionFragment.this.page = 1;
                                        hasMorePages = true;
                                        users.clear();//如果是刷新状态,先清空数据,防止重复数据
                                    }
                                    users.addAll(data.list);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyRoot.setVisibility(View.GONE);
                                    adapter.setData(users);
                                } else {
                                    if (!isRefresh) {
                                        hasMorePages = false;
                                    }
                                    // The empty view appears only when nothing is shown yet; an
                                    // empty later page keeps the rows already loaded.
                                    if (adapter != null && adapter.getItemCount() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyRoot.setVisibility(View.VISIBLE);
                                        emptyText.setText("暂无数据");
                                    }
                                }
                            }

                            @Override
                            public void onApiError(int errorCode, String message) {
                                // A failed request is treated the same as an empty reply.
                                if (!isRefresh) {
                                    isLoadingMore = false;
                                    FansAndAttentionFragment.this.page--;
                                }
                                if (adapter != null && adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 关注
     */
    private void requestAttention(final boolean isRefresh, int page) {
        if (!TextUtils.isEmpty(userId)) {
            JSONObject json = new JSONObject();
            try {
                json.put("page", String.valueOf(page));
                json.put("pageSize", "10");
                json.put("memberId", userId);
                String request = RequestEncryptor.encrypt(json.toString());
                HttpClientManager.getInstance().createApiService().getFollowingList(request)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<FansAttentionBean>() {
                            @Override
                            public void onSuccess(FansAttentionBean data) {
                                // Same paging and empty rules as the fans list.
                                if (!isRefresh) {
                                    isLoadingMore = false;
                                }
                                if (data != null && data.list != null && data.list.size() > 0) {
                                    if (isRefresh) {
                                        FansAndAttentionFragment.this.page = 1;
                                        hasMorePages = true;
                                        users.clear();//如果是刷新状态,先清空数据,防止重复数据
                                    }
                                    users.addAll(data.list);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyRoot.setVisibility(View.GONE);
                                    adapter.setData(users);
                                } else {
                                    if (!isRefresh) {
                                        hasMorePages = false;
                                    }
                                    if (adapter != null && adapter.getItemCount() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyRoot.setVisibility(View.VISIBLE);
                                        emptyText.setText("暂无数据");
                                    }
                                }
                            }

                            @Override
                            public void onApiError(int errorCode, String message) {
                                if (!isRefresh) {
                                    isLoadingMore = false;
                                    FansAndAttentionFragment.this.page--;
                                }
                                if (adapter != null && adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 关注
     */
    private void follow(final String memberid) {
        JSONObject json = new JSONObject();
        try {
            json.put("mbId", UserInfoStore.UserSession.accountId);
            json.put("passiveMbId", memberid);
            HttpClientManager.getInstance().createApiService().addFollow(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean data) {
                            ToastUtils.show("关注成功");
                            // The row is marked as followed only after the server confirms.
                            adapter.updateFollowStatus("1", memberid);
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            visibleToUser = true;
            onVisibleLoad();
        } else {
            visibleToUser = false;
            //The fragment is not visible to users
        }
    }

    protected boolean visibleToUser;

    protected void onVisibleLoad() {
        // Each time the page becomes visible, page 1 is requested again as a refresh.
        requestByType(true, 1);
    }
}
