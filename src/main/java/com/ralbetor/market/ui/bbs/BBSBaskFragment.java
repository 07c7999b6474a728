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
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
 * 晒单Fragment
 *
 */
public class BBSBaskFragment extends PagerFragment implements View.OnClickListener {
    private View emptyRoot;

    private TextView emptyText;
    private ListView listView;
    private PullToRefreshListView refreshListView;

    private View topHeaderView;

    private ImageView titleImage;

    private TextView descText;

    private TextView readNumText;

    private View messageTipView;
    private LinearLayout messageLayout;
    private TextView messageNumText;

    private BBSMarketAdapter adapter;
    /**
     * One-based page number sent as "row". A refresh resets it to 1, and each load-more raises it
     * before the request, so the first load-more asks for row 2.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter. A refresh replaces its contents and a load-more appends
     * to them.
     */
    private List<BBSListBean> bbsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_newest;
    }

    @Override
    protected void initViews(View view) {
        refreshListView = view.findViewById(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(createRefreshListener());

        emptyRoot = view.findViewById(R.id.empty_root);
        emptyText = view.findViewById(R.id.empty_tv);

        // Inflated without a parent so the ListView supplies the layout params when it is added as
        // a header.
        topHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.classify_top, null);
        initTopViews(topHeaderView);
        // Added before the message headers, so it always stays above them in the list.
        listView.addHeaderView(topHeaderView);

        messageTipView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip, null);
        initMessageTip(messageTipView);

        // Shown instead of the message tip when there are no new messages or the count request
        // fails.
        messageTipLineView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip_line, null);

        adapter = new BBSMarketAdapter(listView, getActivity(), 24, createLoadMoreListener());
        adapter.setFollowListener(new BBSMarketAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(BBSListBean bbsListBean) {
                if (AppHelper.isLoggedIn()) {
                    // isFollow "0" means not yet followed. Any other non-empty value is treated as
                    // followed and leads to unfollow.
                    if (ClickUtils.isFastClick() || TextUtils.isEmpty(bbsListBean.memberId) || TextUtils.isEmpty(bbsListBean.isFollow)) {
                        return;
                    }
                    if ("0".equals(bbsListBean.isFollow)) {
                        followUser(bbsListBean.memberId);
                    } else {
                        unfollowUser(bbsListBean.memberId);
                    }
                } else {
                    // Users who are not logged in get the ad dialog instead of a follow request.
                    loadAdvertisement();
                }
            }
        });
        adapter.setHeartListener(new BBSMarketAdapter.OnHeartClickListener() {
            @Override
            public void onHeartClick(BBSListBean bbsListBean, ImageView image, TextView textView) {
                if (AppHelper.isLoggedIn()) {
                    if (TextUtils.isEmpty(bbsListBean.id) || TextUtils.isEmpty(bbsListBean.isPraise)) {
                        return;
                    }
                    // isPraise "0" means not yet praised. Any other non-empty value cancels the
                    // praise.
                    if ("0".equals(bbsListBean.isPraise)) {
                        praiseBbs(bbsListBean.id);
                    } else {
                        cancelPraise(bbsListBean.id);
                    }
                } else {
                    loadAdvertisement();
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
        reloadData();
    }

    private void initTopViews(View view) {
        view.findViewById(R.id.layout_invest).setOnClickListener(this);
        view.findViewById(R.id.layout_notice).setOnClickListener(this);
        view.findViewById(R.id.layout_daily_topic).setOnClickListener(this);
        this.titleImage = view.findViewById(R.id.img_title);
        this.descText = view.findViewById(R.id.tv_desc);
        this.readNumText = view.findViewById(R.id.tv_read_num);
    }

    private void initMessageTip(View view) {
        messageLayout = view.findViewById(R.id.root_message);
        messageNumText = view.findViewById(R.id.tv_message_num);
        messageLayout.setOnClickListener(new View.OnClickListener() {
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
                // Same call as in onPause, made before the reload starts.
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                reloadData();
            }
        };
    }

    public BBSMarketAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new BBSMarketAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer counter) {
                // Raised before the request and lowered again if the request fails.
                pageIndex++;
                loadBbsList(false, pageIndex);
            }
        };
    }

    /**
     * These requests run independently, so their responses may arrive in any order.
     */
    private void reloadData() {
        loadTopArticle();
        pageIndex = 1;
        loadBbsList(true, pageIndex);

        loadMessageCount();
    }

    /**
     * Start as empty beans so a header click before the first response still passes a non-null
     * item.
     */
    BBSArticleListBean dailyTopic = new BBSArticleListBean();
    BBSArticleListBean noticeArticle = new BBSArticleListBean();

    private void loadTopArticle() {
        Map<String, String> param = new HashMap<>();
        try {
            // Asks for page 1 with two items. The first fills the header and becomes the daily
            // topic, and the second, if present, becomes the notice article.
            param.put("type", "4");
            param.put("row", "1");
            param.put("pageSize", "2");
            HttpClientManager.getInstance().createApiService().getArticleList(param).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<BBSArticleListBean>>() {
                        @Override
                        public void onSuccess(List<BBSArticleListBean> bean) {
                            if (bean != null && bean.size() > 0) {
                                if (bean.get(0) != null) {
                                    if (!TextUtils.isEmpty(bean.get(0).title)) {
                                        descText.setText(bean.get(0).title);
                                    } else {
                                        // A blank title shows a single space rather than keeping
                                        // the previous text.
                                        descText.setText(" ");
                                    }

                                    if (!TextUtils.isEmpty(bean.get(0).visitNum)) {
                                        // For example, visitNum "120" shows as "120人参与".
                                        readNumText.setText(String.format("%s人参与", bean.get(0).visitNum));
                                    } else {
                                        readNumText.setText("0人参与");
                                    }
                                    // An empty link keeps the previous value of h5Link.
                                    if (!TextUtils.isEmpty(bean.get(0).h5link)) {
                                        h5Link = bean.get(0).h5link;
                                    }
                                    // A reply that comes after the fragment has left its
                                    // activity loads no image.
                                    if (isAdded()) {
                                        Glide.with(getActivity())
                                                .load(bean.get(0).titleImg)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.drawable.icon_bbs_roll)
                                                .error(R.drawable.icon_bbs_roll)
                                                .into(titleImage);
                                    }

                                    dailyTopic = bean.get(0);

                                    // With only one item returned, noticeArticle keeps its
                                    // previous value.
                                    if (bean.size() > 1) {
                                        noticeArticle = bean.get(1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBbsList(final boolean isRefresh, int page) {
        Map<String, String> param = new HashMap<>();
        try {
            // These keys are always sent, with empty values where there is nothing to filter on.
            param.put("mobile", "");
            param.put("row", String.valueOf(page));
            param.put("pageSize", "10");
            // Without an account the memberId key is still sent, as an empty string.
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {
                param.put("memberId", UserInfoStore.UserSession.accountId);
            } else {
                param.put("memberId", "");
            }
            param.put("bbsType", "3");
            param.put("proTypeId", "");
            param.put("checkMbId", "");
            HttpClientManager.getInstance().createApiService().getBbsList(param).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<BBSListBean>>() {
                        @Override
                        public void onSuccess(List<BBSListBean> obj) {
                            // An empty or null page leaves bbsList unchanged, both on refresh and
                            // on load-more.
                            if (obj != null && obj.size() > 0) {
                                if (isRefresh) {
                                    bbsList.clear();
                                    bbsList.addAll(obj);
                                } else {
                                    bbsList.addAll(obj);
                                }
                                listView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(bbsList);
                            } else {
                                // The empty view is shown only when the adapter holds no rows.
                                // Otherwise the old rows stay visible.
                                if (adapter != null && adapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // Reads the field, not the page argument, so this follows the most
                            // recent page number.
                            if (pageIndex == 1) {
                                adapter.clearData();
                            } else if (!isRefresh && pageIndex == page) {
                                pageIndex = page - 1;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void followUser(final String memberId) {
        JSONObject paramsJson = new JSONObject();
        try {
            // The JSON body is encrypted as a whole and sent as a single string.
            paramsJson.put("mbId", UserInfoStore.UserSession.accountId);
            paramsJson.put("passiveMbId", memberId);
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().addFollow(encrypted).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean followResponse) {
                    ToastUtils.show("关注成功");
                    // The follow state changes only after the server succeeds. Errors leave the
                    // row as it was.
                    adapter.updateFollow("1", memberId);
                }

                @Override
                public void onApiError(int code, String message) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unfollowUser(final String memberId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("mbId", UserInfoStore.UserSession.accountId);
            paramsJson.put("passiveMbId", memberId);
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().cancelFollow(encrypted).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean followResponse) {
                    ToastUtils.show("取消关注");
                    adapter.updateFollow("0", memberId);
                }

                @Override
                public void onApiError(int code, String message) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void praiseBbs(String bbsId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("bbsId", bbsId);
            paramsJson.put("memberId", UserInfoStore.UserSession.accountId);
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().praiseBbs(encrypted).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean bbsCommentPostResponse) {
                    // The praise state changes only after the server succeeds. Errors are ignored.
                    adapter.updatePraise(bbsId, "1");
                }

                @Override
                public void onApiError(int code, String message) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelPraise(String bbsId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("bbsId", bbsId);
            paramsJson.put("memberId", UserInfoStore.UserSession.accountId);
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().cancelBbsPraise(encrypted).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<BBSDetailCommentBean>() {
                @Override
                public void onSuccess(BBSDetailCommentBean bbsCommentPostResponse) {
                    adapter.updatePraise(bbsId, "0");
                }

                @Override
                public void onApiError(int code, String message) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int signal, Bundle params) {
        super.onEvent(signal, params);

        switch (signal) {
            // scroll to top and reload the first page
            case 7:
                // The list's own adapter also counts header views, so this is true whenever the
                // top header is attached.
                if (listView != null && listView.getAdapter().getCount() > 0) {
                    listView.setSelection(0);
                }
                // Only the list is reloaded here. The top article and the message count are not.
                pageIndex = 1;
                loadBbsList(true, pageIndex);
                break;
            case 9:
                String praiseState = null, bbsId = null;
                if (params.containsKey("bbs_praise_state")) {
                    praiseState = params.getString("bbs_praise_state");
                }
                if (params.containsKey("bbs_praise_id")) {
                    bbsId = params.getString("bbs_praise_id");
                }
                // Both the state and the id must be non-empty, or the event is dropped.
                if (!TextUtils.isEmpty(praiseState) && !TextUtils.isEmpty(bbsId)) {
                    adapter.updatePraise(bbsId, praiseState);
                }
                break;
            case 17:
                String bbsIdForCommentCount = "";
                // The comment count event uses the same "bbs_praise_id" key as the praise event.
                if (params.containsKey("bbs_praise_id")) {
                    bbsIdForCommentCount = params.getString("bbs_praise_id");
                }
                if (!TextUtils.isEmpty(bbsIdForCommentCount)) {
                    adapter.increaseCommentNum(bbsIdForCommentCount);
                }
                break;
            case 18:
                // Full reload: the top article, the first list page and the message count.
                reloadData();
                break;
            case 16:
                String followState = null, memberId = null;
                if (params.containsKey("bbs_follow_state")) {
                    followState = params.getString("bbs_follow_state");
                }
                if (params.containsKey("bbs_follow_user_id")) {
                    memberId = params.getString("bbs_follow_user_id");
                }
                // Both the follow state and the member id must be non-empty, or the event is
                // dropped.
                if (!TextUtils.isEmpty(followState) && !TextUtils.isEmpty(memberId)) {
                    adapter.updateFollowByMemberId(memberId, followState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //防止数据刷新，停留在刷新状态
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Called from reloadData, onResume and loadVisibleData, so it can run several times. The
     * remove-before-add steps keep each header in the list at most once.
     */
    private void loadMessageCount() {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("myId", UserInfoStore.UserSession.accountId);
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().getUnreadMessageCount(encrypted).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (messageNumText != null && listView != null && messageTipView != null && messageTipLineView != null) {
                        if (count > 0) {
                            // Removing first means a repeat call never adds the tip twice.
                            // Re-adding it places it after the headers already in the list.
                            listView.removeHeaderView(messageTipView);
                            listView.addHeaderView(messageTipView);
                            listView.removeHeaderView(messageTipLineView);
                            // For example, count 3 shows as "3条新消息".
                            messageNumText.setText(String.format("%s条新消息", count));
                        } else {
                            // The tip and the line are mutually exclusive: the line is shown when
                            // there is no new message.
                            listView.removeHeaderView(messageTipView);
                            listView.removeHeaderView(messageTipLineView);
                            listView.addHeaderView(messageTipLineView);
                        }
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    // On error the list falls back to the line, as it does for a zero count.
                    if (listView != null && messageTipView != null && messageTipLineView != null) {
                        listView.removeHeaderView(messageTipView);
                        listView.removeHeaderView(messageTipLineView);
                        listView.addHeaderView(messageTipLineView);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list itself is not reloaded on resume. Only the message count and the top article
        // are.
        loadMessageCount();
        loadTopArticle();
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    private String h5Link = "";

    /**
     * Mirrors the last visibility hint passed to setUserVisibleHint.
     */
    protected boolean isUserVisible;
    private View messageTipLineView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super, so this equals isVisibleToUser.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            loadVisibleData();
        } else {
            isUserVisible = false;
        }
    }

    protected void loadVisibleData() {
        loadMessageCount();
        ActivityCloseUtils.sendEvent(50);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_invest:
                // Without an account the id is empty and the URL ends with "memberId=".
                AppHelper.openUrl(getActivity(), "http://h.example/mobile/ionic1.0/html/novschool/index.html?memberId=" + UserInfoStore.UserSession.accountId);
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_TALK_KNOWLEDGE, "自由讨论");
                break;
            case R.id.layout_notice:
                Intent noticeIntent = new Intent(v.getContext(), ArticleDetailActivity.class);
                Bundle dailyNoticeBundle = new Bundle();
                // Passes whatever noticeArticle holds at click time, which may still be the
                // initial empty bean.
                dailyNoticeBundle.putSerializable("bbs_item", noticeArticle);
                noticeIntent.putExtras(dailyNoticeBundle);
                startActivity(noticeIntent);
                break;
            case R.id.layout_daily_topic:
                Intent dailyIntent = new Intent(v.getContext(), ArticleDetailActivity.class);
                Bundle dailyBundle = new Bundle();
                // Passes whatever dailyTopic holds at click time, which may still be the initial
                // empty bean.
                dailyBundle.putSerializable("bbs_item", dailyTopic);
                dailyIntent.putExtras(dailyBundle);
                startActivity(dailyIntent);
                break;
            default:
                break;
        }

    }

    private void loadAdvertisement() {
        JSONObject paramsJson = new JSONObject();
        try {
            // 广告位id
            paramsJson.put("seatId", "7");
            String encrypted = RequestEncryptor.encrypt(paramsJson.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(encrypted).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean homeAdvertisementBean) {
                            // The dialog opens only when the images and url are non-empty and the
                            // status is "0". In every other case nothing is shown.
                            if (homeAdvertisementBean != null && !TextUtils.isEmpty(homeAdvertisementBean.images) && !TextUtils.isEmpty
                                    (homeAdvertisementBean.url) && !TextUtils.isEmpty(homeAdvertisementBean.status) && "0".equals(homeAdvertisementBean
                                    .status)) {
                                DialogHelper.showActivityDialog(getActivity(), homeAdvertisementBean.images, homeAdvertisementBean.url);
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
