/*
 * The profile loads in two stages. initViews reads the member id and builds the tabs with zero
 * counts, then requestUserInfo fetches the member detail and bindUserInfo fills the header, tab
 * counts and follow button from it. followState, memberId and fansCount are shared by the binder,
 * the click handler, the two follow requests and onEvent, so each path reads whatever the last one
 * wrote. The follow button stays hidden until the detail arrives, and then it shows only when the
 * profile is not the signed-in member's own.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.BBSUserInfoBean;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.bbs.UserInvitationFragment;
import com.ralbetor.market.util.AppBarStateChangeListener;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen for the member given in the "accountId" extra. It shows the avatar, nickname and
 * counts, a follow button, and three post tabs. Follow changes are broadcast with code 16 and
 * picked up again in onEvent.
 */
public class BbsMyselfActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    CircleImageView mIcon;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.post_num)
    TextView mPostNum;
    @BindView(R.id.fans_num)
    TextView mFansNum;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.textView_concern)
    TextView mTextViewConcern;
    @BindView(R.id.layout_attention)
    LinearLayout mRootBg;

    /**
     * Title and fragment pairs in tab order. bindUserInfo rewrites titles through tab indices 0 to
     * 2, so this order must match the counts it writes.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    /**
     * "0" means not followed. The click handler treats any other non-empty value as followed, and
     * so does the button styling.
     */
    private String followState = "0";
    /**
     * Stays empty when the extra is missing. That skips the detail request and disables the fans,
     * attention and follow clicks.
     */
    private String memberId = "";
    /**
     * Follower count kept as text so follow and unfollow can adjust the shown number locally. It
     * stays empty until the detail returns a value.
     */
    private String fansCount = "";
    /**
     * Default image URI used by the full-screen viewer when the detail has no avatar. bindUserInfo
     * replaces it with headImg when one is present.
     */
    private String avatarUrl = "android.resource://com.ralbetor.market/2130837953";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);
        ButterKnife.bind(this);
        initViews();
        // Must run after initViews, which reads memberId from the intent.
        loadUserInfoIfNeeded();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent.hasExtra("accountId")) {
            memberId = intent.getStringExtra("accountId");
        }
        float m = ClickUtils.dp2px(this, ClickUtils.getScreenWidth(this));//换算后的屏幕宽度
        // Each tab gets a third of the width and the indicator two thirds of a tab. For example, a
        // width of 1080 gives tabs of 360 and an indicator of 240.
        int TabWidth = (int) (m / 3);//获取tab的宽度
        mTabLayout.setTabWidth(TabWidth);
        int mIndicatorWidth = (int) (TabWidth / 1.5f);//获取下滑线的宽度
        mTabLayout.setIndicatorWidth(mIndicatorWidth);
        // Kept hidden until bindUserInfo knows whose profile this is.
        mTextViewConcern.setVisibility(View.GONE);
        //我的发布——全部帖子
        UserInvitationFragment allPost = new UserInvitationFragment();
        Bundle allPostBundle = new Bundle();
        // All three fragments get the same member id with list codes 7, 8 and 9, matching the
        // three tab titles below.
        allPostBundle.putInt("bbs_myself_num", 7);
        allPostBundle.putString("accountId", memberId);
        allPost.setArguments(allPostBundle);
        //我的发布——行情分析
        UserInvitationFragment QuantPost = new UserInvitationFragment();
        Bundle QuantPostBundle = new Bundle();
        QuantPostBundle.putInt("bbs_myself_num", 8);
        QuantPostBundle.putString("accountId", memberId);
        QuantPost.setArguments(QuantPostBundle);
        //我的发布——自由讨论
        UserInvitationFragment SpeakPost = new UserInvitationFragment();
        Bundle SpeakPostBundle = new Bundle();
        SpeakPostBundle.putInt("bbs_myself_num", 9);
        SpeakPostBundle.putString("accountId", memberId);
        SpeakPost.setArguments(SpeakPostBundle);
        // Counts start at 0 and are replaced in bindUserInfo once the detail arrives.
        pagers.add(new PagerBean(String.format("全部帖子    %s", 0), allPost));
        pagers.add(new PagerBean(String.format("行情分析    %s", 0), QuantPost));
        pagers.add(new PagerBean(String.format("自由讨论    %s", 0), SpeakPost));
        TabAdapter mAdapter = new TabAdapter(BbsMyselfActivity.this, getSupportFragmentManager(), pagers);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Dark status-bar mode is off only while the bar is fully expanded. Both the
                // collapsed and the in-between states turn it on.
                if (state == State.EXPANDED) {
                    //展开状态
                    StatusBarUtils.setStatusBarDarkMode(false, BbsMyselfActivity.this);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    StatusBarUtils.setStatusBarDarkMode(true, BbsMyselfActivity.this);
                } else {
                    //中间状态
                    StatusBarUtils.setStatusBarDarkMode(true, BbsMyselfActivity.this);
                }
            }
        });
    }

    private void loadUserInfoIfNeeded() {
        if (!TextUtils.isEmpty(memberId)) {
            requestUserInfo();
        }
    }

    /**
     * Routes taps on the back button, avatar, the two count areas and the follow button. Every
     * target goes through the fast-click guard first.
     */
    @OnClick({R.id.iv_back, R.id.iv_icon, R.id.layout_fans, R.id.layout_attention, R.id.textView_concern})
    public void onViewClicked(final View view) {
        // Repeated taps inside ClickUtils' fast-click window are dropped for every target, back
        // included.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Created up front, but only the fans and attention cases start it.
        Intent intent = new Intent(this, FansAndAttentionActivity.class);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_icon:
                // The viewer gets a one-item list holding avatarUrl at position 0, plus the
                // avatar's on-screen position and size.
                Intent intent1 = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.clear();
                imgUrls.add(avatarUrl);
                bundle.putStringArrayList("image_urls", imgUrls);
                bundle.putInt("position", 0);
                intent1.putExtras(bundle);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intent1.putExtra("locationX", location[0]);
                intent1.putExtra("locationY", location[1]);
                intent1.putExtra("width", view.getWidth());
                intent1.putExtra("height", view.getHeight());
                startActivity(intent1);
                break;
            case R.id.layout_fans:
                if (!TextUtils.isEmpty(memberId)) {
                    // The list opens only on the member's own profile, where the session account
                    // id equals memberId. The fans area sends code 25 and the attention area sends
                    // 32.
                    if (TextUtils.equals(UserInfoStore.UserSession.accountId, memberId)) {
                        intent.putExtra("accountId", memberId);
                        intent.putExtra("fans_and_attention", 25);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_attention:
                if (!TextUtils.isEmpty(memberId)) {
                    if (TextUtils.equals(UserInfoStore.UserSession.accountId, memberId)) {
                        intent.putExtra("accountId", memberId);
                        intent.putExtra("fans_and_attention", 32);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.textView_concern:
                // Needs a signed-in account, a known member and a known state. "0" sends a follow
                // request, and any other state sends an unfollow.
                if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId) && !TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(followState)) {
                    if ("0".equals(followState)) {
                        followUser(memberId);
                    } else {
                        unfollowUser(memberId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the member detail for the profile owner and hands a non-null result to bindUserInfo
     * on success.
     */
    private void requestUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // myId is the viewer and memberId the profile owner. The JSON string goes through
            // RequestEncryptor before it is sent.
            jsonObject.put("myId", UserInfoStore.UserSession.accountId);
            jsonObject.put("memberId", memberId);
            HttpClientManager.getInstance().createApiService()
                    .getBbsMemberDetail(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSUserInfoBean>() {
                        @Override
                        public void onSuccess(BBSUserInfoBean body) {
                            // A null body leaves the header and tab titles as initViews set them.
                            if (body != null) {
                                bindUserInfo(body);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            // A failure only shows the server message. The counts stay at zero and
                            // the follow button stays hidden.
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the detail into the header, tab titles and follow button, and updates memberId,
     * avatarUrl, fansCount and followState for later clicks.
     */
    private void bindUserInfo(BBSUserInfoBean body) {
        if (!TextUtils.isEmpty(body.memberId)) {
            // The server's id replaces the intent's only when present. The self check and later
            // follow requests then use it.
            memberId = body.memberId;
        }
        if (!TextUtils.isEmpty(body.headImg)) {
            avatarUrl = body.headImg;
        }
        // Called even when headImg is empty, so the view falls back to the default drawable passed
        // here.
        ImageLoader.loadImage(body.headImg, mIcon, R.drawable.icon_morentouxiang);
        if (!TextUtils.isEmpty(body.nickname)) {
            mNickname.setText(body.nickname);
        } else {
            mNickname.setText(" ");
        }
        if (!TextUtils.isEmpty(body.followNum)) {
            // The post_num view shows followNum, and a missing value shows 0.
            mPostNum.setText(body.followNum);
        } else {
            mPostNum.setText("0");
        }
        if (!TextUtils.isEmpty(body.followPassiveNum)) {
            fansCount = body.followPassiveNum;
            mFansNum.setText(body.followPassiveNum);
        } else {
            mFansNum.setText("0");
        }
        // Tab 0 uses publishTotal. Tabs 1 and 2 keep their 0 unless the grouped list has an entry
        // with bbsType "1" or "2". For example, [{bbsType:"2", num:"4"}] sets the third tab to 4
        // and leaves the second at 0. Entries with other types are ignored, and a later entry with
        // the same type overwrites an earlier one.
        mTabLayout.getTab(0).setText(String.format("全部帖子    %s", (!TextUtils.isEmpty(body.publishTotal) ? body.publishTotal : "0")));
        if (body.bbsMbPublishGroupByPtNumVo != null && body.bbsMbPublishGroupByPtNumVo.size() > 0) {
            for (int i = 0; i < body.bbsMbPublishGroupByPtNumVo.size(); i++) {
                if (!TextUtils.isEmpty(body.bbsMbPublishGroupByPtNumVo.get(i).bbsType)) {
                    if ("1".equals(body.bbsMbPublishGroupByPtNumVo.get(i).bbsType)) {
                        mTabLayout.getTab(1).setText(String.format("行情分析    %s", (!TextUtils.isEmpty(body.bbsMbPublishGroupByPtNumVo.get(i).num) ? body.bbsMbPublishGroupByPtNumVo.get(i).num : "0")));
                    }
                    if ("2".equals(body.bbsMbPublishGroupByPtNumVo.get(i).bbsType)) {
                        mTabLayout.getTab(2).setText(String.format("自由讨论    %s", (!TextUtils.isEmpty(body.bbsMbPublishGroupByPtNumVo.get(i).num) ? body.bbsMbPublishGroupByPtNumVo.get(i).num : "0")));
                    }
                }
            }
        }

        // 设置关注按钮的状态
        if (!TextUtils.isEmpty(body.isFollow)) {
            // An empty isFollow leaves followState unchanged but still shows the not-followed
            // style.
            followState = body.isFollow;
            if (body.isFollow.equals("0")) {
                mTextViewConcern.setText("+关注");
                mTextViewConcern.setTextColor(0xffffffff);
                mTextViewConcern.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
            } else {
                mTextViewConcern.setText("已关注");
                mTextViewConcern.setTextColor(getResources().getColor(R.color.color_ff7900));
                mTextViewConcern.setBackgroundResource(R.drawable.shape_ff7900_3dp);
            }
        } else {
            mTextViewConcern.setText("+关注");
            mTextViewConcern.setTextColor(0xffffffff);
            mTextViewConcern.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
        }
        // 当前用户id=被关注人id 直接隐藏 不处理
        if (TextUtils.equals(UserInfoStore.UserSession.accountId, memberId)) {
            mTextViewConcern.setVisibility(View.GONE);
        } else {
            mTextViewConcern.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the follow request and, on success, updates the button, the state, the follower count
     * and the event 16 listeners.
     */
    private void followUser(String memberId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mbId", UserInfoStore.UserSession.accountId);
            // The request body uses the field this.memberId rather than the parameter.
            jsonObject.put("passiveMbId", this.memberId);
            HttpClientManager.getInstance().createApiService()
                    .addFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean body) {
                            ToastUtils.show("关注成功");
                            // State and button change only after the server accepts. onApiError
                            // leaves both as they were.
                            followState = "1";
                            Bundle bundle = new Bundle();
                            bundle.putString("bbs_follow_state", followState);
                            bundle.putString("bbs_follow_user_id", BbsMyselfActivity.this.memberId);
                            // Event 16 carries the new state and the member id. onEvent here acts
                            // only when that id matches the shown member.
                            ActivityCloseUtils.sendEvent(16, bundle);
                            mTextViewConcern.setText("已关注");
                            mTextViewConcern.setTextColor(getResources().getColor(R.color.color_ff7900));
                            mTextViewConcern.setBackgroundResource(R.drawable.shape_ff7900_3dp);
                            // Local count update: "12" becomes "13". An empty fansCount leaves the
                            // label alone. Text that does not parse is caught here, so fansCount
                            // and the label keep the old value.
                            Integer fansCountInt = 1;
                            if (!TextUtils.isEmpty(fansCount)) {
                                try {
                                    fansCountInt = Integer.valueOf(fansCount);
                                    fansCountInt += 1;
                                    fansCount = String.valueOf(fansCountInt);
                                } catch (Exception e) {
                                }
                                mFansNum.setText(fansCount);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of followUser: it sends the cancel request and, on success, restores the follow style
     * and lowers the count.
     */
    private void unfollowUser(String memberId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mbId", UserInfoStore.UserSession.accountId);
            jsonObject.put("passiveMbId", this.memberId);
            HttpClientManager.getInstance().createApiService()
                    .cancelFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<BBSDetailCommentBean>() {
                        @Override
                        public void onSuccess(BBSDetailCommentBean body) {
                            ToastUtils.show("取消关注");
                            // Reset to "0" so the next tap on the button sends a follow request
                            // again.
                            followState = "0";
                            Bundle bundle = new Bundle();
                            bundle.putString("bbs_follow_state", followState);
                            bundle.putString("bbs_follow_user_id", BbsMyselfActivity.this.memberId);
                            ActivityCloseUtils.sendEvent(16, bundle);
                            mTextViewConcern.setText("+关注");
                            mTextViewConcern.setTextColor(0xffffffff);
                            mTextViewConcern.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                            // Local count update in the other direction: "13" becomes "12". Empty
                            // or unparsable text is handled as in followUser.
                            Integer fansCountInt = 1;
                            if (!TextUtils.isEmpty(fansCount)) {
                                try {
                                    fansCountInt = Integer.valueOf(fansCount);
                                    fansCountInt -= 1;
                                    fansCount = String.valueOf(fansCountInt);
                                } catch (Exception e) {
                                }
                                mFansNum.setText(fansCount);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int type, Bundle bundle) {
        super.onEvent(type, bundle);
        switch (type) {
            case 16:
                String fansState = null;
                if (bundle.containsKey("bbs_follow_state")) {
                    fansState = bundle.getString("bbs_follow_state");
                }
                // Acts only when the event carries a non-empty state for the member shown here.
                // Events for other members are ignored.
                if (!TextUtils.isEmpty(fansState) && TextUtils.equals(bundle.getString("bbs_follow_user_id"), memberId)) {
                    followState = fansState;
                    // Same styling rule as bindUserInfo: "0" shows the follow style and anything
                    // else shows the followed style.
                    if (fansState.equals("0")) {
                        mTextViewConcern.setText("+关注");
                        mTextViewConcern.setTextColor(0xffffffff);
                        mTextViewConcern.setBackgroundResource(R.drawable.shape_solid_ff7900_3dp);
                    } else {
                        mTextViewConcern.setText("已关注");
                        mTextViewConcern.setTextColor(getResources().getColor(R.color.color_ff7900));
                        mTextViewConcern.setBackgroundResource(R.drawable.shape_ff7900_3dp);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session matches the time the profile is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
