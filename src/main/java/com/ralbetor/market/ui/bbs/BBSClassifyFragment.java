package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Context;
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
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BBSMarketAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.entity.ProductBean;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.NewMessageActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 社区-分类
 */

public class BBSClassifyFragment extends PagerFragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private View emptyView;
    private TextView emptyText;

    private View messageTipHeader, messageTipLineHeader;
    private TextView messageCountText;
    private LinearLayout messageContainer;

    private String proTypeId = "";

    private LinearLayout marketLayout; // 行情
    private TextView productNameText; // 商品名称
    private TextView currentPriceText; // 商品当前价格
    private TextView profitLossText; // 盈利
    private TextView upsDownsText; // 涨跌幅
    private TextView moneyText;

    private int page = 1;
    private List<BBSListBean> bbsList = new ArrayList<>();
    private BBSMarketAdapter adapter;

    private List<ProductBean> productList = new ArrayList<>();

    private String productId = "";

    private List<TransactionHavedWarehouseEntity.OrdersBean> ordersList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_classic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and onViewCreated can run again
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated, so events are not delivered to a
        // destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initViews(View view) {
        refreshListView = view.findViewById(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(createRefreshListener());

        emptyView = view.findViewById(R.id.empty_root);
        emptyText = view.findViewById(R.id.empty_tv);

        marketLayout = view.findViewById(R.id.layout_market);
        productNameText = view.findViewById(R.id.tv_product_name);
        currentPriceText = view.findViewById(R.id.tv_current_price);
        profitLossText = view.findViewById(R.id.tv_profit_loss);
        upsDownsText = view.findViewById(R.id.tv_ups_downs);
        moneyText = view.findViewById(R.id.tv_money);

        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ignores rapid repeat taps and taps made while no product is selected.
                if (ClickUtils.isFastClick() || TextUtils.isEmpty(productId)) {
                    return;
                }
                UmengTracker.onEvent(getActivity(), UmengEnum.BBS_MARKET_DEAL);
                Bundle bundle = new Bundle();
                // The product detail screen receives the id under the "product_id" key.
                bundle.putString("product_id", productId);
                openActivity(ProductDetailActivity_K.class, bundle);
            }
        });

        AppHelper.applyDinFont(currentPriceText, getActivity());
        AppHelper.applyDinFont(profitLossText, getActivity());
        AppHelper.applyDinFont(upsDownsText, getActivity());
        AppHelper.applyDinFont(moneyText, getActivity());

        messageTipHeader = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip, null);
        initMessageTip(messageTipHeader);

        messageTipLineHeader = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip_line, null);

        adapter = new BBSMarketAdapter(listView, getActivity(), 21, createLoadMoreListener());
        adapter.setFollowListener(new BBSMarketAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(BBSListBean bbsListBean) {
                if (AppHelper.isLoggedIn()) {
                    if (ClickUtils.isFastClick() || TextUtils.isEmpty(bbsListBean.memberId) || TextUtils.isEmpty(bbsListBean.isFollow)) {
                        return;
                    }

                    // The guard above ensures isFollow is non-empty; any value other than "0"
                    // takes the unfollow path.
                    if ("0".equals(bbsListBean.isFollow)) { // 未关注
                        followUser(bbsListBean.memberId);
                    } else { // 已关注
                        unfollowUser(bbsListBean.memberId);
                    }
                } else {
                    // A user who is not logged in gets the advertisement for seat "7" instead of
                    // the follow action.
                    loadAdvertisement();
                }

            }
        });
        adapter.setHeartListener(new BBSMarketAdapter.OnHeartClickListener() {
            @Override
            public void onHeartClick(BBSListBean bbsListBean, ImageView thumbsImg, TextView praiseNumText) {
                if (AppHelper.isLoggedIn()) {
                    if (TextUtils.isEmpty(bbsListBean.id) || TextUtils.isEmpty(bbsListBean.isPraise))
                        return;

                    // Any non-empty isPraise value other than "0" takes the cancel path.
                    if ("0".equals(bbsListBean.isPraise)) { // 未点赞
                        praiseBbs(bbsListBean.id);
                    } else { // 已点赞
                        cancelPraise(bbsListBean.id);
                    }
                } else {
                    // As with following, praising while logged out only loads the advertisement.
                    loadAdvertisement();
                }

            }
        });
        adapter.setListener(new BBSMarketAdapter.OnAdapterEventListener() {
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Every time the page is shown, the list reloads from page 1 and the message count reloads
        // as well.
        refreshData();
    }

    private void initMessageTip(View view) {
        messageContainer = view.findViewById(R.id.root_message);
        messageCountText = view.findViewById(R.id.tv_message_num);
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(NewMessageActivity.class);
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
                refreshData();
            }
        };
    }

    private void refreshData() {
        // Resetting to page 1 together with refresh=true makes the response replace the list
        // rather than extend it.
        this.page = 1;
        requestBbsList(true, page);
        loadMessageCount();
    }

    public BBSMarketAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new BBSMarketAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer currentPage) {
                // The page advances before the request is sent, so the request always asks for the
                // next page.
                page = page + 1;
                requestBbsList(false, page);
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Loads one page of posts for the current proTypeId. A refresh replaces bbsList; otherwise the
     * result is appended to it.
     */
    private void requestBbsList(final boolean refresh, int page) {
        // The capacity of 7 matches the seven keys put below.
        Map<String, String> params = new HashMap<String, String>(7);
        try {
            params.put("mobile", "");
            // The server reads the page number from "row" and returns up to pageSize posts per
            // page, so page 3 sends row "3" with pageSize "10".
            params.put("row", String.valueOf(page));
            params.put("pageSize", "10");
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {
                // A logged-out user sends an empty memberId instead of omitting the key.
                params.put("memberId", UserInfoStore.UserSession.accountId);
            } else {
                params.put("memberId", "");
            }
            params.put("bbsType", "1");
            params.put("proTypeId", proTypeId);
            params.put("checkMbId", "");

            HttpClientManager.getInstance().createApiService().getBbsList(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<BBSListBean>>() {
                        @Override
                        public void onSuccess(List<BBSListBean> result) {

                            // An empty or null result never clears bbsList, even on a refresh, so
                            // the previously loaded posts stay on screen.
                            if (result != null && result.size() > 0) {
                                if (refresh) {
                                    bbsList.clear();
                                    bbsList.addAll(result);
                                } else {
                                    bbsList.addAll(result);
                                }

                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                adapter.setData(bbsList);
                            } else {
                                // The empty view is shown only when the adapter holds no items; an
                                // empty later page leaves the list as it is.
                                if (adapter != null && adapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText("请稍后再试哦~_~");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {
                            // The parameter named page shadows the field, so this reads the field.
                            // Failures are reported to the adapter only while the field is on the
                            // first page; errors on later pages leave the adapter untouched.
                            if (BBSClassifyFragment.this.page == 1) {
                                adapter.clearData();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注用户
     *
     * @param memberId 被关注人
     */
    private void followUser(final String memberId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Follow requests use the current session's account id as the follower.
            jsonObject.put("mbId", UserInfoStore.UserSession.accountId);
            jsonObject.put("passiveMbId", memberId);
            HttpClientManager.getInstance().createApiService().addFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean result) {
                            ToastUtils.show("关注成功");
                            // updateFollow takes the state first and the member id second;
                            // updateFollowByMemberId in onEvent takes them in the opposite
                            // order.
                            adapter.updateFollow("1", memberId);
                        }

                        // Local follow state changes only on success, so a failed request leaves
                        // the button as it was.
                        @Override
                        public void onApiError(int errorCode, String errorMsg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注用户
     *
     * @param memberId 被关注人
     */
    private void unfollowUser(final String memberId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mbId", UserInfoStore.UserSession.accountId);
            jsonObject.put("passiveMbId", memberId);
            HttpClientManager.getInstance().createApiService().cancelFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean result) {
                            ToastUtils.show("取消关注");
                            adapter.updateFollow("0", memberId);
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     *
     * @param bbsId 贴子ID
     */
    private void praiseBbs(final String bbsId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bbsId", bbsId);
            // The session account id is sent as the member performing the praise.
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().praiseBbs(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean result) {
                            // The praise state is flipped locally only after the server accepts
                            // the request.
                            adapter.updatePraise(bbsId, "1");
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消点赞
     *
     * @param bbsId 贴子ID
     */
    private void cancelPraise(final String bbsId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bbsId", bbsId);
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().cancelBbsPraise(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean result) {
                            adapter.updatePraise(bbsId, "0");
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int command, Bundle arg) {
        super.onEvent(command, arg);
        switch (command) {
            case 7:
                if (arg.containsKey("home_bbs_filtrate")) {
                    proTypeId = arg.getString("home_bbs_filtrate");

                    if (!TextUtils.isEmpty(proTypeId)) {
                        // The "home_bbs_filtrate_all" value clears the filter, sending an empty
                        // proTypeId, and clears productId so the market row cannot be opened.
                        if ("home_bbs_filtrate_all".equals(proTypeId)) {
                            proTypeId = "";
                            productId = "";
                            marketLayout.setVisibility(View.GONE);
                        } else {
                            // For a specific type, productId keeps whatever value it already had.
                            marketLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        marketLayout.setVisibility(View.GONE);
                    }

                    // With header views attached, getAdapter returns the wrapping adapter, so this
                    // count includes the headers.
                    if (listView != null && listView.getAdapter().getCount() > 0) {
                        listView.setSelection(0);
                    }
                    // Unlike refreshData, a filter change reloads only the list, not the message
                    // count.
                    page = 1;
                    requestBbsList(true, page);
                }
                break;
            case 9: {
                // 贴子点赞数据更新
                String state = null;
                if (arg.containsKey("bbs_praise_state")) {
                    state = arg.getString("bbs_praise_state");
                }
                String bbsId = null;
                if (arg.containsKey("bbs_praise_id")) {
                    bbsId = arg.getString("bbs_praise_id");
                }
                // The update is applied only when both the state and the post id are present and
                // non-empty.
                if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(bbsId)) {
                    adapter.updatePraise(bbsId, state);
                }
            }
            break;
            case 17:
                // 回复评论数据更新
                String bbsId = "";
                // The comment update reuses the "bbs_praise_id" key for the post id.
                if (arg.containsKey("bbs_praise_id")) {
                    bbsId = arg.getString("bbs_praise_id");
                }
                if (!TextUtils.isEmpty(bbsId)) {
                    adapter.increaseCommentNum(bbsId);
                }
                break;
            case 16:
                String followState = null;
                if (arg.containsKey("bbs_follow_state")) {
                    followState = arg.getString("bbs_follow_state");
                }
                String followUserId = null;
                if (arg.containsKey("bbs_follow_user_id")) {
                    followUserId = arg.getString("bbs_follow_user_id");
                }
                // Both the follow state and the user id must be non-empty before the adapter is
                // touched.
                if (!TextUtils.isEmpty(followState) && !TextUtils.isEmpty(followUserId)) {
                    adapter.updateFollowByMemberId(followUserId, followState);
                }
                break;
            case 18:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BBSClassifyFragment");
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BBSClassifyFragment");
        // The message count reloads on every resume, independent of the list.
        loadMessageCount();
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 获取消息
     */
    private void loadMessageCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The count is requested for the current session's account id.
            jsonObject.put("myId", UserInfoStore.UserSession.accountId);

            HttpClientManager.getInstance().createApiService().getUnreadMessageCount(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            if (messageCountText != null && listView != null && messageTipHeader != null && messageTipLineHeader != null) {

                                if (result > 0) {
                                    // Removing before adding keeps the header from being added
                                    // twice, since the count reloads on every resume, refresh and
                                    // visibility change.
                                    listView.removeHeaderView(messageTipHeader);
                                    listView.addHeaderView(messageTipHeader);

                                    // The message header and the thin line header are mutually
                                    // exclusive; exactly one of them is attached after each count
                                    // result.
                                    listView.removeHeaderView(messageTipLineHeader);
                                    // The count is formatted as text, so a result of 3 shows as
                                    // "3条新消息".
                                    messageCountText.setText(String.format("%s条新消息", result));
                                } else {
                                    listView.removeHeaderView(messageTipHeader);
                                    listView.removeHeaderView(messageTipLineHeader);
                                    listView.addHeaderView(messageTipLineHeader);
                                }
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {
                            // On error the fragment falls back to the line header, the same as a
                            // count of zero.
                            if (listView != null && messageTipHeader != null && messageTipLineHeader != null) {
                                listView.removeHeaderView(messageTipHeader);
                                listView.removeHeaderView(messageTipLineHeader);
                                listView.addHeaderView(messageTipLineHeader);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super has run, getUserVisibleHint returns the new value, so this reflects the
        // current visibility.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // The message count reloads each time the fragment becomes visible.
            loadOnVisible();
        } else {
            visibleToUser = false;
        }
    }

    protected void loadOnVisible() {
        loadMessageCount();
        ActivityCloseUtils.sendEvent(50);
    }

    private void loadAdvertisement() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "7");
            String en_str = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(en_str)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {

                        @Override
                        public void onSuccess(AdvertisementBean advertisementBean) {
                            if (advertisementBean != null) {
                                if (!TextUtils.isEmpty(advertisementBean.images) && !TextUtils.isEmpty(advertisementBean.url)
                                        && !TextUtils.isEmpty(advertisementBean.status)) {
                                    // The dialog appears only when images, url and status are all
                                    // non-empty and status is "0".
                                    if ("0".equals(advertisementBean.status)) {
                                        DialogHelper.showActivityDialog(getActivity(), advertisementBean.images, advertisementBean.url);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
