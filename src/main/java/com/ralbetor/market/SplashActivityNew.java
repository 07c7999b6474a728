/*
 * Splash screen shown at launch that refreshes stored flags and then, after three seconds, opens
 * either the guide or the main screen and finishes itself. onCreate records a popup timestamp,
 * queries recharge history for logged-in users, runs a one-time data reset at version code 14,
 * syncs the analytics user id, schedules the delayed navigation and attaches the chat UI
 * customization to the global options. Most of this state is written to SpUtils keys such as
 * is_recharge, app_is_update, app_version and clear_login. onDestroy cancels the pending
 * navigation, so a splash that closes early starts no other screen.
 */
package com.ralbetor.market;

import com.ralbetor.market.net.HttpClientManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.receiver.JPushManager;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.trade.GuideActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashActivityNew extends BaseActivity {
  @BindView(R.id.iv_splash) ImageView iv_splash;
    //延迟3S跳入程序
    private final int splashDelay = 3*1000;
    private ComponentName mainComponent;
    private ComponentName testComponent;
    private PackageManager packageManager;
    private Runnable splashTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalState.isTradeOpen = false;
        // Stored in whole seconds, not milliseconds; for example, 123456789 ms is stored as
        // 123456.
        SpUtils.put(this,"popwindows_time",System.currentTimeMillis()/1000);
        // The request is asynchronous, so is_recharge is written later from the observer callbacks
        // and not during onCreate.
        if (AppHelper.isLoggedIn()){
            checkRechargeStatus();
        }
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        // 版本号为14时只清理一次遗留的登录数据
        if (AppHelper.getVersionCode((Context) this) == 14 && !SpUtils.getBoolean(this,"clear_login",false)){
            UserInfoStore.UserSession.clearUserInfo();
            AppHelper.clearUserCache(this);
            Unicorn.clearCache();
            Unicorn.logout();
            SpUtils.put(this,"clear_login",true);
        }
        // app_is_update is written only when it is empty, so it keeps the version code from the
        // first launch that stored it. For example, a stored "13" with current code 14 sets the
        // user id for a logged-in user, while a stored "14" does not.
        String update = SpUtils.getString(this, "app_is_update", "");
        //统计网站版
        if (!TextUtils.isEmpty(update)) {
            if (AppHelper.isLoggedIn()) {        //已经登录
                // The comparison is between strings, so the version code is turned into text with
                // +"".
                if (!update.equals(AppHelper.getVersionCode((Context) this)+"")) {
                    //更改了
                    GrowingIO.getInstance().setUserId(UserInfoStore.UserSession. accountId);
                }
            }
        } else {
            if (AppHelper.isLoggedIn()) {        //已经登录
                GrowingIO.getInstance().setUserId(UserInfoStore.UserSession. accountId);
            }
                SpUtils.put(this, "app_is_update", AppHelper.getVersionCode((Context) this)+"");
        }

        //延迟3S
        iv_splash.postDelayed(splashTask = new Runnable() {
            @Override
            public void run() {
                // A first launch opens the guide, which ends in MainActivity; isFirstLaunch also
                // writes app_version.
                if (isFirstLaunch()) {
                    startActivity(new Intent(SplashActivityNew.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(SplashActivityNew.this, MainActivity.class));
                }
                // Finishing takes the splash off the back stack, so Back does not return to it.
                finish();
            }
        }, splashDelay);

        // AppConfig.ysfOptions is set by createChatOptions during Application.onCreate, which the
        // platform runs before any activity, so it is already assigned here.
        AppConfig.ysfOptions.uiCustomization = buildUiCustomization();

        mainComponent = getComponentName();
        testComponent = new ComponentName(getBaseContext(), "com.ralbetor.market.Test");
        packageManager = getApplicationContext().getPackageManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushManager.newInstance().setUserAlias();
       MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (iv_splash != null && splashTask != null) {
            // Removing the callback stops the three-second navigation when the splash is destroyed
            // first, for example when the user leaves during the wait.
            iv_splash.removeCallbacks(splashTask);
        }
        super.onDestroy();
    }


    private void checkRechargeStatus() {

        // Requests page 0 with up to 5 order-fund records of type 0, sent as encrypted JSON text;
        // only an empty or non-empty reply changes the result.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", 0);
        jsonObject.put("page_size", 5);
        jsonObject.put("type", 0);
        HttpClientManager.getInstance().createApiService()
                .getOrderFunds(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> fundDetailBeans) {
                        // Any non-empty list marks the user as having recharged; a null or empty
                        // list marks them as not.
                        if (fundDetailBeans != null && fundDetailBeans.size() > 0) {//有过充值
                            SpUtils.put(SplashActivityNew.this, "is_recharge", GlobalState.ALREADY_RECHARGE);
                        } else {//没有充值
                            SpUtils.put(SplashActivityNew.this, "is_recharge", GlobalState.NO_RECHARGE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // An API error is stored the same way as having no recharge history.
                        SpUtils.put(SplashActivityNew.this, "is_recharge", GlobalState.NO_RECHARGE);
                    }
                });
    }
    /**
     * 设置应用内UI相关的配置
     */
    private UICustomization buildUiCustomization() {
        UICustomization uiCustomization = new UICustomization();

        //标题栏样式配置
        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleCenter = true;

        //顶部提示条背景颜色和文本颜色
        uiCustomization.topTipBarBackgroundColor = 0xffdcf2f5;
        uiCustomization.topTipBarTextColor = 0xff4e97d9;

        //设置客服的头像
        uiCustomization.leftAvatar = "android.resource://" + getPackageName() + "/" + R.drawable.ic_customer_service_session_avatar;
        //设置用户自己的头像
        if (!TextUtils.isEmpty(UserInfoStore.UserSession. headIcon)) {
            uiCustomization.rightAvatar = UserInfoStore.UserSession.headIcon;
        } else {
            uiCustomization.rightAvatar = "android.resource://" + getPackageName() + "/" + R.drawable.side_home_bg;
        }

        uiCustomization.msgItemBackgroundLeft = R.drawable.ic_receive_msg;
        uiCustomization.msgItemBackgroundRight = R.drawable.ic_send_msg;
        uiCustomization.textMsgColorLeft = getResources().getColor(R.color.color_494A4B);
        uiCustomization.textMsgColorRight = getResources().getColor(R.color.color_323232);

        uiCustomization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left;
        uiCustomization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;

        //可设置服务端提示语条目的字体颜色
        uiCustomization.tipsTextColor = 0xFF76838F;

        //根据不同的按钮状态，这个属性可以设置按钮的背景,列表一共有按钮默认, 按钮失效, 按钮按下 3种状态
        uiCustomization.buttonBackgroundColorList = R.color.my_button_color_state_list;


        return uiCustomization;
    }


    /**
     * 判断是否是第一次开启应用
     */
    private boolean isFirstLaunch() {
        /** 用sharedpreferences来判断是否是首次开启*/
        String currentVersion = SpUtils.getString(this, "app_version", "");
        // Counts as a first launch only when no app_version is stored and the user is not logged
        // in, and only then is app_version written. For example, an empty value while logged out
        // writes "1.1" and returns true, and the next launch finds "1.1" and returns false. A
        // logged-in user with no stored value is checked again on the next launch.
        if (TextUtils.isEmpty(currentVersion)) {
            if (!AppHelper.isLoggedIn()) {
                /** 本地没有版本信息*/
                SpUtils.put(this, "app_version", "1.1");
                return true;
            }
        }
        return false;
    }

}
