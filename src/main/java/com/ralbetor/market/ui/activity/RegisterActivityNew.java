/*
 * Runs the phone-number sign-up screen: the user requests an SMS code, sets a six-character
 * password and submits, and a successful registration logs the new account in and stores its
 * session. Sending a code first asks the server whether the number is already taken and only then
 * requests the SMS, which starts a 60-second countdown driven by a main-thread Handler. Submitting
 * passes through a READ_PHONE_STATE permission check, and the registerPending flag carries the
 * user's intent across the asynchronous permission dialog to validateAndRegister. After validation
 * the requests chain: registerUser, loginAfterRegister, then the recharge-status and user-info
 * queries, and finally the member sync whose success closes the screen. Requests that carry
 * parameters build them as JSON and pass the string through RequestEncryptor before sending.
 */
package com.ralbetor.market.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.collection.GrowingIO;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.entity.LoginEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.watcher.InputWatcher;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.receiver.JPushManager;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.ScrollRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class RegisterActivityNew extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.phoneNumber)
    EditText mPhoneNumET;
    @BindView(R.id.image_cancel)
    ImageView mImageCancel;
    @BindView(R.id.code)
    EditText mVerifyCodeET;
    @BindView(R.id.obtain_verify_cd)
    TextView mObtainVerifyCdTV;
    @BindView(R.id.cb_regist_agreement)
    CheckBox mAgreementCB;
    @BindView(R.id.txt_direct_login)
    TextView mTxtDirectLogin;
    @BindView(R.id.step_next_btn)
    TextView mStepNextBtn;
    @BindView(R.id.image_ad)
    ImageView mImgActivity;



    /**
     * Password input; its text is read untrimmed in validateAndRegister, so spaces count toward
     * the required six characters.
     */
    @BindView(R.id.edit_password)
    EditText mEdit_password;
    /**
     * Show/hide toggle for the password; it is hidden while the password field is empty and
     * becomes visible once it has text.
     */
    @BindView(R.id.txt_switch_text)
    CheckBox mCheckBoxTextViewHideShow;

    /**
     * Only read once, in initViews, to choose the title bar's visibility; false keeps the bar
     * shown.
     */
    private boolean titleBarHidden = false;

    @BindView(R.id.scrollRelativeLayout)
    ScrollRelativeLayout scrollRelativeLayout;

    /**
     * Target of the banner tap, filled only when fetchAdvertisement accepts an advert; while
     * empty, tapping the banner does nothing.
     */
    private String adUrl = "";
    /**
     * True only when the launching intent carries dialog_to_register as true; it decides whether
     * Umeng registration success or error events are sent.
     */
    private boolean fromDialog;

    /**
     * Seconds left before another SMS code may be requested; 0 means no countdown is running, and
     * the phone watcher enables the code button only at 0.
     */
    private int countdownSeconds;
    /**
     * Created with the activity on the main thread, so countdownRunnable runs there and may touch
     * views directly.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every second until the countdown ends. Starting from 60, the first tick shows
     * 59s, the tick that reaches 2 shows 1s, and the next tick sees 1, resets to 0 and re-enables
     * the button, about 60 seconds in all.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Treating 1 as the end keeps the label from ever showing 0s; 0 is included so a stray
            // tick after a reset ends quietly instead of going negative.
            if (countdownSeconds == 0 || countdownSeconds == 1) {
                countdownSeconds = 0;
                mObtainVerifyCdTV.setEnabled(true);
                mObtainVerifyCdTV.setText("重新获取");
            } else {
                countdownSeconds--;
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The single permission checked before registering; with it granted, registerUser also sends
     * the device id.
     */
    String[] phonePermissions = new String[]{android.Manifest.permission.READ_PHONE_STATE};

    /**
     * Views must be bound before initViews and the advert request, since both touch bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_new);
        ButterKnife.bind(this);
        initViews();
        initAdvertisement();

        // Nothing is pending at start-up, so the permission check below only prompts for the
        // permission and never submits the form.
        registerPending = false;
        // Asks for phone-state access up front; if it is already granted this call does nothing
        // else.
        methodRequiresOnePermission();
    }

    /**
     * 获取广告
     */
    private void initAdvertisement() {
        fetchAdvertisement();
    }


    /**
     * Sizes the banner, reads launch extras and wires the input listeners that control the clear
     * icon, the code button, the password toggle and the submit button.
     */
    private void initViews() {
        int mScreenW = ClickUtils.getScreenWidth(this);
        // Keeps the banner at a 360:60 ratio; a 1080-pixel-wide screen gives a 180-pixel-high
        // image.
        int mScreenH = (int) (mScreenW * 60f / 360);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenW, mScreenH);
        mImgActivity.setLayoutParams(layoutParams);

        Intent intent = getIntent();
        // Without the extra, fromDialog keeps its default of false.
        if (intent.hasExtra("dialog_to_register"))
            fromDialog = intent.getBooleanExtra("dialog_to_register", false);

        mTxtDirectLogin.setText(Html.fromHtml("<font color=\"#666666\">已有账号，</font><font color=\"#ff8a00\">登录</font>"));
        // Each of the three fields gets an InputWatcher that is given the submit button, the field
        // itself and the other two fields.
        mPhoneNumET.addTextChangedListener(new InputWatcher(mStepNextBtn, mPhoneNumET, new EditText[]{mEdit_password, mVerifyCodeET}));
        mEdit_password.addTextChangedListener(new InputWatcher(mStepNextBtn, mEdit_password, new EditText[]{mPhoneNumET, mVerifyCodeET}));
        mVerifyCodeET.addTextChangedListener(new InputWatcher(mStepNextBtn, mVerifyCodeET, new EditText[]{mPhoneNumET, mEdit_password}));

        mPhoneNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text, and enables the code button only
                // at exactly 11 characters with no countdown running, so a running countdown keeps
                // it disabled even while a full number is typed.
                mImageCancel.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // 手机号满11位才可获取验证码
                mObtainVerifyCdTV.setEnabled(s.length() == 11 && countdownSeconds == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码框
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the transformation method moves the cursor, so both branches put it
                // back at the end of the text; the position uses the trimmed length, so with "12 "
                // the cursor lands at 2.
                if (isChecked) {
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().trim().length());
                } else {
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().trim().length());
                }
            }
        });

        mEdit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Hides the show/hide toggle whenever the password field is emptied.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //密码关闭按钮显示or隐藏
                mCheckBoxTextViewHideShow.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAgreementCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String phoneNum = mPhoneNumET.getText().toString().trim();
                String verifyCode = mVerifyCodeET.getText().toString().trim();
                if (phoneNum.length() == 11 && verifyCode.length() == 6 && isChecked) {
                }
            }
        });
        // The agreement starts checked; validateAndRegister still refuses to submit if the user
        // unchecks it.
        mAgreementCB.setChecked(true);

        // titleBarHidden is never set to true here, so the title bar is shown.
        mTitleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);

        scrollRelativeLayout.setAnchor(mStepNextBtn);
    }

    /**
     * One handler for every clickable view; the code-request trigger is test_sendVoice and the
     * submit trigger is test_regist.
     */
    @OnClick({R.id.test_regist, R.id.ly_online_service, R.id.test_sendVoice, R.id.txt_direct_login, R.id.image_cancel, R.id.tv_agreement, R.id.image_ad})
    public void OnClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped before any action runs, so a double
        // tap cannot fire two requests.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.image_cancel:
                mPhoneNumET.setText("");
                break;
            case R.id.ly_online_service:
                AppHelper.openOnlineService(this);
                break;
            case R.id.image_ad://头部中间展示图
                if (!TextUtils.isEmpty(adUrl)) {
                    AppHelper.openUrl(this, adUrl);
                }
                break;
            case R.id.test_sendVoice:
                // The phone is trimmed and checked by AppHelper.isValidPhone before any network
                // call; an invalid number only shows a toast.
                String phoneNum = mPhoneNumET.getText().toString().trim();
                if (!AppHelper.isValidPhone(phoneNum)) {
                    ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                    return;
                }
                checkPhoneRegistered(phoneNum);
                break;
            case R.id.tv_agreement: {
                String url = "http://app.example/agreement.html";
                AppHelper.openUrl(this, url);
                break;
            }
            case R.id.txt_direct_login://去登录
                // Opens the login screen and closes this one so the user does not come back to an
                // unfinished form.
                openActivity(LoginActivity.class);
                finish();
                break;
            case R.id.test_regist://注册
                // Records that the user asked to submit, so the form is validated either now, if
                // the permission is held, or from a permission callback once the dialog is
                // answered.
                registerPending = true;
                methodRequiresOnePermission();
                break;
            default:
                break;
        }
    }

    /**
     * 判断手机号是否已存在
     * String: 该手机号已注册返回true 则请重新填写手机号码
     * String:否则返回false
     */
    public void checkPhoneRegistered(final String phone) {
        // First step of requesting a code: the server is asked whether the number already has an
        // account, and the SMS is sent only when the answer says it does not.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phone);
            // Sends the same fixed invite code that validateAndRegister later uses for
            // registration.
            jsonObject.put("invitecode", "07568");
            String encryptString = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().isRegistered(encryptString)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onSuccess(String isRegister) {
                            // An empty reply does nothing; otherwise Boolean.parseBoolean treats
                            // only "true", in any letter case, as registered, so "false" or any
                            // other text leads to sending the code.
                            if (!TextUtils.isEmpty(isRegister)) {
                                if (Boolean.parseBoolean(isRegister)) {
                                    ToastUtils.show("此账号已经注册");
                                } else {
                                    sendVerifyCode(phone);
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取短信验证码
     */
    private void sendVerifyCode(final String phone) {
        // Shows a loading dialog, asks the server to send the SMS, and on success starts the
        // countdown; on failure it resets the code button so the user can retry.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phone);
            String encryptString = RequestEncryptor.encrypt(jsonObject.toString());

            // The dialog is dismissed in both callbacks, so it only stays up while the request is
            // in flight.
            final Dialog loadingDialog = DialogHelper.createLoadingDialog(this);
            loadingDialog.show();
            HttpClientManager.getInstance().createApiService().sendSmsCode(encryptString)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Before the counter is set to 60, any pending tick is removed so that
                            // a second success cannot leave two runnables counting down at once,
                            // which would drop two seconds per tick.
                            loadingDialog.dismiss();

                            //开启定时器
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 60;
                            mObtainVerifyCdTV.setEnabled(false);
                            handler.postDelayed(countdownRunnable, 1000);

                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            loadingDialog.dismiss();
                            ToastUtils.show(msg);
                            // Failure puts the button back to its retry state and clears the
                            // counter, which lets the phone watcher enable the button again.
                            mObtainVerifyCdTV.setEnabled(true);
                            mObtainVerifyCdTV.setText("重新获取");
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 0;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  注册接口
     */
    public void registerUser(final String phone, String smsCode, final String password, String inviteCode, String username) {
        // Builds the registration body with the SMS code, the password, the invite code, the
        // generated username and app details, and on success goes straight on to logging in with
        // the same phone and password.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phone);
            jsonObject.put("smsCode", smsCode);
            // 登录密码
            jsonObject.put("password", password);
            jsonObject.put("invitecode", inviteCode);
            jsonObject.put("username", username);
            jsonObject.put("channel", AppHelper.getChannel(this));
            jsonObject.put("appVersion", AppHelper.getVersionName(this));
            // The device id is added only while phone-state access is granted, so a denied
            // permission still registers, just without imeiCode.
            if (hasPhoneStatePermission()) {
                jsonObject.put("imeiCode", AppHelper.getDeviceId(this));
            }

            String encryptString = RequestEncryptor.encrypt(jsonObject.toString());

            // Errors are only shown as a toast; the form stays filled in so the user can correct
            // it and submit again.
            HttpClientManager.getInstance().createApiService().registerMember(encryptString)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            //登录
                            loginAfterRegister(phone, password);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the new account in and, on a response with a non-empty data token, stores the token,
     * the access key and the password, then starts the recharge-status and user-info requests,
     * which run independently of each other.
     */
    private void loginAfterRegister(final String phone, final String password) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phone);
            jsonObject.put("password", password);

            JSONObject extra = new JSONObject();
            // Unlike registerUser, this id comes from getDeviceUniqueId and is sent whether or not
            // phone-state access was granted, nested in an extra object.
            extra.put("imeiCode", AppHelper.getDeviceUniqueId(this));
            jsonObject.put("extra", extra);
            jsonObject.put("channel", AppHelper.getChannel(this));
            jsonObject.put("appVersion", AppHelper.getVersionName(this));

            String encryptString = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().login(encryptString)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity loginEntity) {
                            // Nothing is stored and no follow-up request is made unless the entity
                            // is present and its data token is non-empty.
                            if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getData().getToken())) {
                                //token存储
                                SpUtils.put(RegisterActivityNew.this,
                                        "app_cookies", loginEntity.getData().getToken());
                                // Stores the token under app_cookies together with the secret
                                // access key in SharedPreferences via SpUtils.
                                SpUtils.put(RegisterActivityNew.this, "app_secret_access_key",
                                        loginEntity.getData().getSecret_access_key());

                                // The top-level token is separate from the data token and is saved
                                // only when present.
                                if (!TextUtils.isEmpty(loginEntity.getToken())) {
                                    UserInfoStore.UserSession.saveSecondaryToken(loginEntity.getToken());
                                }
                                queryRechargeStatus();
                                fetchUserInfo();
                                UserInfoStore.UserSession.savePassword(password);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records in preferences whether the account has any fund order of type 0, reading a first
     * page of up to five entries.
     */
    private void queryRechargeStatus() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("page", 0);
        params.put("page_size", 5);
        params.put("type", 0);
        String encryptParams = RequestEncryptor.encrypt(params.toString());
        HttpClientManager.getInstance().createApiService().getOrderFunds(encryptParams)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> fundDetailBeans) {
                        // Any non-empty list marks the account as recharged; a null or empty list
                        // marks it as not recharged.
                        if (fundDetailBeans != null && fundDetailBeans.size() > 0) {
                            SpUtils.put(RegisterActivityNew.this, "is_recharge", GlobalState.ALREADY_RECHARGE);
                        } else {
                            SpUtils.put(RegisterActivityNew.this, "is_recharge", GlobalState.NO_RECHARGE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed query is recorded as not recharged, so is_recharge always gets
                        // a value once this request finishes.
                        SpUtils.put(RegisterActivityNew.this, "is_recharge", GlobalState.NO_RECHARGE);

                    }
                });
    }

    /**
     * Loads the new user's profile, stores it and starts the member sync; the success toast and
     * the close events are sent here, while the screen itself only closes once the sync succeeds.
     */
    private void fetchUserInfo() {
        HttpClientManager.getInstance().createApiService().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity userInfo) {
                        SpUtils.put(RegisterActivityNew.this, "hluserinfo", userInfo);
                        saveUserInfo(userInfo);
                        Logger.error("成功");
                        ToastUtils.show("注册成功");
                        // Umeng events are tied to the registration dialog, so they are sent only
                        // when the screen was opened from it.
                        if (fromDialog) {
                            UmengTracker.onEvent(RegisterActivityNew.this, UmengEnum.REGWINDOW_REGISTER_SUCCESS);
                        }
                        // Sends close events 38 and 69 through ActivityCloseUtils, then sets
                        // GlobalState.isSynced.
                        ActivityCloseUtils.sendEvent(38);
                        ActivityCloseUtils.sendEvent(69);
                        GlobalState.isSynced = true;
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // On failure nothing is shown to the user; only the dialog-origin error
                        // event is recorded.
                        if (fromDialog) {
                            UmengTracker.onEvent(RegisterActivityNew.this, UmengEnum.REGWINDOW_REGISTER_ERROR);
                        }
                    }
                });
    }

    /**
     * 用户信息储存后台
     */
    private void saveUserInfo(HLUserInfoEntity userInfo) {
        // Sends the platform user id and phone to syncMemberInfo; on a non-null result it sets
        // analytics and push identities, stores the local profile and closes the screen.
        JSONObject params = new JSONObject();
        try {
            params.put("platformUid", userInfo.getUserId());
            params.put("mobile", userInfo.getPhone());
            String encryptParams = RequestEncryptor.encrypt(params.toString());
            HttpClientManager.getInstance().createApiService().syncMemberInfo(encryptParams)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo localUserInfo) {
                            // A null result or an API error leaves the activity open, so the
                            // finish call at the end of this block is the only exit along the
                            // registration path.
                            if (localUserInfo != null) {
                                if (!TextUtils.isEmpty(localUserInfo.getId())) {
                                    GrowingIO.getInstance().setUserId(localUserInfo.getId());
                                }
                                UserInfoStore.UserSession.saveUserInfo(localUserInfo);
                                JPushManager.newInstance().setUserAlias();
                                SpUtils.put(RegisterActivityNew.this, "local_user_info", localUserInfo);
                                GrowingIOTracker.track(GrowingIOEnum.REGISTER_SUCCESS);
                                finish();
                            }
                        }

                        // A sync error is ignored: no toast is shown and the screen stays open.
                        @Override
                        public void onApiError(int code, String msg) {
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the form in order, phone length, code length, password presence, password length,
     * agreement, stopping at the first failure with a toast; only a form that passes every check
     * is registered.
     */
    private void validateAndRegister() {
        final String phone = mPhoneNumET.getText().toString().trim();
        String validateCode = mVerifyCodeET.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
            return;
        }
        // Codes of six or more characters pass this check, so longer input still reaches the
        // server.
        if (validateCode.length() < 6) {
            ToastUtils.show("请输入六位验证码");
            return;
        }

        // Unlike phone and code, the password is not trimmed, so a leading or trailing space
        // counts as a character.
        String password = mEdit_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请设置密码");
            return;
        }
        // Exactly six characters are required; the empty case was handled above with its own
        // message.
        if (password.length() != 6) {
            ToastUtils.show("请输入6位密码");
            return;
        }
        if (!mAgreementCB.isChecked()) {
            ToastUtils.show("您未勾选相关协议");
            return;
        }

        // 注册
        String inviteCode = "07568";
        // Uses the third- and second-to-last digits of the phone: for 13812345678 the substring is
        // (8, 10), giving "用户67"; the 11-character check above keeps the indices in range.
        String username = "用户" + phone.substring(phone.length() - 3, phone.length() - 1);
        // Registers with the trimmed phone and code, the raw password and the fixed invite code.
        registerUser(phone, validateCode, password, inviteCode, username);

    }

    /**
     * 获取活动信息
     */
    private void fetchAdvertisement() {

        // Requests the advert for seat 5; any failure, missing field or other status hides the
        // banner.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "5");
            String encryptString = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(encryptString)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean advertisementBean) {
                            // The banner is shown only when the advert, its image, its url and its
                            // status are all present and the status is exactly "0".
                            if (advertisementBean == null || TextUtils.isEmpty(advertisementBean.images) ||
                                    TextUtils.isEmpty(advertisementBean.url) || TextUtils.isEmpty(advertisementBean.status)
                                    || !"0".equals(advertisementBean.status)) {
                                mImgActivity.setVisibility(View.GONE);
                            } else {
                                mImgActivity.setVisibility(View.VISIBLE);
                                // Saving the url here is what makes a banner tap open the advert's
                                // page.
                                adUrl = advertisementBean.url;
                                ImageLoader.loadImage(RegisterActivityNew.this, advertisementBean.images, mImgActivity, R.drawable.home_activity_register);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mImgActivity.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Umeng onResume and onPause are paired on every visible period so page time is counted.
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

    @Override
    protected void onDestroy() {
        // Removing the pending tick first keeps the countdown from setting text on views of a
        // destroyed activity.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * True from a submit tap until onPermissionsGranted clears it; onCreate resets it to false so
     * start-up never submits the form.
     */
    private boolean registerPending;

    /**
     * EasyPermissions runs this method again when every permission for request 156 has been
     * granted, after calling onPermissionsGranted.
     */
    @AfterPermissionGranted(156)
    private void methodRequiresOnePermission() {
        Logger.error("methodRequiresTwoPermission");
        // With the permission held, the form is validated only when a submit is pending; otherwise
        // the system dialog is shown and the result arrives through the callbacks below.
        if (hasPhoneStatePermission()) {
            if (registerPending) {
                validateAndRegister();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_phonestate),
                    156, phonePermissions);
        }
    }

    /**
     * True only when every entry in phonePermissions, here just READ_PHONE_STATE, is granted.
     */
    private boolean hasPhoneStatePermission() {
        return EasyPermissions.hasPermissions(this, phonePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and then any method annotated for request 156.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.error("接受了");
        // The flag is cleared before validating, so the annotated method that EasyPermissions runs
        // afterwards finds nothing pending and does not submit a second time.
        if (registerPending) {
            registerPending = false;
            validateAndRegister();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.error("拒绝了");

        // A denial still submits a pending form; registerUser then leaves out the device id
        // because the permission check fails there.
        if (registerPending) {
            validateAndRegister();
        }
    }
}
