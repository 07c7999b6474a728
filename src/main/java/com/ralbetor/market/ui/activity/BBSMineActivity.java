/*
 * Hosts the forum "mine" fragment that the layout declares and adds a back button that closes the
 * screen. The fragment's alpha callbacks are passed on to a background image, so the image's alpha
 * tracks the values the fragment reports. Analytics sessions open on resume and close on pause.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.ui.bbs.MineFragment;
import com.umeng.analytics.MobclickAgent;

public class BBSMineActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initViews();
    }

    private void initViews() {
        // The fragment comes from the inflated layout, so setContentView must run before this
        // lookup.
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.ly_bbs_mine);
        final ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        final ImageView iv_alpha_bg = (ImageView) findViewById(R.id.iv_alpha_bg);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        mineFragment.setOnAlphaChangeListener(new MineFragment.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                // Values above 5 are ignored, so the background keeps the last alpha that was
                // applied.
                if (alpha <= 5) {//透明度不超过5时才同步到背景图
                    iv_alpha_bg.setAlpha(alpha);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics page session covers only the time the
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
