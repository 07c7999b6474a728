/*
 * Runs the real-name certification form. Each resume fetches the member's saved certification and
 * fills the fields, locking name and ID once certified. The SMS-code button works with a 60-second
 * resend countdown. Submit validates the fields and posts them with the device ID, network type
 * and Baidu location. Location runs only in the foreground while both requested permissions are
 * held. certifiedInfo, set by loadUserInfo, decides whether submit takes name and ID from the
 * server copy or the fields. countdown is shared by the send-code callbacks, the timer and the
 * phone watcher.
 */
package com.ralbetor.market.ui.activity;

import com.ralbetor.market.net.HttpClientManager;
import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.CertifiedInfoBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.watcher.InputWatcher;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.receiver.LocationUpdateListener;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.NetworkUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.SpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 认证页面
 */

public class CertifiedActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.edit_card)
    EditText editCard;
    @BindView(R.id.edit_bankcode)
    EditText editBankcode;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.txt_phonenum)
    EditText txtPhonenum;
    @BindView(R.id.txt_send_code)
    TextView txtSendCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.txt_complete)
    TextView txtComplete;
    /**
     * Set only by loadUserInfo when the server returns a non-empty ID card. While null, submit
     * takes name and ID from the fields and requires an ID of 15 or 18 characters.
     */
    private CertifiedInfoBean certifiedInfo;  // 已认证的信息
    /**
     * Seconds left before another code may be requested. 0 means no countdown is running, which
     * the phone watcher requires before it enables txtSendCode.
     */
    private int countdown;
    public LocationClient locationClient = null;
    /**
     * Receives fixes from locationClient; submitCertification reads its longitude, latitude and
     * address at the moment submit is pressed.
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener();
    LocalUserInfo localUserInfo;
    private Handler handler = new Handler();
    /**
     * Ticks once a second after sendSmsCode succeeds and sets countdown to 60. Each run decrements
     * and shows the rest, so the button reads 59s first and 1s last. The run that finds 1 (or 0)
     * stops rescheduling, sets the counter to 0 and re-enables the button as 重新获取, about 60
     * seconds after the send.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0 || countdown == 1) {
                countdown = 0;
                txtSendCode.setEnabled(true);
                txtSendCode.setText("重新获取");
            } else {
                countdown--;
                txtSendCode.setText(countdown + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    // 定位相关权限
    String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified);
        ButterKnife.bind(this);
        setupTextWatchers();
        // The client is created and configured before methodRequiresTwoPermission, which may start
        // it at once when the permissions are already held.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        configLocationOption();
        // Location first starts here, once permissions are held. onPause stops it, and onResume
        // starts it again while permissions are held.
        methodRequiresTwoPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isStarted check keeps this from restarting a client that onCreate's permission path
        // just started, since onResume always follows onCreate.
        if (locationClient != null && !locationClient.isStarted() && hasLocationPermissions()) {
            locationClient.start();
            locationClient.requestLocation();
        }
        // Refetched on every resume, so the form shows the latest server data after returning from
        // another screen. Bank card and phone keep any text already in them.
        loadUserInfo();
    }

    /**
     * Does nothing unless the user is logged in and a local member id is stored; otherwise it
     * posts that id, encrypted, to findCertifiedInfo. A reply with a non-empty ID card becomes
     * certifiedInfo, stores verStatus and fills the form. A reply without one changes nothing, and
     * an API error removes the stored verStatus.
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
                                    if (data != null && !TextUtils.isEmpty(data.getIdCard())) { // 设置认证信息
                                        certifiedInfo = data;
                                        SpUtils.put(CertifiedActivity.this, "verStatus", data.getVerStatus());
                                        fillCertifiedInfo(data);
                                    }
                                }

                                @Override
                                public void onApiError(int code, String message) {
                                    SpUtils.remove(CertifiedActivity.this, "verStatus");
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Name and ID, once non-empty on the server, are shown and disabled, with the ID masked. Bank
     * card and phone are filled only into empty fields, so a repeated resume does not overwrite
     * what the user has typed.
     */
    private void fillCertifiedInfo(CertifiedInfoBean info) {
        // 姓名（一经认证，无法修改）
        if (!TextUtils.isEmpty(info.getFullname())) {
            editName.setText(info.getFullname());
            editName.setEnabled(false);
        }
        // 证件号码（一经认证，无法修改）
        if (!TextUtils.isEmpty(info.getIdCard())) {
            editCard.setText(com.ralbetor.market.util.PrivacyUtils.maskIdCard(info.getIdCard()));
            editCard.setEnabled(false);
        }
        // 银行卡号
        if (!TextUtils.isEmpty(info.getBankCard()) && TextUtils.isEmpty(editBankcode.getText())) {
            editBankcode.setText(info.getBankCard());
        }
        // 手机号
        if (!TextUtils.isEmpty(info.getMobile()) && TextUtils.isEmpty(txtPhonenum.getText())) {
            txtPhonenum.setText(info.getMobile());
        }
    }


    private void setupTextWatchers() {
        // Each of the five fields gets an InputWatcher that is given txtComplete, the field itself
        // and the other four fields; editName passes them as separate arguments rather than an
        // array.
        txtPhonenum.addTextChangedListener(new InputWatcher(txtComplete, txtPhonenum, new EditText[]{editCard, editCode, editName, editBankcode}));
        editCard.addTextChangedListener(new InputWatcher(txtComplete, editCard, new EditText[]{editCode, editName, editBankcode, txtPhonenum}));
        editCode.addTextChangedListener(new InputWatcher(txtComplete, editCode, new EditText[]{editCard, editName, editBankcode, txtPhonenum}));
        editName.addTextChangedListener(new InputWatcher(txtComplete, editName, editCard, editCode, editBankcode, txtPhonenum));
        editBankcode.addTextChangedListener(new InputWatcher(txtComplete, editBankcode, new EditText[]{editCard, editCode, editName, txtPhonenum}));

        // 手机号输入监听 - 实时控制发送验证码按钮
        txtPhonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据手机号格式控制按钮可用状态
                boolean isValidPhone = AppHelper.isValidPhone(s.toString().trim());
                // This second watcher on the phone field enables sending only for a valid number
                // while countdown is 0, so editing the number during a countdown cannot re-enable
                // the button.
                txtSendCode.setEnabled(isValidPhone && countdown == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both buttons land here. isFastClick drops rapid repeat taps, and each check returns right
     * after its toast, so only the first failing rule is reported.
     */
    @OnClick({R.id.txt_send_code, R.id.txt_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_send_code:
                // Sending a code needs a non-empty phone number that AppHelper.isValidPhone
                // accepts.
                if (!ClickUtils.isFastClick()) {
                    if(txtPhonenum.getText().toString().trim().length() <1){
                        ToastUtils.show(getResources().getString(R.string.txt_phone_vain));
                        return;
                    }
                    if (!AppHelper.isValidPhone(txtPhonenum.getText().toString().trim())) {
                        ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                        return;
                    }
                    sendSmsCode(txtPhonenum.getText().toString().trim());
                }
                break;
            case R.id.txt_complete:
                // Submit checks, in order: phone present, exactly 11 characters and valid; the ID
                // length unless already certified; and a code of exactly 6 characters. Name and
                // bank card are not checked here.
                if (!ClickUtils.isFastClick()) {
                    if(txtPhonenum.getText().toString().trim().length() <1){
                        ToastUtils.show(getResources().getString(R.string.txt_phone_vain));
                        return;
                    }

                    if(txtPhonenum.getText().toString().trim().length() != 11){
                        ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                        return;
                    }
                    if (!AppHelper.isValidPhone(txtPhonenum.getText().toString().trim())) {
                        ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                        return;
                    }
                    // When certified, the ID field holds the masked value and is disabled, so its
                    // length is not checked; submit sends certifiedInfo's ID instead of the field
                    // text.
                    if (certifiedInfo == null || TextUtils.isEmpty(certifiedInfo.getIdCard())) {
                        if (editCard.getText().toString().trim().length() != 15 && editCard.getText().toString().trim().length() != 18) {
                            ToastUtils.show(getResources().getString(R.string.toast_sfz_error));
                            return;
                        }
                    }
                    if(editCode.getText().toString().trim().length() != 6){
                        ToastUtils.show(getResources().getString(R.string.toast_phone_verificationcode_error));
                        return;
                    }

                    submitCertification();
                }
                break;
        }
    }

    /**
     * 提交实名认证信息到服务端
     */
    private void submitCertification() {
        // Builds one JSON body from the form, the device and the location listener, encrypts it
        // with RequestEncryptor and posts it to addCertifiedInfo. Name and ID come from
        // certifiedInfo when it holds them, because the ID field then shows only the masked value.
        JSONObject jsonObject = new JSONObject();
        try {
            LocalUserInfo localUserInfo = SpUtils.getLocalUserInfo(this, "local_user_info");
            HLUserInfoEntity data = SpUtils.getUserInfo(this,"hluserinfo");
            // memberId falls back to the phone of the stored HLUserInfoEntity when no
            // LocalUserInfo is stored.
            jsonObject.put("memberId", localUserInfo != null ? localUserInfo.getId() : data.getPhone());
            // 姓名 - 如果已认证则使用认证信息，否则使用用户输入
            jsonObject.put("fullname", certifiedInfo != null && !TextUtils.isEmpty(certifiedInfo.getFullname()) ?
                    certifiedInfo.getFullname() : editName.getText().toString().trim());
            // 身份证号 - 如果已认证则使用认证信息，否则使用用户输入
            jsonObject.put("idCard", certifiedInfo != null && !TextUtils.isEmpty(certifiedInfo.getIdCard()) ?
                    certifiedInfo.getIdCard() : editCard.getText().toString().trim());
            // 银行卡信息
            jsonObject.put("bankCard", editBankcode.getText().toString().trim());
            //获取设备唯一ID
            jsonObject.put("imeiCode", AppHelper.getDeviceUniqueId(this));
            //位置信息  经度
            jsonObject.put("longitude", locationListener.getLongitude());
            //位置信息  纬度
            jsonObject.put("latitude", locationListener.getLatitude());
            //位置信息  地址
            jsonObject.put("address", locationListener.getAddress());
            //网络类型
            jsonObject.put("networkType", NetworkUtils.getNetworkType(this));
            //短信验证码
            jsonObject.put("smsCode", editCode.getText().toString().trim());
            //手机号码
            jsonObject.put("mobile", txtPhonenum.getText().toString().trim());
            // On success, verStatus is stored only if the reply carries an ID card, and the screen
            // closes either way. On an API error the server message is shown and the form stays
            // open for another try.
            HttpClientManager.getInstance().createApiService().addCertifiedInfo(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<CertifiedInfoBean>() {
                        @Override
                        public void onSuccess(CertifiedInfoBean data) {
                            // 提交成功，更新本地认证信息
                            if (data != null && !TextUtils.isEmpty(data.getIdCard())) {
                                SpUtils.put(CertifiedActivity.this, "verStatus", data.getVerStatus());
                            }
                            finish();
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            ToastUtils.show(message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    private void sendSmsCode(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number is sent under the key userid.
            jsonObject.put("userid", phone); // 手机号
            String requestBody = RequestEncryptor.encrypt(jsonObject.toString());
            // The loading dialog is dismissed in both callbacks, so it stays up until the request
            // ends.
            final Dialog loadingDialog = DialogHelper.createLoadingDialog(CertifiedActivity.this);
            loadingDialog.show();
            // GrowingIO 统计弹窗展示
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(loadingDialog);
            }
            HttpClientManager.getInstance().createApiService().sendSmsCode(requestBody)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // 发送成功，开始倒计时
                            loadingDialog.dismiss();
                            // Clearing any pending tick first keeps a second success from running
                            // two timers that would each decrement countdown.
                            handler.removeCallbacks(countdownRunnable);
                            // Setting 60 and disabling the button before the first tick makes the
                            // phone watcher keep it off for the whole countdown.
                            countdown = 60;
                            txtSendCode.setEnabled(false);
                            handler.postDelayed(countdownRunnable, 1000);
                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // A failure leaves no countdown: the button is re-enabled and
                            // countdown is set to 0, so the phone watcher treats sending as idle
                            // again.
                            loadingDialog.dismiss();
                            ToastUtils.show(message);
                            // 发送失败，重置按钮状态
                            txtSendCode.setEnabled(true);
                            txtSendCode.setText("重新获取");
                            handler.removeCallbacks(countdownRunnable);
                            countdown = 0;
                        }


                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Options: high-accuracy mode with addresses, bd09ll coordinates, and a request every 1000 ms
     * while started. GPS is off and cached fixes are disabled. The Wi-Fi cache timeout is 5 * 60 *
     * 1000 = 300000 ms, five minutes.
     */
    private void configLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setIsNeedAddress(true);//需要地址信息
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(1000);//设置发起定位请求的间隔
        option.setOpenGps(false);//不使用gps
        option.setLocationNotify(true);
        option.disableCache(true);//禁止启用缓存定位
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);  //设置WiFi缓存超时
        option.setEnableSimulateGps(false);//不使用GPS仿真结果
        locationClient.setLocOption(option);
    }

    @AfterPermissionGranted(123)
    private void methodRequiresTwoPermission() {
        Logger.error("methodRequiresTwoPermission");
        if (hasLocationPermissions()) {
            if (locationClient != null) {
                locationClient.start();
                locationClient.requestLocation();
            }
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_storage), 123, permissions);
        }
    }

    /**
     * True only when both entries of permissions, fine location and external storage read, are
     * granted.
     */
    private boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }


    /**
     * Forwarding the result to EasyPermissions is what leads to onPermissionsGranted or
     * onPermissionsDenied and to the annotated method above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because starting location after a grant is handled by
     * methodRequiresTwoPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Only a permanent denial of some permission brings up the app settings dialog. Otherwise
     * nothing happens, and location stays off until a later resume finds both permissions held.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog appSettingsDialog = new AppSettingsDialog.Builder(this).a("权限申请").b("").build();
            appSettingsDialog.show();
            // GrowingIO 统计弹窗展示
            boolean tracked = false;
            // tracked makes the four class checks exclusive: once one of them reports the dialog
            // to VdsAgent, the later ones are skipped.
            if (VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) appSettingsDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) appSettingsDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) appSettingsDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) appSettingsDialog);
            }
        }
    }


    @Override
    protected void onPause() {
        // Stopping here pairs with the restart in onResume, so location is only requested while
        // the activity is in the foreground.
        super.onPause();
        if (locationClient != null)
            locationClient.stop();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick before destruction stops countdownRunnable from touching the
        // views of a destroyed activity.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
