package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BBSMarketAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.NewMessageActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of followed posts with pull-down refresh, paging in tens, a new-message header, and follow
 * and like actions. Logged-out taps on those actions only ask for an ad prompt.
 */
public class BBSAttentionFragment extends PagerFragment implements View.OnClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private View emptyRoot;
    private TextView emptyTv;
    private BBSMarketAdapter adapter;
    /**
     * One-based page number. Every full refresh resets it to 1, and each load-more increments it.
     * It is sent to the server as "row".
     */
    private int page = 1;
    private List<BBSListBean> listData = new ArrayList<>();
    private LinearLayout messageRoot;
    private TextView messageNumText;
    private String memberId = "";

    private View messageTipView;
    private View messageTipLineView;
    protected boolean userVisible;
    BBSArticleListBean dailyTopicArticle = new BBSArticleListBean();
    BBSArticleListBean noticeArticle = new BBSArticleListBean();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_newest;
    }

    @Override
    protected void initViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        // Only pull-down refresh is enabled; later pages come from the adapter's load-more
        // callback.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(createRefreshListener());

        emptyRoot = view.findViewById(R.id.empty_root);
        emptyTv = (TextView) view.findViewById(R.id.empty_tv);

        // Header views are inflated without a parent, so they exist only once requestMessageCount
        // adds one of them to the list.
        messageTipView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip, null);
        initMessageHeader(messageTipView);
        messageTipLineView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip_line, null);
        adapter = new BBSMarketAdapter(listView, getActivity(), 23, createLoadMoreListener());

        adapter.setFollowListener(new BBSMarketAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(BBSListBean bean) {
                //关注用户
                if (AppHelper.isLoggedIn()) {
                    if (!ClickUtils.isFastClick()) {
                        // Both ids must be present. An isFollow of "0" sends a follow, and any
                        // other value unfollows.
                        if (TextUtils.isEmpty(bean.memberId) || TextUtils.isEmpty(bean.isFollow)) {
                            return;
                        }
                        if ("0".equals(bean.isFollow)) {
                            followUser(bean.memberId);
                        } else {
                            unfollowUser(bean.memberId);
                        }
                    }
                } else {
                    // When logged out, a tap changes no state and may only show the ad dialog.
                    requestAdvertisement();
                }
            }
        });

        adapter.setHeartListener(new BBSMarketAdapter.OnHeartClickListener() {
            @Override
            public void onHeartClick(BBSListBean bean, ImageView likeImg, TextView likeCountText) {
                //点赞
                if (AppHelper.isLoggedIn()) {
                    if (TextUtils.isEmpty(bean.id) || TextUtils.isEmpty(bean.isPraise)) {
                        return;
                    }
                    // An isPraise of "0" sends a like. Any other value cancels the like.
                    if ("0".equals(bean.isPraise)) {
                        praiseBbs(bean.id);
                    } else {
                        cancelPraise(bean.id);
                    }
                } else {
                    requestAdvertisement();
                }
            }
        });
        adapter.setListener(new BBSMarketAdapter.OnAdapterEventListener() {
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        refreshData();
    }

    private void initMessageHeader(View view) {
        messageRoot = view.findViewById(R.id.root_message);
        messageNumText = view.findViewById(R.id.tv_message_num);
        messageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openActivity(NewMessageActivity.class);
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The indicator is closed at once rather than when the response arrives; both
                // response paths close it again.
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
                refreshData();
            }
        };
    }

    public BBSMarketAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new BBSMarketAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer totalItemCount) {
                // The page is advanced before the request and stays advanced if it fails, so the
                // next load-more asks for the page after.
                page++;
                requestBbsList(false, page);
            }
        };
    }

    /**
     * A full refresh resets paging and also reloads the message-count header.
     */
    private void refreshData() {
        page = 1;
        requestBbsList(true, page);
        requestMessageCount();
    }

    /**
     * row carries the page number and pageSize is fixed at 10. Unused filters are sent as empty
     * strings, and memberId is empty when there is no session.
     */
    private void requestBbsList(final boolean refresh, int row) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", "");
            params.put("row", String.valueOf(row));
            params.put("pageSize", "10");
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {
                params.put("memberId", UserInfoStore.UserSession.accountId);
            } else {
                params.put("memberId", "");
            }
            params.put("bbsType", "");
            params.put("proTypeId", "");
            params.put("checkMbId", "");
            HttpClientManager.getInstance().createApiService().getBbsList(params)
                    .compose(RxSchedulers
                            .applySchedulers())
                    .subscribe(new ApiObserver<List<BBSListBean>>() {
                        @Override
                        public void onSuccess(List<BBSListBean> o) {
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                            if (o != null && o.size() > 0) {
                                // A refresh replaces the list; a load-more appends to it.
                                if (refresh) {
                                    listData.clear();
                                    listData.addAll(o);
                                } else {
                                    listData.addAll(o);
                                }

                                listView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(listData);
                            } else if (refresh) {
                                listView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                                emptyTv.setText("你暂时还没有任何关注哦");
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // This reads the page field when the response arrives, not the page
                            // that was requested. Only a failure on page 1 clears the list; a
                            // failed later page leaves the loaded items shown.
                            if (page == 1) {
                                adapter.clearData();
                                listView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                                emptyTv.setText("你暂时还没有任何关注哦");
                            }
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.onRefreshComplete();
                            }
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void followUser(final String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("mbId", UserInfoStore.UserSession.accountId);
            object.put("passiveMbId", userId);

            // The request body is JSON passed through RequestEncryptor. Server errors are ignored
            // and no row changes.
            HttpClientManager.getInstance().createApiService().addFollow(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean o) {
                            ToastUtils.show("关注成功");
                            // The row is marked followed ("1") only after the server succeeds;
                            // nothing changes beforehand.
                            adapter.updateFollow("1", userId);
                        }

                        @Override
                        public void onApiError(int code, String message) {
                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void unfollowUser(final String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("mbId", UserInfoStore.UserSession.accountId);
            object.put("passiveMbId", userId);

            HttpClientManager.getInstance().createApiService().cancelFollow(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean o) {
                            ToastUtils.show("取消关注");
                            // An unfollow reloads from page 1 instead of updating the row in
                            // place.
                            refreshFromUser();
                        }

                        @Override
                        public void onApiError(int code, String message) {
                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void praiseBbs(final String bbsId) {
        JSONObject object = new JSONObject();
        try {
            object.put("bbsId", bbsId);
            object.put("memberId", UserInfoStore.UserSession.accountId);

            HttpClientManager.getInstance().createApiService().praiseBbs(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean o) {
                            // The like state changes only after the server succeeds; a failure
                            // leaves the row as it was.
                            adapter.updatePraise(bbsId, "1");
                        }

                        @Override
                        public void onApiError(int code, String message) {
                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void cancelPraise(final String bbsId) {
        JSONObject object = new JSONObject();
        try {
            object.put("bbsId", bbsId);
            object.put("memberId", UserInfoStore.UserSession.accountId);

            HttpClientManager.getInstance().createApiService().cancelBbsPraise(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean o) {
                    adapter.updatePraise(bbsId, "0");
                }

                @Override
                public void onApiError(int code, String message) {

                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Numeric events carry a Bundle. Cases 17, 16 and 9 read it without a null check, so those
     * events need a non-null Bundle.
     */
    @Override
    public void onEvent(int event, Bundle data) {
        super.onEvent(event, data);
        switch (event) {
            case 17:
                String praiseCancelId = "";
                if (data.containsKey("bbs_praise_id")) {
                    praiseCancelId = data.getString("bbs_praise_id");
                }
                if (!TextUtils.isEmpty(praiseCancelId)) {
                    adapter.increaseCommentNum(praiseCancelId);
                }
                break;
            case 18:
                refreshData();
                break;
            case 16:
                String followState = null;
                String followUserId = null;
                if (data.containsKey("bbs_follow_state")) {
                    followState = data.getString("bbs_follow_state");
                }
                if (data.containsKey("bbs_follow_user_id")) {
                    followUserId = data.getString("bbs_follow_user_id");
                }
                if (TextUtils.isEmpty(followState) || TextUtils.isEmpty(followUserId)) {
                    // Returning leaves the whole method, which here has the same effect as break
                    // because nothing follows the switch.
                    return;
                }
                adapter.updateFollowByMemberId(followUserId, followState);
                break;
            case 9:
                String praiseChangedState = null;
                String praiseChangedId = null;
                if (data.containsKey("bbs_praise_state")) {
                    praiseChangedState = data.getString("bbs_praise_state");
                }
                if (data.containsKey("bbs_praise_id")) {
                    praiseChangedId = data.getString("bbs_praise_id");
                }
                if (TextUtils.isEmpty(praiseChangedState) || TextUtils.isEmpty(praiseChangedId)) {
                    return;
                }
                adapter.updatePraise(praiseChangedId, praiseChangedState);
                break;
            case 7:
                // Scroll to the top only when the adapter has rows.
                if (listView != null && listView.getAdapter().getCount() > 0) {
                    listView.setSelection(0);
                }
                // Unlike refreshData(), this reloads only the list and does not reload the message
                // count.
                page = 1;
                requestBbsList(true, page);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This keeps the refresh indicator from staying visible while the fragment is paused.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is reloaded on every resume, but the list is not.
        requestMessageCount();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it reloads page 1; becoming hidden only records the
        // flag.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            refreshFromUser();
        } else {
            userVisible = false;
        }
    }

    protected void refreshFromUser() {
        page = 1;
        requestBbsList(true, page);
        ActivityCloseUtils.sendEvent(50);
    }

    private void requestMessageCount() {
        JSONObject object = new JSONObject();
        try {
            object.put("myId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().getUnreadMessageCount(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer count) {
                            // This guards against a response arriving before initViews has created
                            // the list and header views.
                            if (messageNumText == null || listView == null || messageTipView == null || messageTipLineView == null) {
                                return;
                            }
                            // Each add is preceded by a remove, so repeated responses never stack
                            // duplicate headers. A positive count shows the message tip without
                            // the divider line; otherwise only the line is shown.
                            if (count > 0) {
                                listView.removeHeaderView(messageTipView);
                                listView.addHeaderView(messageTipView);
                                listView.removeHeaderView(messageTipLineView);
                                // With %s, a count of 5 shows "5条新消息".
                                messageNumText.setText(String.format("%s条新消息", count));
                            } else {
                                listView.removeHeaderView(messageTipView);
                                listView.removeHeaderView(messageTipLineView);
                                listView.addHeaderView(messageTipLineView);
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // On error, the list falls back to the divider line, the same as a
                            // zero count.
                            if (listView == null || messageTipView == null || messageTipLineView == null) {
                                return;
                            }
                            listView.removeHeaderView(messageTipView);
                            listView.removeHeaderView(messageTipLineView);
                            listView.addHeaderView(messageTipLineView);
                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Both the daily-topic and notice cases open ArticleDetailActivity with their bean
            // under "bbs_item".
            case R.id.layout_daily_topic:
                Intent dailyDetailIntent = new Intent(v.getContext(), ArticleDetailActivity.class);
                Bundle dailyTopicData = new Bundle();
                dailyTopicData.putSerializable("bbs_item", dailyTopicArticle);
                dailyDetailIntent.putExtras(dailyTopicData);
                startActivity(dailyDetailIntent);
                break;
            case R.id.layout_notice:
                Intent annoucIntent = new Intent(v.getContext(), ArticleDetailActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("bbs_item", noticeArticle);
                annoucIntent.putExtras(data);
                startActivity(annoucIntent);
                break;
            case R.id.layout_invest:
                AppHelper.openUrl(getActivity
                        (), "http://m.example/mobile/ionic1.0/html/novschool/index.html?memberId=" + UserInfoStore.UserSession.accountId);
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_TALK_KNOWLEDGE, "自由讨论");
                break;
        }
    }
    private void requestAdvertisement() {
        JSONObject object = new JSONObject();
        try {
            object.put("seatId", "7");
            String encrpy = RequestEncryptor.encrypt(object.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(encrpy).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean o) {
                            // The ad dialog opens only when images and url are present and status
                            // is exactly "0"; otherwise nothing is shown.
                            if (o != null && !TextUtils.isEmpty(o.images) && !TextUtils.isEmpty(o.url) && !TextUtils.isEmpty(o.status) && "0".equals(o.status)) {
                                DialogHelper.showActivityDialog(getActivity(),o.images,o.url);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {

                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
