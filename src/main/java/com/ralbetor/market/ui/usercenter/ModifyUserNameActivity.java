/*
 * Lets a logged-in user change their nickname. initUsername fills the edit box from the "username"
 * intent extra, keeps the save button enabled only while the trimmed text is non-empty, and
 * installs an emoji filter. Tapping save checks the length and a list of reserved words.
 * submitNickname then encrypts platformUid, mobile and nickName into one request. On success, the
 * returned LocalUserInfo is stored in the session and in preferences, and the screen closes.
 */
package com.ralbetor.market.ui.usercenter;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserNameActivity extends BaseActivity {


    @BindView(R.id.modify_nickname)
    TextView modifyNickname;
    @BindView(R.id.username)
    EditText edit_username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        ButterKnife.bind(this);
        initUsername();
    }

    private void initUsername() {

        setupSaveButton();
        // The extra is trimmed without a null check, so callers must supply it.
        String username = getIntent().getStringExtra("username");
        // A blank extra leaves the button in the state the layout declares. Only non-blank text
        // enables it here.
        if (username.trim().length() > 0) {
            modifyNickname.setEnabled(true);
        }

        edit_username.setText(username);
        // Puts the cursor at the end of the prefilled name.
        edit_username.setSelection(edit_username.getText().length());

        AppHelper.installEmojiFilter(edit_username);

        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled state follows the trimmed length, so whitespace-only input keeps save
                // disabled.
                if (s.toString().trim().length() > 0) {
                    modifyNickname.setEnabled(true);
                } else {
                    modifyNickname.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setupSaveButton() {
        // Looks the button up by id again; it is the same view as modifyNickname.
        findViewById(R.id.modify_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // All checks use the trimmed text, so "  abc  " counts as 3 characters.
                String inputText = edit_username.getText().toString().trim();
                // Seven or more characters are rejected, so six is the maximum. For example,
                // "abcdefg" fails here, while "abcdef" goes on to the word check.
                if (inputText.length() >= 7) {
                    ToastUtils.show("昵称最多为6位！");
                } else if (inputText.equals("示例官方福利")
                        || inputText.equals("示例资讯")
                        || inputText.equals("管理员")
                        || inputText.equals("客服")
                        || inputText.contains("客服")
                        || inputText.contains("管理员")
                        || inputText.contains("分析师")
                        || inputText.contains("专家")
                        || inputText.contains("示例行情")
                        || inputText.contains("示例")
                        ) {
                    // A name is blocked when it equals one of the listed words or contains one of
                    // the listed substrings.
                    ToastUtils.show("昵称被占用或者非法");
                } else {
                    // Reached only when both the length check and the word check pass.
                    submitNickname();
                }
            }
        });
    }

    private void submitNickname() {

        HLUserInfoEntity hluserinfo = SpUtils.getUserInfo(this, "hluserinfo");
        // Without stored user info that carries both a phone and a user id, the method returns
        // silently: no loading view, no request, no message.
        if (hluserinfo != null && !TextUtils.isEmpty(hluserinfo.getPhone()) && !TextUtils.isEmpty(hluserinfo.getUserId())) {
            showLoading(R.id.LinearLayout1);
        } else {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformUid", hluserinfo.getUserId());
            jsonObject.put("mobile", hluserinfo.getPhone());

            // The nickname is read from the field again rather than passed in. It matches the
            // validated text because the click handler calls this method synchronously.
            jsonObject.put("nickName", edit_username.getText().toString().trim());

            // The whole JSON body is encrypted into one string before it is sent.
            String json = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().syncMemberInfo(json)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo localUserInfo) {
                            hideLoading();
                            ToastUtils.show("修改成功");
                            // The new info goes both to the in-memory session and to the
                            // "local_user_info" preference before the activity finishes.
                            UserInfoStore.UserSession.saveUserInfo(localUserInfo);
                            SpUtils.put(ModifyUserNameActivity.this, "local_user_info", localUserInfo);

                            finish();
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // On error, the loading view is removed and the server message is
                            // shown. The screen stays open so the user can try again.
                            hideLoading();
                            ToastUtils.show(message);
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
