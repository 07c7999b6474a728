/*
 * Builds the user center screen: the login or guest header, balance, voucher badge, points line,
 * update badge, ad banner and a set of entries that open other screens. Each onResume fires four
 * independent requests (user info, points, app version, ad seat "4"), and each callback writes to
 * its own views, so they may finish in any order. User info is cached in SpUtils under
 * "hluserinfo", and the header is always redrawn from that cache rather than from the response
 * object. A successful user info fetch then triggers the certification lookup, which stores the
 * "verStatus" that the identity entry reads later.
 */
package com.ralbetor.market.ui.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.CertifiedInfoBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.entity.SignBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.activity.BbsMyselfActivity;
import com.ralbetor.market.ui.activity.CertifiedActivity;
import com.ralbetor.market.ui.activity.CertifiedSuccessActivity;
import com.ralbetor.market.ui.activity.FullScreenDisplayActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.SettingActivity;
import com.ralbetor.market.ui.activity.WithdrawActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.util.update.entity.UpdateEntity;
import com.ralbetor.market.util.update.state.UpdateLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMeFragment extends CommonFragment {
    /**
     * Survives view destruction, so onCreateView can return the same inflated and bound tree
     * instead of building a new one.
     */
    private View rootView;                                   //文件布局

    @BindView(R.id.image_setting)
    ImageView imageSetting;

    @BindView(R.id.unlogin_layout)
    RelativeLayout unloginLayout;
    @BindView(R.id.me_user_icon)
    CircleImageView meUserIcon;
    @BindView(R.id.txt_login_name)
    TextView txtLoginName;

    @BindView(R.id.login_layout)
    RelativeLayout loginLayout;
    @BindView(R.id.txt_available_balance)
    TextView txtAvailableBalance;

    @BindView(R.id.img_version_red)
    ImageView imageCheckVersionRed;


    @BindView(R.id.cimg_avatar)
    CircleImageView unmeUserIcon;

    @BindView(R.id.txt_vouchers_num)
    TextView vouchersNum;
    @BindView(R.id.txt_credit_num)
    TextView mCreditNum;
    @BindView(R.id.mBackground)
    ImageView mBackground;

    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.layout_money)
    RelativeLayout layoutMoney;
    @BindView(R.id.img_activity)
    ImageView mImgActivity;
    /**
     * Filled only by loadCertifiedStatus from the "local_user_info" store; its id becomes the
     * memberId of the certification request.
     */
    LocalUserInfo localUserInfo;
    @BindView(R.id.tv_app_version)
    TextView mTvVersionName;

    /**
     * Last value read back from the "hluserinfo" store by refreshUserInfoViews; null when nothing
     * has been stored.
     */
    private HLUserInfoEntity userInfo;
    /**
     * Target of the banner click. It stays empty until seat "4" returns a usable ad, and keeps its
     * old value when a later load fails; the banner is hidden in that case.
     */
    private String adUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call, so initViews runs once per fragment instance
        // even when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_usercenter, null);
            ButterKnife.bind(this, rootView);
            initViews();
        }


        return rootView;
    }

    private void initViews() {
        // The banner is full screen width with a 60:360 aspect, e.g. a 1080 px wide screen gives
        // 1080 * 60 / 360 = 180 px.
        int imgHeight = (int) (ClickUtils.getScreenWidth(getActivity()) * 60f / 360f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ClickUtils.getScreenWidth(getActivity()), imgHeight);
        mImgActivity.setLayoutParams(params);
        mTvVersionName.setText(ClickUtils.getVersionName(getActivity()));

        // Shows the session avatar, or the default drawable, before any request returns.
        ImageLoader.loadImage(UserInfoStore.UserSession.headIcon, meUserIcon, R.drawable.icon_morentouxiang);

        AppHelper.applyDinFont(txtAvailableBalance, getActivity());

        adjustBackgroundLayout();
    }

    /**
     * Whatever the outcome, the header is redrawn from the stored entity; null results and API
     * errors leave the previous cache in place, so the last known data keeps showing. The
     * certification lookup runs only after a non-null result.
     */
    private void loadUserInfo() {

        HttpClientManager.getInstance().createApiService()
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null) {
                            // Must be stored before refreshUserInfoViews, which reads the store
                            // rather than this result.
                            SpUtils.put(getContext(), "hluserinfo", result);

                            refreshUserInfoViews();

                            loadCertifiedStatus();

                        } else {
                            refreshUserInfoViews();
                        }

                    }

                    @Override
                    public void onApiError(int resultCode, String message) {
                        refreshUserInfoViews();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserMeFragment");
        // Every return to this screen refetches all four sources, keeping balance, points, badge
        // and banner current.
        loadUserInfo();
        loadIntegral();
        checkAppVersion();
        loadAdvertisement("4");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserMeFragment");
    }


    /**
     * Runs only when logged in and a non-empty local id exists; the id is sent encrypted as
     * {"memberId": id}. A response with an id card overwrites "verStatus", a response without one
     * leaves the old value, and an API error removes it.
     */
    private void loadCertifiedStatus() {
        if (AppHelper.isLoggedIn()) {
            JSONObject jsonObjectData = new JSONObject();
            try {
                localUserInfo = SpUtils.getLocalUserInfo(getActivity(), "local_user_info");
                if (localUserInfo != null && !TextUtils.isEmpty(localUserInfo.getId())) {
                    jsonObjectData.put("memberId", localUserInfo.getId());
                    HttpClientManager.getInstance().createApiService()
                            .findCertifiedInfo(RequestEncryptor.encrypt(jsonObjectData.toString()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ApiObserver<CertifiedInfoBean>() {
                                @Override
                                public void onSuccess(CertifiedInfoBean result) {
                                    if (result != null && !TextUtils.isEmpty(result.getIdCard())) {
                                        SpUtils.put(getActivity(), "verStatus", result.getVerStatus());
                                    }
                                }

                                @Override
                                public void onApiError(int resultCode, String message) {
                                    SpUtils.remove(getActivity(), "verStatus");
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查App版本
     */
    private void checkAppVersion() {

        // Uses fastjson's JSONObject, whose put throws no checked JSONException, so no try block
        // is needed here unlike the org.json requests.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("versionNo", AppHelper.getVersionCode(getContext()));
        HttpClientManager.getInstance().createApiService().checkAppUpdate(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<UpdateEntity>() {
                    @Override
                    public void onSuccess(UpdateEntity result) {

                        // The badge shows only when the server code is strictly greater, e.g.
                        // installed 12 and server 13; equal codes, a null result or an error hide
                        // it.
                        if (result != null && result.v_code > AppHelper.getVersionCode(getContext())) {
                            imageCheckVersionRed.setVisibility(View.VISIBLE);
                        } else {
                            imageCheckVersionRed.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiError(int resultCode, String message) {
                        imageCheckVersionRed.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The logged-in layout needs both a logged-in state and a cached entity. Otherwise the balance
     * gets a dash placeholder and the guest layout shows, even when logged in with an empty cache.
     */
    private void refreshUserInfoViews() {
        userInfo = SpUtils.getUserInfo(getContext(), "hluserinfo");
        if (AppHelper.isLoggedIn() && userInfo != null) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.getNick())) {
                txtLoginName.setText(userInfo.getNick());
            }
            // The balance is turned into a string and parsed back into a float before being
            // formatted with the orange price color.
            TextFormatUtils.setPriceTextCents(getContext(), txtAvailableBalance, R.color.color_ff6500, Float.parseFloat("" + userInfo.getBallance()));

        } else {
            txtAvailableBalance.setText(" - - - - - -");
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

        // Runs after both branches, so a non-empty session nickname overrides the cached nick.
        if (!TextUtils.isEmpty(UserInfoStore.UserSession.nickname)) {
            txtLoginName.setText(UserInfoStore.UserSession.nickname);
        }
        ImageLoader.loadImage(getActivity(), UserInfoStore.UserSession.headIcon, meUserIcon, R.drawable.icon_morentouxiang);


        // The badge reads the cached coupon list, e.g. three coupons show "x3"; an empty list or
        // missing cache hides it.
        if (userInfo != null && userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
            vouchersNum.setVisibility(View.VISIBLE);
            vouchersNum.setText(String.format("x%s", userInfo.getCoupons().size()));
        } else {
            vouchersNum.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.image_setting, R.id.unlogin_layout, R.id.me_user_icon, R.id.ll_assets, R.id.ll_Vouchers,
            R.id.img_withdraw, R.id.img_recharge, R.id.txt_my_center, R.id.layout_invite_friends, R.id.ly_check_version
            , R.id.ly_online_service, R.id.image_ad, R.id.img_sign, R.id.tv_shopping, R.id.tv_identity})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped here, before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.image_setting:
                AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        // Settings opens only while GlobalState.isTradeOpen is set; otherwise the
                        // user gets a toast.
                        if (GlobalState.isTradeOpen) {
                            openActivity(SettingActivity.class);
                        } else {
                            ToastUtils.show("设置功能暂停使用");
                        }
                    }
                });
                // The analytics event is sent right after requireLogin returns, so it is logged
                // whether or not verification passes. The same holds for the withdraw, recharge,
                // assets and voucher events.
                UmengTracker.onEvent(getContext(), UmengEnum.ME_SETTING_CLICK);
                break;
            case R.id.unlogin_layout:
                openActivity(LoginActivity.class);
                break;
            case R.id.me_user_icon:
                // The viewer receives a one-item list holding the avatar URL, start index 0, and
                // the tapped icon's on-screen position and size.
                Intent intent = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                Bundle b = new Bundle();
                ArrayList<String> images = new ArrayList<String>();
                images.clear();
                images.add(UserInfoStore.UserSession.headIcon);
                b.putStringArrayList("image_urls", images);
                b.putInt("position", 0);
                intent.putExtras(b);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", view.getWidth());
                intent.putExtra("height", view.getHeight());
                startActivity(intent);
                break;
            case R.id.txt_my_center:

                // With BBS enabled this opens the personal page for the session account. Otherwise
                // it requests ad seat "7", so a usable ad shows a dialog and an unusable ad or an
                // error leaves the screen unchanged.
                if (AppHelper.isBbsEnabled()) {
                    Intent intentBbs = new Intent(getContext(), BbsMyselfActivity.class);
                    intentBbs.putExtra("accountId", UserInfoStore.UserSession.accountId);
                    startActivity(intentBbs);
                } else {
                    loadAdvertisement("7");
                }

                break;
            case R.id.img_withdraw:
                AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        openActivity(WithdrawActivity.class);
                    }
                });
                UmengTracker.onEvent(getContext(), UmengEnum.ME_WITHDRAW_CLICK);
                break;
            case R.id.img_recharge:
                AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        Bundle bundle = new Bundle();
                        bundle.putString("to_recharge", "from_myself");
                        openActivity(RechargeActivity.class, bundle);
                    }
                });
                UmengTracker.onEvent(getContext(), UmengEnum.ME_RECHARGE_CLICK);

                break;
            case R.id.ll_assets:
                AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        openActivity(ProfitLossActivity.class);
                    }
                });

                UmengTracker.onEvent(getContext(), UmengEnum.ME_PROFIT_LOSS_CLICK);
                break;
            case R.id.ll_Vouchers:
                AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        openActivity(VouchersActivity.class);
                    }
                });
                UmengTracker.onEvent(getContext(), UmengEnum.ME_VOUCHER_CLICK);
                break;
            case R.id.img_sign:
                // Sign-in and identity pass the activity to requireLogin. The account entries
                // pass the context.
                AppHelper.requireLogin(getActivity(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        DialogHelper.showSignDialog(getActivity());
                    }
                });

                break;
            case R.id.ly_check_version:
                // Unlike checkAppVersion, which only sets the badge, this hands the check to
                // UpdateLauncher with the host activity.
                checkForUpdate();
                break;
            case R.id.ly_online_service:

                AppHelper.openOnlineService(getContext());

                UmengTracker.onEvent(getContext(), UmengEnum.ME_ONLINE_SERVICE_CLICK);
                break;
            case R.id.layout_invite_friends: //邀请好友

                // The session accountId is appended to the invite page query as memberId.
                AppHelper.openUrl(getContext(), "http://h.app.example/hltjmobile/source/html/activity/inviteFriend.html?memberId=" + UserInfoStore.UserSession.accountId);
                break;
            case R.id.tv_identity: //实名认证
                AppHelper.requireLogin(getActivity(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {

                        // Reads the value stored by loadCertifiedStatus; only "0" leads to the
                        // success screen, and a missing, empty or any other value opens the
                        // certification form.
                        String verStatus = SpUtils.getString(getActivity(), "verStatus", "");
                        if (!TextUtils.isEmpty(verStatus) && verStatus.equals("0")) {//0 已认证
                            openActivity(CertifiedSuccessActivity.class);
                        } else {
                            openActivity(CertifiedActivity.class);
                        }
                    }
                });

                break;
            case R.id.tv_shopping: //积分商城
                // The points mall gets the session accountId encrypted by RequestEncryptor as its
                // params query value.
                AppHelper.openUrl(getActivity(), "http://h.app.example/hltjmobile/ionic1.0/html/integralmall/integIndexPro.html?params=" + RequestEncryptor.encrypt(UserInfoStore.UserSession.accountId));

                break;
            case R.id.image_ad: //广告投放
                // Taps are ignored until a seat "4" load has set adUrl.
                if (!TextUtils.isEmpty(adUrl)) {
                    AppHelper.openUrl(getActivity(), adUrl);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查版本更新
     */
    private void checkForUpdate() {
        UpdateLauncher.startCheck(getActivity(), true);
    }

    /**
     * Sends the session accountId as memberId without a login check and writes "积分   value",
     * falling back to "--" on an empty value, a null result or an error. Both callbacks check
     * mCreditNum for null before writing.
     */
    private void loadIntegral() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", UserInfoStore.UserSession.accountId);

            HttpClientManager.getInstance().createApiService()
                    .getSignInfo(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<SignBean>() {

                        @Override
                        public void onSuccess(SignBean result) {

                            if (mCreditNum != null) {
                                if (result != null && !TextUtils.isEmpty(result.currIntegral)) {
                                    mCreditNum.setText(String.format("积分   %s", result.currIntegral));
                                } else {
                                    mCreditNum.setText(String.format("积分   %s", "--"));
                                }

                            }

                        }

                        @Override
                        public void onApiError(int resultCode, String message) {
                            if (mCreditNum != null) {
                                mCreditNum.setText(String.format("积分   %s", "--"));
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int requestCode, Bundle bundle) {
        super.onEvent(requestCode, bundle);
        switch (requestCode) {
            // Request code 39 reloads the points line; all other codes get only the base class
            // handling above.
            case 39:
                loadIntegral();
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the background to end halfway down the money block: top height plus 20dp plus half the
     * money height. For example, top 300 px, money 200 px and 20dp at density 3 (60 px) give 100 +
     * 360 = 460 px. Below API 16 it just wraps its content.
     */
    private void adjustBackgroundLayout() {
        if (Build.VERSION.SDK_INT >= 16) {

            layoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (layoutTop != null) {
                        final int topHeight = layoutTop.getMeasuredHeight();

                        // Registered inside the layout callback so the money block is measured
                        // before its height is used; returning true lets the frame draw.
                        layoutMoney.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                if (layoutMoney != null) {
                                    int height = layoutMoney.getMeasuredHeight();
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) ((height + 0f) / 2f + (topHeight + ClickUtils.dp2px(getContext(), 20f))));
                                    mBackground.setLayoutParams(params);
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (layoutMoney != null && layoutMoney.getViewTreeObserver().isAlive()) {
                                        // Removed after the first pass, so the height is computed
                                        // once and not on every frame.
                                        layoutMoney.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                }
                                return true;
                            }
                        });


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Without this removal, each later layout pass would register another
                            // pre-draw listener.
                            layoutTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }


                }
            });
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBackground.setLayoutParams(params);
        }
    }

    /**
     * 加载广告
     */
    private void loadAdvertisement(final String seatId) {

        // An ad is usable only when images, url and status are non-empty and status is "0". For
        // any seat other than "7", an unusable ad or an API error hides the banner.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", seatId);
            String json = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(json)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean result) {
                            if (result != null && !TextUtils.isEmpty(result.images)
                                    && !TextUtils.isEmpty(result.url) && !TextUtils.isEmpty(result.status)
                                    && "0".equals(result.status)
                                    ) {
                                // Only seat "7" pops the ad dialog, and it leaves the banner as it is.
                                // Seat "4" just fills the banner.
                                if ("7".equals(seatId)) {
                                    DialogHelper.showActivityDialog(getActivity(), result.images, result.url);
                                    return;
                                }
                                mImgActivity.setVisibility(View.VISIBLE);
                                // Set before the image loads, so the banner is clickable as soon
                                // as it becomes visible.
                                adUrl = result.url;


                                ImageLoader.loadImage(getActivity(), result.images, mImgActivity, R.drawable.default_img);
                            } else if (!"7".equals(seatId)) {
                                mImgActivity.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onApiError(int resultCode, String message) {
                            if (!"7".equals(seatId)) {
                                mImgActivity.setVisibility(View.GONE);
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
