/*
 * Resets a password with an SMS code in three steps. First a registered-user check runs, then an
 * SMS send starts a 60-second countdown on the send button, then a reset request carries the
 * number, the new password and the code. The intent extra reset_pwd picks the mode: type 2 takes
 * the number from stored user info and shows it masked in a read-only field, while type 16 lets
 * the user type it. After a type 2 reset the screen logs in with the new password and stores the
 * returned keys before closing, and type 16 closes at once. Each request body is JSON encrypted by
 * RequestEncryptor, and results arrive through ApiObserver callbacks on the schedulers
 * RxSchedulers applies.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LoginEntity;
import com.ralbetor.market.entity.ResetPwdBean;
import com.ralbetor.market.watcher.InputWatcher;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.ScrollRelativeLayout;
import com.ralbetor.market.views.filter.NumericInputFilter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivityNew extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_phone_num)
    EditText mPhoneNum;
    @BindView(R.id.tv_obtain_verify_code)
    TextView mObtainVerifyCodeTV;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_confirm_changed)
    TextView mTxtConfirmChanged;
    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;

    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;

    /**
     * Mode taken from the reset_pwd extra. It stays 0 if the extra is missing, and then no branch
     * below adds a userid to any request.
     */
    private int resetType;
    /**
     * Created while the activity is constructed on the main thread, so countdownTask runs there
     * and may update views.
     */
    private Handler handler = new Handler();
    /**
     * Read in onCreate from SpUtils under hluserinfo. It may be null, which leaves phoneNumber
     * null.
     */
    private HLUserInfoEntity userInfo;

    /**
     * Seconds left before another code may be sent. 0 means no countdown is running.
     */
    private int countdownSeconds;
    /**
     * Trimmed number from the stored user info. Type 2 sends this value, not the masked text shown
     * in the field.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_new);
        ButterKnife.bind(this);
        // Loaded before initViews, which reads it to fill phoneNumber.
        userInfo = SpUtils.getUserInfo(this, "hluserinfo");
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("reset_pwd")) {
            resetType = intent.getIntExtra("reset_pwd", 2);
        }

        // Type 16 is disabled here too but re-enabled just below, so only type 2 ends up
        // read-only.
        if (resetType == 2 || resetType == 16) {
            mPhoneNum.setEnabled(false);
        }

        if (resetType == 16) {
            mPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneNum.setEnabled(true);
        }


        // Each InputWatcher is handed the button it controls and the field it listens to. The
        // watchers for the confirm button also get the other two fields of the form.
        mEtVerifyCode.addTextChangedListener(new InputWatcher(mTxtConfirmChanged, mEtVerifyCode, new EditText[] {mPhoneNum, mEtPassword}));
        mEtPassword.addTextChangedListener(new InputWatcher(mTxtConfirmChanged, mEtPassword, new EditText[] {mPhoneNum, mEtVerifyCode}));
        mPhoneNum.addTextChangedListener(new InputWatcher(mObtainVerifyCodeTV, mPhoneNum));

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            phoneNumber = userInfo.getPhone().trim();
        }

        // Masks the middle four digits, e.g. 13812345678 becomes 138****5678. A number that does
        // not match the pattern is shown unchanged. Type 16 sends what is typed, so its field
        // starts empty.
        mPhoneNum.setText(resetType != 16 && !TextUtils.isEmpty(phoneNumber) ? phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : "");
        // The code field takes at most six characters, and its input also passes through
        // NumericInputFilter.
        mEtVerifyCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6), new NumericInputFilter()});
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the check change to the GrowingIO agent before the screen's own
                // handling.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Swapping the transformation method resets the cursor, so both branches put it
                // back at the end. The trimmed length is never longer than the text, so the index
                // stays in range.
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().trim().length());

                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().trim().length());
                }
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide toggle is visible only while the password field holds at least one
                // character.
                mCheckBoxTextViewHideShow.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        scrollRelativeLayout.setAnchor(mTxtConfirmChanged);
    }

    /**
     * The generated binding routes both buttons here through debounced listeners, and the view id
     * selects the step.
     */
    @OnClick({R.id.tv_obtain_verify_code, R.id.btn_confirm_changed})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_obtain_verify_code:
                checkUserAndSendCode();
                break;
            case R.id.btn_confirm_changed:
                resetPassword();
                break;
        }
    }

    //1.判断当前手机是否存在，判断手机号是否存在，
    public void checkUserAndSendCode() {
        // A retyped number enables the button again, so a countdown still running sends nothing.
        if (countdownSeconds > 0) {
            return;
        }
        // Only types 2 and 16 add a userid. Type 16 sends the typed number, trimmed.
        JSONObject jsonObject = new JSONObject();
        try {
            if (resetType == 2) {
                jsonObject.put("userid", phoneNumber);
            }
            if (resetType == 16) {
                jsonObject.put("userid", mPhoneNum.getText().toString().trim());
            }
            jsonObject.put("invitecode", "07568");
            // The JSON text is encrypted, and the result is the single parameter of the request.
            String data = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().isRegistered(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onSuccess(String response) {
                    // The answer is parsed as a boolean. Only "true", in any case, moves on to
                    // sending the SMS, and any other non-empty text shows the user-not-found
                    // toast. An empty answer does nothing.
                    if (!TextUtils.isEmpty(response)) {
                        if (Boolean.parseBoolean(response)) {
                            //存在，发送短信验证码
                            sendVerifyCode();
                        } else {
                            ToastUtils.show("用户不存在");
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

    //2.有手机号 发送验证码到当前手机上
    private void sendVerifyCode() {
        // The loading dialog is dismissed on the invalid-number return and in both observer
        // callbacks below.
        final Dialog dialog = DialogHelper.createLoadingDialog((Context) this);
        dialog.show();
        // Notifies the GrowingIO agent of the shown dialog when its class check passes.
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (resetType == 2) {
                jsonObject.put("userid", phoneNumber);
            }
            if (resetType == 16) {
                // Only type 16 is validated, since its number is typed. The check stops before the
                // SMS request, though the registered-user check has already run with the same
                // number.
                if (!AppHelper.isValidPhone(mPhoneNum.getText().toString().trim())) {
                    dialog.dismiss();
                    ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                    return;
                }
                jsonObject.put("userid", mPhoneNum.getText().toString().trim());
            }

            String data = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().sendSmsCode(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
                @Override
                public void onSuccess(String response) {
                    dialog.dismiss();
                    // Removing any pending tick before posting keeps a single countdown chain
                    // running. Traced: 60 is set here, the first tick one second later shows 59s,
                    // and the label counts down to 1s. The tick after that re-enables the button,
                    // so it stays disabled for about 60 seconds.
                    handler.removeCallbacks(countdownTask);
                    countdownSeconds = 60;
                    mObtainVerifyCodeTV.setEnabled(false);
                    handler.postDelayed(countdownTask, 1000);
                    ToastUtils.show("发送成功");
                }

                @Override
                public void onApiError(int code, String msg) {
                    dialog.dismiss();
                    ToastUtils.show(msg);
                    mObtainVerifyCodeTV.setEnabled(true);
                    mObtainVerifyCodeTV.setText("重新获取");

                    // Resetting the counter to 0 lets checkUserAndSendCode send again right away.
                    handler.removeCallbacks(countdownTask);
                    countdownSeconds = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs once per second on the handler's thread. Each run either ends the countdown, or
     * decrements, updates the label and reposts itself.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // 1 is treated like 0 so the label never shows 0s. The early return ends the chain by
            // not reposting.
            if (countdownSeconds == 0 || countdownSeconds == 1) {
                countdownSeconds = 0;
                mObtainVerifyCodeTV.setEnabled(true);
                mObtainVerifyCodeTV.setText("重新获取");
                return;
            }
            countdownSeconds -= 1;
            mObtainVerifyCodeTV.setText(countdownSeconds +"s");
            handler.postDelayed(this, 1000);
        }
    };

    //3.获取验证码后重置密码
    private void resetPassword() {
        // Uses the same userid choice as the earlier requests and adds the new password and the
        // SMS code.
        JSONObject jsonObject = new JSONObject();
        try {
            if (resetType == 2) {
                jsonObject.put("userid", phoneNumber);
            }
            if (resetType == 16) {
                jsonObject.put("userid", mPhoneNum.getText().toString().trim());
            }

            jsonObject.put("password", mEtPassword.getText().toString().trim());
            jsonObject.put("smsCode", mEtVerifyCode.getText().toString().trim());
            jsonObject.put("invitecode", "07568");
            String data = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().forgotPassword(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ResetPwdBean>() {

                @Override
                public void onSuccess(ResetPwdBean response) {
                    // Type 2 signs in again with the new password, and that call closes the
                    // screen. Other types close at once. The success toast runs in both cases
                    // after this branch.
                    if (resetType == 2) {
                        loginWithPassword(phoneNumber, mEtPassword.getText().toString().trim());
                    } else {
                        finish();
                    }
                    ToastUtils.show("密码修改成功");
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
     * Logs in with the given credentials plus an extra object holding the device id under
     * imeiCode. On success it saves the session keys through SpUtils and finishes.
     */
    private void loginWithPassword(String userId, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            Map map = new HashMap();
            map.put("imeiCode", AppHelper.getDeviceUniqueId(this));
            jsonObject.put("extra", map);
            jsonObject.put("password", password);
            String data = RequestEncryptor.encrypt(jsonObject.toString());

            HttpClientManager.getInstance().createApiService().login(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity response) {
                    if (response != null) {
                        // The keys are stored and the screen closes only when the nested data
                        // token is non-empty. Otherwise the screen stays open with no message.
                        if (!TextUtils.isEmpty(response.getData().getToken())) {
                            SpUtils.put(ResetPwdActivityNew.this, "app_cookies", response.getData().getToken());
                            SpUtils.put(ResetPwdActivityNew.this, "app_secret_access_key", response.getData().getSecret_access_key());
                            Logger.error("成功");
                            // The top-level token is a separate value and is saved through
                            // UserInfoStore only when present.
                            if (!TextUtils.isEmpty(response.getToken())) {
                                UserInfoStore.UserSession.saveSecondaryToken(response.getToken());
                            }
                            finish();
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
     * onResume and onPause are paired so Umeng's MobclickAgent can measure the time spent on this
     * screen.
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
        // Stops the countdown so no tick touches the views after the activity is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
