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
 * 论坛----自由讨论
 */
public class BBSFreeTalkFragment extends PagerFragment implements View.OnClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private int page = 1;
    private List<BBSListBean> articleList = new ArrayList<>();
    private BBSMarketAdapter adapter;
    private View emptyRoot;
    private TextView emptyText;
    private String keyword = "";
    private View messageTipView;
    private TextView messageNumText;
    private View messageTipLineView;
    private LinearLayout messageRoot;

    //顶部显示的每日话题，市场公告
    BBSArticleListBean dailyTopicBean = new BBSArticleListBean();
    BBSArticleListBean noticeBean = new BBSArticleListBean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bbs_newest;
    }

    @Override
    protected void initViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(createRefreshListener());
        emptyRoot = view.findViewById(R.id.empty_root);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        messageTipView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip, null);
        initMessageTip(messageTipView);
        messageTipLineView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip_line, null);
        // Load-more events from the adapter advance the shared page counter.
        adapter = new BBSMarketAdapter(listView, getActivity(), 22, createLoadMoreListener());
        adapter.setFollowListener(new BBSMarketAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(BBSListBean bean) {
                if (AppHelper.isLoggedIn()) {
                    // Repeated fast taps are dropped, so one tap sends one follow or unfollow
                    // request.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(bean.memberId) && !TextUtils.isEmpty(bean.isFollow)) {
                        // "0" means not followed yet, so the tap follows; any other value
                        // unfollows. If either field is empty the tap does nothing.
                        if ("0".equals(bean.isFollow)) {
                            follow(bean.memberId);
                        } else {
                            unfollow(bean.memberId);
                        }
                    }
                } else {
                    // A user who is not logged in gets the advertisement dialog instead of the
                    // action.
                    showAdvertisement();
                }
            }
        });
        adapter.setHeartListener(new BBSMarketAdapter.OnHeartClickListener() {

            @Override
            public void onHeartClick(BBSListBean bean, ImageView iv, TextView likeTv) {
                if (AppHelper.isLoggedIn()) {
                    if (!TextUtils.isEmpty(bean.id) && !TextUtils.isEmpty(bean.isPraise)) {
                        // "0" means not praised yet, so the tap praises; any other value cancels
                        // the praise.
                        if ("0".equals(bean.isPraise)) {
                            praise(bean.id);
                        } else {
                            cancelPraise(bean.id);
                        }
                    }
                } else {
                    showAdvertisement();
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
        // The first load fetches page 1 of the list and the new-message count.
        reloadFirstPage();
    }

    private void initMessageTip(View v) {
        messageRoot = (LinearLayout) v.findViewById(R.id.root_message);
        messageNumText = (TextView) v.findViewById(R.id.tv_message_num);
        // Tapping the new-message header opens the message list.
        messageRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(NewMessageActivity.class);
            }
        });
    }

    /**
     * Pull-down refresh reloads page 1 together with the message count.
     */
    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshBase refreshView) {
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
                reloadFirstPage();
            }
        };
    }

    public BBSMarketAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new BBSMarketAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer currentPage) {
                // The page is advanced before the request and is rolled back only if the request
                // fails, so a page that returns nothing is not asked for again.
                page = page + 1;
                requestArticles(false, page);
            }
        };
    }

    /**
     * Every full reload resets paging to 1 and also refreshes the new-message header.
     */
    private void reloadFirstPage() {
        page = 1;
        requestArticles(true, page);
        loadMessageCount();
    }

    private void requestArticles(final boolean isRefresh, int page) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", "");
            // The page number is sent under "row"; each page holds 10 items.
            params.put("row", String.valueOf(page));
            params.put("pageSize", "10");
            // A user who is not logged in sends an empty memberId rather than leaving the key out.
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {
                params.put("memberId", UserInfoStore.UserSession.accountId);//当前用户id,非必的
            } else {
                params.put("memberId", "");//当前用户id,非必的
            }
            params.put("bbsType", "2");
            params.put("proTypeId", "");
            params.put("checkMbId", "");
            HttpClientManager.getInstance().createApiService().getBbsList(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<BBSListBean>>() {

                        @Override
                        public void onSuccess(List<BBSListBean> data) {
                            // A null or empty reply never clears what is already shown; the empty
                            // view appears only when the adapter holds no rows at all. A refresh
                            // replaces the whole list, a load-more appends to it.
                            if (data != null && data.size() > 0) {
                                if (isRefresh) {
                                    articleList.clear();//如果是刷新状态,先清空数据,防止重复数据
                                    articleList.addAll(data);
                                } else {
                                    articleList.addAll(data);
                                }
                                listView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(articleList);
                            } else {
                                if (adapter != null && adapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                            if (BBSFreeTalkFragment.this.page == 1) {
                                adapter.getData();
                                if (adapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            } else if (!isRefresh && BBSFreeTalkFragment.this.page == page) {
                                BBSFreeTalkFragment.this.page = page - 1;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
                            // The row changes only after the server confirms; on error it keeps
                            // its old follow state.
                            adapter.updateFollow("1", memberid);
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unfollow(final String memberId) {
        JSONObject json = new JSONObject();
        try {
            json.put("mbId", UserInfoStore.UserSession.accountId);
            json.put("passiveMbId", memberId);
            HttpClientManager.getInstance().createApiService().cancelFollow(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean data) {
                            ToastUtils.show("取消关注");
                            adapter.updateFollow("0", memberId);
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void praise(final String bbsId) {
        JSONObject json = new JSONObject();
        try {
            json.put("bbsId", bbsId);
            json.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().praiseBbs(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean data) {
                            // The praise icon changes only on success, so a failed request leaves
                            // it as it was.
                            adapter.updatePraise(bbsId, "1");
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelPraise(final String bbsId) {
        JSONObject json = new JSONObject();
        try {
            json.put("bbsId", bbsId);
            json.put("memberId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().cancelBbsPraise(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean data) {
                            adapter.updatePraise(bbsId, "0");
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
    public void onEvent(int messageEventType, Bundle data) {
        super.onEvent(messageEventType, data);
        switch (messageEventType) {
            // Scrolls back to the first row and reloads page 1 but, unlike case 18, does not
            // reload the new-message count.
            case 7:
                //回到顶部并刷新列表
                if (listView != null && listView.getAdapter().getCount() > 0) {
                    listView.setSelection(0);
                }
                page = 1;
                requestArticles(true, page);
                break;
            case 18:
                //刷新当前列表
                reloadFirstPage();
                break;
            case 9:
                String press_state = null;//点赞状态 0未点赞 1已点赞
                String press_id = null;

                if (data.containsKey("bbs_praise_state")) {
                    press_state = data.getString("bbs_praise_state");
                }
                if (data.containsKey("bbs_praise_id")) {
                    press_id = data.getString("bbs_praise_id");
                }
                // Praise state sent from another screen is applied only when both the state and
                // the post id are present.
                if (!TextUtils.isEmpty(press_state) && !TextUtils.isEmpty(press_id)) {
                    adapter.updatePraise(press_id, press_state);
                }
                break;
            case 17:
                String commentId = "";
                // The commented post's id arrives under the "bbs_praise_id" key; its comment count
                // goes up by one.
                if (data.containsKey("bbs_praise_id")) {
                    commentId = data.getString("bbs_praise_id");
                }
                if (!TextUtils.isEmpty(commentId)) {
                    adapter.increaseCommentNum(commentId);
                }
                break;
            case 16:
                String qa_follow = null;//关注状态 0未关注 1已关注
                String qa_id = null;//关注的id

                if (data.containsKey("bbs_follow_state")) {
                    qa_follow = data.getString("bbs_follow_state");
                }
                if (data.containsKey("bbs_follow_user_id")) {
                    qa_id = data.getString("bbs_follow_user_id");
                }
                // Follow state from another screen is applied by member id, and only when both
                // values are present.
                if (!TextUtils.isEmpty(qa_follow) && !TextUtils.isEmpty(qa_id)) {
                    adapter.updateFollowByMemberId(qa_id, qa_follow);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }


    private void loadMessageCount() {
        JSONObject json = new JSONObject();
        try {
            json.put("myId", UserInfoStore.UserSession.accountId);
            HttpClientManager.getInstance().createApiService().getUnreadMessageCount(RequestEncryptor.encrypt(json.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            // The reply can arrive before initViews has created these views, since
                            // a visibility change can start this request first. In that case the
                            // headers are left as they are.
                            if (null == messageNumText || null == listView
                                    || null == messageTipView || null == messageTipLineView) {
                                return;
                            }
                            // A header must never be added twice, so each view is removed before
                            // it is added again. With a count above zero the message tip is shown
                            // and the divider line is dropped; with zero only the line is shown.
                            // For example a count of 3 shows "3条新消息".
                            if (data > 0) {
                                listView.removeHeaderView(messageTipView);
                                listView.addHeaderView(messageTipView);
                                listView.removeHeaderView(messageTipLineView);
                                messageNumText.setText(String.format("%s条新消息", data));
                            } else {
                                listView.removeHeaderView(messageTipView);
                                listView.removeHeaderView(messageTipLineView);
                                listView.addHeaderView(messageTipLineView);
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                            if (null == listView
                                    || null == messageTipView || null == messageTipLineView) {
                                return;
                            }
                            // On failure the list falls back to the divider line only, the same as
                            // a zero count.
                            listView.removeHeaderView(messageTipView);
                            listView.removeHeaderView(messageTipLineView);
                            listView.addHeaderView(messageTipLineView);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is refreshed every time the screen resumes.
        loadMessageCount();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super, getUserVisibleHint returns the value just passed in. Each time the page
        // becomes visible the message count is reloaded.
        if (this.getUserVisibleHint()) {
            visibleToUser = true;
            onVisibleLoad();
        } else {
            visibleToUser = false;
        }
    }

    protected boolean visibleToUser;

    protected void onVisibleLoad() {
        loadMessageCount();
        ActivityCloseUtils.sendEvent(50);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_daily_topic:
                //每日话题
                intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                // The detail screen receives the bean as a serializable extra under "bbs_item";
                // the notice case uses the same key.
                Bundle dailyTopic = new Bundle();
                dailyTopic.putSerializable("bbs_item", dailyTopicBean);
                intent.putExtras(dailyTopic);
                startActivity(intent);
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_TALK_DAILY, "自由讨论");
                break;
            case R.id.layout_notice:
                //市场公告
                intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                Bundle notice = new Bundle();
                notice.putSerializable("bbs_item", noticeBean);
                intent.putExtras(notice);
                startActivity(intent);
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_MARKET_NOTICE, "自由讨论");
                break;
            case R.id.layout_invest:
                //投教
                AppHelper.openUrl(getActivity(), "http://h.example/mobile/ionic1.0/html/novschool/index.html?memberId=" + UserInfoStore.UserSession.accountId);
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_TALK_KNOWLEDGE, "自由讨论");
                break;
            default:
                break;
        }
    }

    /**
     * 弹出广告
     */
    private void showAdvertisement(){
        JSONObject json=new JSONObject();
        try {
            json.put("seatId","7");
            String request= RequestEncryptor.encrypt(json.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(request)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean data) {
                            // The dialog opens only when status is "0" and both the image and the
                            // link are present; any other reply, or an error, shows nothing.
                            if(data != null && !TextUtils.isEmpty(data.images) && !TextUtils.isEmpty(data.url) && !TextUtils.isEmpty(data.status) && "0".equals(data.status)) {
                                DialogHelper.showActivityDialog(getActivity(), data.images, data.url);
                            }
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
