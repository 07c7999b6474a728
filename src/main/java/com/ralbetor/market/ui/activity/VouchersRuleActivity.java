/*
 * Shows a fixed layout with no logic of its own; all the rule text comes from the
 * activity_vouchers_rule resource.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseActivity;

/**
 * Rules of the coupons, opened from the coupons screen.
 */
public class VouchersRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_rule);
    }
}
