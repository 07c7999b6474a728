/*
 * Signs a user in with an 11-character phone number and a password, then runs a chain of network
 * calls before the screen closes. A tap on the login view runs login(), which checks the input and
 * calls requestLogin. When a token comes back, requestLogin stores the credentials in shared
 * preferences and starts loadRechargeStatus and loadUserInfo side by side. A successful user-info
 * reply leads to loadLocalUserInfo, which syncs the member record, sets the push alias and chat
 * styling, broadcasts event 38 and finishes. Other taps open registration, password reset or
 * online service, and text watchers toggle the clear icon and the show-password box.
 */
package com.ralbetor.market.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.entity.LoginEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.watcher.InputWatcher;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.receiver.JPushManager;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.ScrollRelativeLayout;
import com.qiyukf.unicorn.api.UICustomization;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. Every view field below stays null until ButterKnife.bind in onCreate assigns it,
 * so nothing may touch them before that call.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.edit_mobile)
    EditText mEdtMobile;

    @BindView(R.id.edit_password)
    EditText mEdtPassWord;

    @BindView(R.id.txt_login)
    TextView mTxtLogin;

    @BindView(R.id.txt_lost_password)
    TextView mTxtLostPassWord;

    @BindView(R.id.image_cancel)
    ImageView imageCancel;

    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;
    /**
     * Root layout. At the end of onCreate it gets the login view as its anchor.
     */
    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come first, because every listener registered below dereferences the
        // bound fields.
        ButterKnife.bind(this);
        // Each input is watched together with the other one to update the login button
        mEdtMobile.addTextChangedListener(new InputWatcher(mTxtLogin, mEdtMobile, new EditText[]{mEdtPassWord}));
        mEdtPassWord.addTextChangedListener(new InputWatcher(mTxtLogin, mEdtPassWord, new EditText[]{mEdtMobile}));
        // Shows the clear icon only while the mobile field holds text. Tapping that icon sets the
        // text to "", which runs this callback again and hides the icon.
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    imageCancel.setVisibility(View.VISIBLE);
                } else {
                    imageCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Switches the password field between plain and masked display and leaves the show state
        // to the checkbox alone.
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isBoolShow) {
                VdsAgent.onCheckedChanged(this, compoundButton, isBoolShow);
                if (isBoolShow) {
                    //显示密码
                    mEdtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    // Puts the cursor at the length of the trimmed text. For "abc  " (5 chars) it
                    // lands at 3, not after the trailing spaces.
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                } else {
                    //隐藏密码
                    mEdtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                }
            }
        });
        mEdtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide box is visible only while the password field is non-empty, so it
                // vanishes when the last character is deleted.
                mCheckBoxTextViewHideShow.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //识别键盘
        scrollRelativeLayout.setAnchor(mTxtLogin);
    }

    @Override
    public void onEvent(int what, Bundle args) {
        super.onEvent(what, args);
        // Message 38 closes this screen. loadLocalUserInfo passes the same code to
        // ActivityCloseUtils.sendEvent after a successful login.
        switch (what) {
            case 38:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Single handler for all five clickable views. Registration, login and password reset are
     * dropped when ClickUtils reports a fast repeat click; the clear icon and online service act
     * on every click.
     */
    @OnClick({R.id.txt_registered, R.id.image_cancel, R.id.txt_login, R.id.txt_lost_password, R.id.ly_online_service})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txt_registered:
                if (!ClickUtils.isFastClick()) {
                    startActivity(new Intent(view.getContext(), RegisterActivityNew.class));
                }
                break;
            case R.id.image_cancel:
                mEdtMobile.setText("");
                break;
            case R.id.txt_login:
                if (!ClickUtils.isFastClick()) {
                    login(view.getContext());
                }
                break;
            case R.id.txt_lost_password:
                if (!ClickUtils.isFastClick()) {
                    Intent intent = new Intent(this, ResetPwdActivityNew.class);
                    intent.putExtra("reset_pwd", 16);
                    startActivity(intent);
                }
                break;
            case R.id.ly_online_service:
                AppHelper.openOnlineService(this);
                break;
        }
    }

    /**
     * Checks only that the trimmed phone is exactly 11 characters long, not that it is all digits.
     * The password is not trimmed, so a value made of spaces passes the empty check.
     */
    private void login(Context context) {
        String phone = mEdtMobile.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
            return;
        }
        String password = mEdtPassWord.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请设置密码");
            return;
        }
        requestLogin(phone, password);
    }

    /**
     * 登录接口
     */
    public void requestLogin(String phone, final String password) {
        // Clears the stored token and secret key before the request, so a failed login leaves no
        // earlier session values behind.
        SpUtils.put(this, "app_cookies", "");
        SpUtils.put(this, "app_secret_access_key", "");
        // The body carries userid, channel, appVersion, a nested extra object with the device id,
        // and the password. The whole object is serialized and encrypted into one string.
        JSONObject userId = new JSONObject();
        try {
            userId.put("userid", phone);
            userId.put("channel", AppHelper.getChannel(LoginActivity.this));
            userId.put("appVersion", AppHelper.getVersionName(LoginActivity.this));
            JSONObject extra = new JSONObject();
            extra.put("imeiCode", AppHelper.getDeviceUniqueId(LoginActivity.this));
            userId.put("extra", extra);
            userId.put("password", password);
            String encryptor = RequestEncryptor.encrypt(userId.toString());
            HttpClientManager.getInstance().createApiService().login(encryptor).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity loginEntity) {
                    if (loginEntity != null) {
                        // Only a non-empty token inside data counts as success. A reply without
                        // one ends the flow with no message and no stored session.
                        if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                            SpUtils.put(LoginActivity.this, "app_cookies", loginEntity.getData().getToken());
                            SpUtils.put(LoginActivity.this, "app_secret_access_key", loginEntity.getData().getSecret_access_key());
                            Logger.debug("成功");
                            // The top-level token is a separate value and is saved only when
                            // present.
                            if (!TextUtils.isEmpty(loginEntity.getToken())) {
                                UserInfoStore.UserSession.saveSecondaryToken(loginEntity.getToken());
                            }
                            UserInfoStore.UserSession.savePassword(password);
                            // Resets the transaction flag for the new session.
                            SpUtils.put(LoginActivity.this, "is_haved_transaction", false);
                            // Both requests start at once and do not wait for each other. Only the
                            // user-info chain leads to closing the screen.
                            loadRechargeStatus();
                            loadUserInfo();
                        }
                    }
                }

                @Override
                public void onApiError(int what, String message) {
                    ToastUtils.show(message);
                }
            });
        } catch (JSONException e) {
            // Only the put calls throw here. The failure is printed and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * 充值记录
     */
    private void loadRechargeStatus() {
        // Asks for page 0 with up to 5 records of type 0. Any non-empty result marks the user as
        // recharged.
        com.alibaba.fastjson.JSONObject requestParams = new com.alibaba.fastjson.JSONObject();
        requestParams.put("page", 0);
        requestParams.put("page_size", 5);
        requestParams.put("type", 0);
        String data = RequestEncryptor.encrypt(requestParams.toString());
        HttpClientManager.getInstance().createApiService().getOrderFunds(data)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> accountDetailBeanList) {
                        if (accountDetailBeanList != null && accountDetailBeanList.size() > 0) {
                            //已经充值
                            SpUtils.put(LoginActivity.this, "is_recharge", GlobalState.ALREADY_RECHARGE);
                        } else {
                            //没有充值
                            SpUtils.put(LoginActivity.this, "is_recharge", GlobalState.NO_RECHARGE);
                        }
                    }

                    @Override
                    public void onApiError(int what, String message) {
                        // A failed lookup is recorded the same way as having no recharge.
                        SpUtils.put(LoginActivity.this, "is_recharge", GlobalState.NO_RECHARGE);
                    }
                });

    }

    /**
     * 获取用户认证状体
     */
    private void loadUserInfo() {
        // Stores the user entity under "hluserinfo" and hands it on to the member sync. A null
        // entity silently stops the chain, and the screen stays open.
        HttpClientManager.getInstance().createApiService().getUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity hlUserInfoEntity) {
                if (hlUserInfoEntity != null) {
                    SpUtils.put(LoginActivity.this, "hluserinfo", hlUserInfoEntity);
                    loadLocalUserInfo(hlUserInfoEntity);
                }
            }

            @Override
            public void onApiError(int what, String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * 获取本地用户信息
     */
    private void loadLocalUserInfo(HLUserInfoEntity userInfo) {
        // The sync body pairs the platform user id with the phone from the user-info reply.
        JSONObject userId = new JSONObject();
        try {
            userId.put("platformUid", userInfo.getUserId());
            userId.put("mobile", userInfo.getPhone());
            String encryptor = RequestEncryptor.encrypt(userId.toString());
            HttpClientManager.getInstance().createApiService().syncMemberInfo(encryptor).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<LocalUserInfo>() {
                @Override
                public void onSuccess(LocalUserInfo localUserInfo) {
                    if (localUserInfo != null) {
                        // The analytics user id is set only when the member id is non-empty.
                        if (!TextUtils.isEmpty(localUserInfo.getId())) {
                            GrowingIO.getInstance().setUserId(localUserInfo.getId());
                        }
                        // The member record is saved before buildUiCustomization runs below,
                        // because that method reads the session's head icon.
                        UserInfoStore.UserSession.saveUserInfo(localUserInfo);
                        SpUtils.put(LoginActivity.this, "local_user_info", localUserInfo);
                        //设置JPush用户的Alias
                        JPushManager.newInstance().setUserAlias();
                        //设置七鱼和昵称头像
                        AppConfig.ysfOptions.uiCustomization = buildUiCustomization();
                        //关闭弹出窗口
                        ActivityCloseUtils.sendEvent(38);
                        // Event 38 was sent just above. This screen then finishes itself directly
                        // as well.
                        ToastUtils.show("登录成功");
                        UmengTracker.onEvent(LoginActivity.this, UmengEnum.LOGIN_SUCCESS);
                        finish();
                    }
                }

                @Override
                public void onApiError(int what, String message) {
                    // On failure the token and secret key stored by requestLogin stay in
                    // preferences.
                    UmengTracker.onEvent(LoginActivity.this, UmengEnum.LOGIN_ERROR);
                    ToastUtils.show("登录失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session timing for analytics. This call must stay paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the chat window styling: colors as ARGB ints and message bubbles from drawables. The
     * right avatar is the session head icon when one exists, otherwise a packaged resource URI
     * built from a numeric id.
     */
    private UICustomization buildUiCustomization() {
        UICustomization uiCustomization = new UICustomization();

        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleCenter = true;
        uiCustomization.topTipBarBackgroundColor = 0xffdcf2f5;
        uiCustomization.topTipBarTextColor = 0xff4e97d9;

        uiCustomization.leftAvatar = "android.resource://" + getPackageName() + "/2130837827";
        if (!TextUtils.isEmpty(UserInfoStore.UserSession.headIcon)) {
            uiCustomization.rightAvatar = UserInfoStore.UserSession.headIcon;
        } else {
            uiCustomization.rightAvatar = "android.resource://" + getPackageName() + "/2130837953";
        }

        uiCustomization.msgItemBackgroundLeft = R.drawable.ic_receive_msg;
        uiCustomization.msgItemBackgroundRight = R.drawable.ic_send_msg;

        // Text colors are resolved from color resources at build time, not stored as literals.
        uiCustomization.textMsgColorLeft = getResources().getColor(R.color.color_494A4B);
        uiCustomization.textMsgColorRight = getResources().getColor(R.color.color_323232);

        uiCustomization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left;
        uiCustomization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;

        uiCustomization.tipsTextColor = 0xff76838f;

        uiCustomization.buttonBackgroundColorList = R.color.my_button_color_state_list; //发送按钮背景色
        return uiCustomization;
    }

}
