/*
 * Lets the signed-in user withdraw part of their balance to a bound fund account after entering an
 * amount, a password and an SMS code. onResume starts three server requests: the first fund
 * account, the user profile, and whether certification is required. It also reads the saved
 * verification status. submitWithdraw checks the entry against this state, then requestWithdraw
 * posts an encrypted request. Amounts are typed in whole yuan and converted to cents, the unit the
 * stored balance uses. sendVerifyCode asks for an SMS code and starts a 60-second countdown on the
 * resend button, driven by a Handler that onDestroy clears.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.Account;
import com.ralbetor.market.entity.CertifiedInfoBean;
import com.ralbetor.market.entity.FeeDescriptionBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.entity.WithdrawBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.mIcon)
    CircleImageView mIcon;
    @BindView(R.id.tvRechargeMoney)
    TextView tvRechargeMoney;
    @BindView(R.id.txtBankCardNum)
    TextView txtBankCardNum;
    @BindView(R.id.mNickname)
    TextView mNickname;
    @BindView(R.id.mMoney)
    TextView mMoney;
    @BindView(R.id.mEtMoney)
    EditText mEtMoney;
    @BindView(R.id.et_pwd)
    EditText mPwd;
    @BindView(R.id.et_verify)
    EditText mVerify;
    @BindView(R.id.rel_havedBankcard)
    RelativeLayout relHavedBankcard;
    @BindView(R.id.lin_no_bindBankCard)
    LinearLayout linNoBindBankCard;

    /**
     * Holds the id of the first fund account returned by the server. When it is empty,
     * requestWithdraw refuses to submit.
     */
    private String accountId = "";
    /**
     * Set from getAuthAmount: false when the server returns "0", true for any other value. It
     * stays false until that reply arrives.
     */
    private boolean certificationRequired = false;
    private HLUserInfoEntity userInfo;
    private CertifiedInfoBean certifiedInfo;
    /**
     * Read from shared preferences on every onResume. A non-empty value other than "0" blocks
     * submission with the certification popup while certification is required.
     */
    private String verStatus;

    @BindView(R.id.test_sendVoice)
    TextView mObtainVerifyCdTV;
    private Handler countdownHandler = new Handler();
    private Runnable countdownRunnable;
    /**
     * Seconds left before the resend button is enabled again.
     */
    private int countdownSeconds;

    @BindView(R.id.txtFeeDescription)
    TextView txtFeeDescription;

    PopupDialog popupDialog;
    View popupView;

    public WithdrawActivity() {
        // Each run drops the count by one and reposts itself a second later. Starting from 60, the
        // label goes 59s, 58s … 1s. The next run sees 1, re-enables the button and stops
        // reposting.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds == 0 || countdownSeconds == 1) {
                    mObtainVerifyCdTV.setEnabled(true);
                    mObtainVerifyCdTV.setText("重新获取");
                    return;
                }
                countdownSeconds--;
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                countdownHandler.postDelayed(this, 1000);
            }
        };
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_new);
        ButterKnife.bind(this);
        initViews();
        // initData is empty, so creation loads only the fee text. Accounts, profile and
        // certification status are fetched in onResume.
        initData();
        loadFeeDescription();
    }

    private void loadFeeDescription() {
        HttpClientManager.getInstance().createApiService().getCashFeeDescription()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<FeeDescriptionBean>() {
                    @Override
                    public void onSuccess(FeeDescriptionBean bean) {
                        if (bean != null){
                            // The default fee text from the layout stays in place when the reply
                            // has no cashShow value.
                            if (!TextUtils.isEmpty(bean.getCashShow())){
                                txtFeeDescription.setText(bean.getCashShow());
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    private void initViews() {
        mTitleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openOnlineService(WithdrawActivity.this);
            }
        });
        // Profile stored under "hluserinfo". loadUserInfo refreshes it and calls this method
        // again, so the balance shown follows the latest fetch.
        userInfo = SpUtils.getUserInfo(this, "hluserinfo");

        if (userInfo != null) {
            // The stored balance is in cents. For example, 12345 is divided by 100 and formatted
            // as "123.45".
            String blance = new DecimalFormat("##0.00").format((userInfo.getBallance() * 1.0f / 100));
            mMoney.setText(String.format("可用金额：%s(元)", blance));
            // The session nickname takes precedence over the profile nickname.
            if (!TextUtils.isEmpty(UserInfoStore.UserSession.nickname)) {
                mNickname.setText(UserInfoStore.UserSession.nickname);
            } else {
                if (!TextUtils.isEmpty(userInfo.getNick())) {
                    mNickname.setText(userInfo.getNick());

                }
            }


        }
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the trimmed amount into the large display text on every keystroke.
                tvRechargeMoney.setText(mEtMoney.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ImageLoader.loadImage(this, UserInfoStore.UserSession.headIcon, mIcon, R.drawable.icon_morentouxiang);
        AppHelper.applyDinFont(tvRechargeMoney, this);
    }
    private void loadCertificationStatus() {
        HttpClientManager.getInstance().createApiService().getAuthAmount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data.equals("0")) {
                            certificationRequired = false;
                        } else {
                            certificationRequired = true;
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }

                });
    }

    private void initData() {
    }

    @OnClick({R.id.to_recharge_btn, R.id.test_sendVoice,
            R.id.tv_add_account, R.id.image_go_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_recharge_btn://提现，短信验证码
                if (!ClickUtils.isFastClick()) {
                    submitWithdraw();
                }
                break;
            case R.id.test_sendVoice:
                sendVerifyCode();
                break;
            case R.id.tv_add_account:
                if (!ClickUtils.isFastClick()) {
                    openActivity(AddWithdrawAccountActivity.class);
                }
                break;
            case R.id.image_go_modify:
                if (!ClickUtils.isFastClick()) {
                    // A verification status of "0" sends the user to certification. Any other
                    // status, or no account data, opens the add-account screen.
                    if (certifiedInfo != null && !TextUtils.isEmpty(certifiedInfo.getVerStatus())) {
                        if (certifiedInfo.getVerStatus().equals("0")) {
                            openActivity(CertifiedActivity.class);
                        } else {
                            openActivity(AddWithdrawAccountActivity.class);
                        }
                    } else {
                        openActivity(AddWithdrawAccountActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadBankAccounts() {
        HttpClientManager.getInstance().createApiService().getCertifiedFundAccounts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<CertifiedInfoBean>>() {
                    @Override
                    public void onSuccess(List<CertifiedInfoBean> accounts) {
                        // Only the first account is used. If its id is empty, accountId keeps its
                        // previous value.
                        if (accounts != null && accounts.size() > 0) {
                            if (accounts.get(0) != null && !TextUtils.isEmpty(accounts.get(0).getAccountId())) {
                                accountId = accounts.get(0).getAccountId();
                            }
                            certifiedInfo = accounts.get(0);
                        } else {
                            accountId = "";
                            // An empty bean stands for "no account", and showBankCard treats it as
                            // an unbound card.
                            certifiedInfo = new CertifiedInfoBean();
                        }
                        showBankCard(certifiedInfo);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void showBankCard(CertifiedInfoBean mcertifiedInfo) {
        // A null bean or an empty account id shows the "bind a card" layout instead of the card
        // row.
        if (mcertifiedInfo == null || TextUtils.isEmpty(mcertifiedInfo.getAccountId())) {
            relHavedBankcard.setVisibility(View.GONE);
            linNoBindBankCard.setVisibility(View.VISIBLE);
        } else {
            relHavedBankcard.setVisibility(View.VISIBLE);
            linNoBindBankCard.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mcertifiedInfo.getBankCard())) {
                txtBankCardNum.setText(mcertifiedInfo.getBankCard());
            }
        }
    }


    private void submitWithdraw() {
        String money = mEtMoney.getText().toString().trim();
        String pwd = mPwd.getText().toString().trim();
        String verify = mVerify.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.show("请输入提现金额");
        } else if (money.matches("[+-]?0+")) {
            ToastUtils.show("请输入提现金额");
        } else {
            try {
                // Only whole-yuan integers parse. An entry such as "50.5" throws and is caught
                // below.
                long yuan = Long.valueOf(money);
                // Converts yuan to cents. Values above Long.MAX_VALUE / 100 are clamped instead of
                // overflowing, and then fail the balance check.
                long isMoney = yuan > Long.MAX_VALUE / 100 ? Long.MAX_VALUE : yuan * 100;
                // The minimum is 5000 cents. "50" passes, "49" (4900) is refused, and negative
                // entries also land here.
                if (isMoney < 5000) {
                    ToastUtils.show("最低提现金额是50喔");
                    return;
                } else if (isMoney > userInfo.getBallance()) {
                    ToastUtils.show("可用余额不足");
                    return;
                } else if (certificationRequired) {//需要认证
                    // The popup is shown only when certification is required and the saved status
                    // is neither empty nor "0". Otherwise submission continues.
                    if (!TextUtils.isEmpty(verStatus) && !TextUtils.equals(verStatus,"0")) {
                        showCertifiedPopup();
                        return;
                    }
                }
                // The request carries cents as a string, e.g. "50" becomes "5000".
                money = String.valueOf(isMoney);
            }catch (Exception e){
                ToastUtils.show("请输入提现金额");
                return;
            }
            // Password and SMS code are checked only after the amount passes, so at most one
            // prompt is shown per tap.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show("请输入密码");
            } else if (TextUtils.isEmpty(verify)) {
                ToastUtils.show("请输入验证码");
            } else {
                requestWithdraw(money, pwd, verify);
            }
        }
    }

    private void showCertifiedPopup() {
        // A fresh popup view and dialog are built on each call. The go-to button dismisses the
        // dialog before opening certification.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_goto_certified,null);
        popupView.findViewById(R.id.txt_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupDialog!=null && popupDialog.isShowing()){
                    popupDialog.dismiss();
                }
                openActivity(CertifiedActivity.class);
            }
        });
        popupDialog = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(popupView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .create();
        popupDialog.show(this);
    }

    private void requestWithdraw(String money, String pwd, String verify) {
        if (!TextUtils.isEmpty(accountId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("smscode", verify);
            jsonObject.put("password", pwd);
            jsonObject.put("amount", money);
            jsonObject.put("account_id", accountId);
            // The JSON body is encrypted by RequestEncryptor before it is sent. Success records an
            // analytics event and closes the screen.
            HttpClientManager.getInstance().createApiService().withdrawFund(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<WithdrawBean>() {
                        @Override
                        public void onSuccess(WithdrawBean data) {
                            UmengTracker.onEvent(WithdrawActivity.this, UmengEnum.ME_WITHDRAW_SUCCESS);
                            ToastUtils.show("提现预约成功");
                            finish();
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                            UmengTracker.onEvent(WithdrawActivity.this, UmengEnum.ME_WITHDRAW_ERROR);
                        }
                    });
        } else {
            ToastUtils.show("请添加提现账户");
        }
    }

    //发送验证码
    private void sendVerifyCode() {
        // Nothing is sent when the profile or its phone number is missing. The phone number is
        // sent as the user id, with code type "withdraw".
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userInfo.getPhone());
            jsonObject.put("codetype", "withdraw");
            HttpClientManager.getInstance().createApiService().sendMessage(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<Account>() {
                        @Override
                        public void onSuccess(Account userInfo) {
                            // Any running countdown is removed before restarting, so repeated
                            // successful sends never run two countdowns at once.
                            countdownHandler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 60;
                            mObtainVerifyCdTV.setEnabled(false);
                            countdownHandler.postDelayed(countdownRunnable, 1000);
                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                            mObtainVerifyCdTV.setEnabled(true);
                            mObtainVerifyCdTV.setText("重新获取");
                            countdownHandler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 0;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The three requests run independently and update fields when they return. A submit before
        // they answer uses the earlier values.
        loadBankAccounts();
        loadUserInfo();
        loadCertificationStatus();
        verStatus = SpUtils.getString(this,"verStatus","");
    }

    private void loadUserInfo() {
        HttpClientManager.getInstance()
                .createApiService().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity userInfo) {
                        if (userInfo != null) {
                            SpUtils.put(WithdrawActivity.this, "hluserinfo", userInfo);
                            // Rebuilding the views after saving the fresh profile updates the
                            // balance and nickname on screen.
                            initViews();
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The pending countdown is removed before destruction so the runnable never touches the
        // button after the views are gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
