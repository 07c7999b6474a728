/*
 * Shows a text live room: a header with the analyst's name, online state, avatar and today's
 * theme, a message list, and an input for sending comments. onCreate binds the views, sets up the
 * list and its scroll listener, then calls loadTeacherData. That method fetches the header and the
 * messages in one encrypted request and replaces the list. A shared Handler reruns loadTeacherData
 * 5 seconds later while the last item is visible; scrolling away cancels it, and onDestroy stops
 * it. Sending needs non-empty input and a teacherId from an earlier load, and passes a login check
 * before sendComment appends the reply locally.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TextLiveAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.TextLiveListBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.UmengTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jaydenxiao.com.expandabletextview.ExpandableTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *文字直播间
 */
public class TextLiveActivity extends BaseActivity {

    /**
     * The bound view fields are assigned by the binding class when ButterKnife.bind runs in
     * onCreate, so none may be used before that call.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.reply_edit)
    EditText mReplyEdit;
    @BindView(R.id.tv_send_comment)
    TextView mTvSendComment;
    @BindView(R.id.tv_tip)
    TextView mTip;
    @BindView(R.id.card_view_tip)
    CardView mCardView;

    @BindView(R.id.txt_teacher_name)
    TextView txtTeacherName;
    @BindView(R.id.image_teacher_online_type)
    CircleImageView imageTeacherOnlineType;
    @BindView(R.id.txt_teacher_online_type)
    TextView txtTeacherOnlineType;
    @BindView(R.id.image_avatar)
    CircleImageView imageTeaCherAvatar;
    @BindView(R.id.tv_desc)
    ExpandableTextView mDesc;

    /**
     * Built over dataList; every change to dataList here is followed by notifyDataSetChanged on
     * this adapter.
     */
    private TextLiveAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<TextLiveListBean.DataListBean> dataList = new ArrayList<>();
    /**
     * Empty until a load returns a user with a userId. Later loads without a user keep the last
     * value, so comments still go to that analyst.
     */
    private String teacherId = "";
    /**
     * Runs refreshRunnable; it is the only scheduler of refreshes, so removeCallbacks on it
     * cancels any pending reload.
     */
    private Handler handler = new Handler();
    /**
     * True while the last item is visible. loadTeacherData reschedules a refresh only when this is
     * set.
     */
    private boolean autoScroll = true;
    /**
     * Set in onDestroy so that a response arriving afterwards does not post another refresh.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_live);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * The layout manager must be set before the scroll listener runs, because the listener reads
     * positions from it.
     */
    private void initViews() {
        showTipCard();
        AppHelper.installEmojiFilter(mReplyEdit);
        // Lets a multi-line reply scroll inside the input's own bounds.
        mReplyEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        adapter = new TextLiveAdapter(dataList);
        mRecycleView.setAdapter(adapter);

        // Example: with 20 items and index 19 visible, a reload is scheduled for 5 s later and
        // autoScroll becomes true. With index 15 as the last visible item, any pending reload is
        // cancelled and autoScroll becomes false.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 当前正在显示列表的最后一项的索引
                int lastItemPosition= layoutManager.findLastVisibleItemPosition();
                //是否滚动到最后一项
                if(lastItemPosition== layoutManager.getItemCount()-1){
                    // Removing before posting keeps at most one pending refresh, however often
                    // onScrolled fires.
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 5000);
                    autoScroll = true;
                }else {
                    handler.removeCallbacks(refreshRunnable);
                    autoScroll = false;
                }
            }
        });
    }

    private void initData() {
        loadTeacherData();
    }

    /**
     * Checks run in order (text, then analyst, then login), and each failure stops before the next
     * check.
     */
    @OnClick({R.id.tv_send_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_comment:
                // Input made only of spaces is trimmed to empty and rejected.
                if (TextUtils.isEmpty(mReplyEdit.getText().toString().trim())) {
                    //请输入内容
                    ToastUtils.show("请输入内容哦");
                    break;
                }
                // An empty teacherId means no load has returned an analyst, so there is no userId
                // to send the comment to.
                if (TextUtils.isEmpty(teacherId)) {
                    ToastUtils.show("暂时没有分析师在线哦");
                    break;
                }
                // The comment is sent only through the login callback's onLoggedIn, so a user who
                // does not log in sends nothing.
                AppHelper.requireLogin(TextLiveActivity.this, new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        sendComment();
                    }
                });
                break;
        }
    }

    /**
     * Deferred with post so it runs from the card view's queue. EmojiTextUtils.showTip reports
     * whether it showed the tip, and only then is a hide scheduled 5 s later.
     */
    public void showTipCard() {
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                boolean isShowTip = EmojiTextUtils.showTip(mTip, mCardView, getResources().getString(R.string.text_live_tip));
                if (isShowTip) {// 5s 后隐藏
                    mTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EmojiTextUtils.setTipVisible(mCardView, false);
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * 查询老师信息
     */
    private void loadTeacherData() {

        // Sends myId with row "1" and pageSize "100" as strings, encrypted with RequestEncryptor.
        // The same request serves both the first load and every timed refresh.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("myId", UserInfoStore.UserSession.accountId);
            jsonObject.put("row", "1");
            jsonObject.put("pageSize", "100");

            String params = RequestEncryptor.encrypt(jsonObject.toString());

            HttpClientManager.getInstance().createApiService().getLiveMessages(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<TextLiveListBean>() {
                        @Override
                        public void onSuccess(TextLiveListBean data) {
                            // A null result shows the offline header and leaves the list and
                            // teacherId as they were.
                            if (data != null) {
                                //当前主题描述
                                if (!TextUtils.isEmpty(data.theme)) {
                                    mDesc.setVisibility(View.VISIBLE);
                                    mDesc.setText(String.format("今日主题:%s", data.theme));
                                } else {
                                    mDesc.setVisibility(View.GONE);
                                }
                                // The analyst block needs both a user and a non-empty userId.
                                // Otherwise the header falls back to the offline text and the
                                // default avatar.
                                if (data.user != null && !TextUtils.isEmpty(data.user.userId)) {
                                    teacherId = data.user.userId;
                                    if (!TextUtils.isEmpty(data.user.nickNmae)) {
                                        txtTeacherName.setText(String.format("%s老师", data.user.nickNmae));
                                    }

                                    // "1" shows green and online, any other non-empty value shows
                                    // grey and offline, and an empty value leaves the previous
                                    // state.
                                    if (!TextUtils.isEmpty(data.user.onlineStatus)) {//1:在线
                                        if ("1".equals(data.user.onlineStatus)) {
                                            imageTeacherOnlineType.setImageResource(R.color.color_22B642);
                                            txtTeacherOnlineType.setText("在线");
                                        } else {
                                            imageTeacherOnlineType.setImageResource(R.color.color_b5b5b5);
                                            txtTeacherOnlineType.setText("离线");
                                        }
                                    }
                                    ImageLoader.loadImage(TextLiveActivity.this, data.user.avatar, imageTeaCherAvatar, R.drawable.icon_morentouxiang);
                                } else {
                                    txtTeacherName.setText("当前专家不在线哦~");
                                    imageTeacherOnlineType.setImageResource(R.color.color_b5b5b5);
                                    txtTeacherOnlineType.setText("离线");
                                    ImageLoader.loadImage(TextLiveActivity.this, "http://avatar.example/default.jpg", imageTeaCherAvatar, R.drawable.icon_morentouxiang);
                                }
                                // With a null or empty list the messages on screen stay, and no
                                // refresh is scheduled here; the scroll listener can schedule one
                                // again.
                                if (data.dataList != null && data.dataList.size() > 0) {
                                    for (TextLiveListBean.DataListBean dataListBean : data.dataList) {
                                        // msgType "2" maps to item type 2 and any other non-empty
                                        // value to type 1. A missing or empty msgType is also
                                        // treated as type 2.
                                        if (!TextUtils.isEmpty(dataListBean.msgType)) {
                                            if ("2".equals(dataListBean.msgType)) {
                                                dataListBean.setItemType(2);
                                            } else {
                                                dataListBean.setItemType(1);
                                            }
                                        } else {
                                            dataListBean.setItemType(2);
                                        }
                                    }
                                    // Rescheduling happens before the list is replaced, and only
                                    // while the user is at the bottom and the activity is alive.
                                    if (refreshRunnable != null && autoScroll && !destroyed) {
                                        handler.removeCallbacks(refreshRunnable);
                                        handler.postDelayed(refreshRunnable, 5000);
                                    }
                                    // The server order is reversed before display. For example [c,
                                    // b, a] becomes [a, b, c], and the view scrolls to index 2, so
                                    // the item the server listed first ends up at the bottom.
                                    dataList.clear();
                                    Collections.reverse(data.dataList);
                                    dataList.addAll(data.dataList);
                                    adapter.notifyDataSetChanged();
                                    if (dataList.size() > 0) {
                                        mRecycleView.scrollToPosition(dataList.size() - 1);
                                    }
                                }
                            } else {
                                txtTeacherName.setText("当前专家不在线哦~");
                                imageTeacherOnlineType.setImageResource(R.color.color_b5b5b5);
                                txtTeacherOnlineType.setText("离线");
                                ImageLoader.loadImage(TextLiveActivity.this, "http://avatar.example/default.jpg", imageTeaCherAvatar, R.drawable.icon_morentouxiang);
                            }
                        }

                        // On error only the header changes to offline. The list, teacherId and any
                        // pending refresh stay as they were.
                        @Override
                        public void onApiError(int code, String message) {
                            txtTeacherName.setText("当前专家不在线哦~");
                            imageTeacherOnlineType.setImageResource(R.color.color_b5b5b5);
                            txtTeacherOnlineType.setText("离线");
                            ImageLoader.loadImage(TextLiveActivity.this, "http://avatar.example/default.jpg", imageTeaCherAvatar, R.drawable.icon_morentouxiang);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发表评论
     */
    private void sendComment() {
        // Uses the teacherId from the last successful load and the trimmed input, the same text
        // that onViewClicked checked.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", teacherId);
            jsonObject.put("myId", UserInfoStore.UserSession.accountId);
            jsonObject.put("content", mReplyEdit.getText().toString().trim());
            String params = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().addLiveMessage(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<TextLiveListBean.DataListBean>() {
                        @Override
                        public void onSuccess(TextLiveListBean.DataListBean data) {
                            // With a null result nothing changes, and the input text stays for
                            // another try. Errors show a toast.
                            if (dataList != null && data != null) {
                                UmengTracker.onEvent(TextLiveActivity.this, UmengEnum.HOME_TEXT_LIVE_SEND, "");
                                //添加刷新新增的评论
                                data.setItemType(2);
                                // Uses the session's own head icon so the new row shows the
                                // sender's avatar.
                                data.memberHeadImg = UserInfoStore.UserSession.headIcon;
                                // Appends at the end, which is the bottom where the view scrolls.
                                dataList.add(dataList.size(), data);
                                adapter.notifyDataSetChanged();
                                if (dataList.size() > 0) {
                                    mRecycleView.scrollToPosition(dataList.size() - 1);

                                }
                                //刷新后清除  EditText
                                mReplyEdit.setText("");
                            }
                        }

                        // Shows the server message when there is one, or a default failure text;
                        // the input is kept.
                        @Override
                        public void onApiError(int code, String message) {
                            ToastUtils.show(TextUtils.isEmpty(message) ? "评论发送失败" : message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动刷新
     */
    Runnable refreshRunnable = new Runnable() {
        // Each run does one load. Repetition comes from loadTeacherData or the scroll listener
        // posting it again, not from the runnable itself.
        @Override
        public void run() {
            // handler自带方法实现定时器
            loadTeacherData();
        }
    };

    /**
     * Setting destroyed and removing callbacks together stops both pending refreshes and
     * rescheduling from late responses.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * The analytics resume here pairs with the pause call in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
