/*
 * Offers two setting entries and opens the matching screen when either one is tapped; the activity
 * itself is the click listener for both.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.ui.usercenter.ModifyUserNameActivity;
import com.ralbetor.market.util.UserInfoStore;

/**
 * Account settings: opens the nickname screen and the change-password screen.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.tv_modify_nickname).setOnClickListener(this);
        findViewById(R.id.tv_modify_password).setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_nickname: {
                // Each case opens a new screen on top and leaves this one on the back stack.
                Intent intent = new Intent(this, ModifyUserNameActivity.class);
                // Passes the nickname held in the static session under the username key.
                intent.putExtra("username", UserInfoStore.UserSession.nickname);
                startActivity(intent);
                break;
            }
            case R.id.tv_modify_password: {
                // Mode 2 changes the password of the logged-in user.
                Intent intent = new Intent(this, ResetPwdActivityNew.class);
                intent.putExtra("reset_pwd", 2);
                startActivity(intent);
                break;
            }
        }
    }
}
