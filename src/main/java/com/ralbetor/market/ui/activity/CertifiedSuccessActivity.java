/*
 * Shows the member's stored certification. Every resume posts the member id to findCertifiedInfo.
 * When the reply has an ID card, it records verStatus and writes the name plus the masked ID, bank
 * card and phone into the four text views. The completion button opens CertifiedActivity; because
 * the fetch repeats on each resume, coming back from there shows the latest data.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.CertifiedInfoBean;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertifiedSuccessActivity extends BaseActivity {
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_sfz)
    TextView txtSfz;
    @BindView(R.id.txt_bankcard_num)
    TextView txtBankcardNum;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    /**
     * Reread from SpUtils on each loadUserInfo call; its id is the memberId sent to the server.
     */
    LocalUserInfo localUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified_success);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txt_complete)
    public void onViewClicked() {
        // Taps that isFastClick reports as too quick are ignored, so a rapid second tap opens
        // nothing.
        if (!ClickUtils.isFastClick()) {
            openActivity(CertifiedActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * Skipped unless the user is logged in with a stored member id. An API error removes the
     * stored verStatus; a reply without an ID card leaves both the views and verStatus as they
     * were.
     */
    private void loadUserInfo() {
        if (AppHelper.isLoggedIn()) {
            JSONObject jsonObject = new JSONObject();
            try {
                localUserInfo = SpUtils.getLocalUserInfo(this, "local_user_info");
                if (localUserInfo != null && !TextUtils.isEmpty(localUserInfo.getId())) {
                    jsonObject.put("memberId", localUserInfo.getId());
                    HttpClientManager.getInstance().createApiService()
                            .findCertifiedInfo(RequestEncryptor.encrypt(jsonObject.toString()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ApiObserver<CertifiedInfoBean>() {
                                @Override
                                public void onSuccess(CertifiedInfoBean data) {
                                    // 已认证用户，保存认证状态并显示认证信息
                                    if (data != null && !TextUtils.isEmpty(data.getIdCard())) {
                                        SpUtils.put(CertifiedSuccessActivity.this, "verStatus", data.getVerStatus());
                                        fillCertifiedInfo(data);
                                    }
                                }

                                @Override
                                public void onApiError(int code, String message) {
                                    SpUtils.remove(CertifiedSuccessActivity.this, "verStatus");
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each view is written only when its server value is non-empty, so empty values keep the
     * layout's text. Only the name is shown unmasked; ID, bank card and phone go through
     * PrivacyUtils.
     */
    private void fillCertifiedInfo(CertifiedInfoBean info) {
        // 姓名
        if (!TextUtils.isEmpty(info.getFullname())) {
            txtName.setText(info.getFullname());
        }
        // 证件号码
        if (!TextUtils.isEmpty(info.getIdCard())) {
            txtSfz.setText(com.ralbetor.market.util.PrivacyUtils.maskIdCard(info.getIdCard()));
        }
        // 银行卡号
        if (!TextUtils.isEmpty(info.getBankCard())) {
            txtBankcardNum.setText(com.ralbetor.market.util.PrivacyUtils.maskBankCard(info.getBankCard()));
        }
        // 手机号
        if (!TextUtils.isEmpty(info.getMobile())) {
            txtPhone.setText(com.ralbetor.market.util.PrivacyUtils.maskPhone(info.getMobile()));
        }
    }
}
