/*
 * Shows two tabs, follows and fans, for one account, each backed by a FansAndAttentionFragment.
 * setupTabs reads the account id and the starting tab from the intent, gives each fragment its
 * list type (32 for follows, 25 for fans) and the account id, names the tabs by whether the
 * account is the signed-in user, and then attaches the pager to the tab layout. The back button
 * closes the screen.
 */
package com.ralbetor.market.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.ui.bbs.FansAndAttentionFragment;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FansAndAttentionActivity extends BaseActivity {

	@BindView(R.id.tab_layout)
	SlidingTabLayout mTabLayout;
	@BindView(R.id.viewPager)
	ViewPager mViewPager;


	/**
	 * Starting tab code: 32 opens the follows tab; any other value, including 0 when the extra is
	 * absent, opens the fans tab.
	 */
	private int tabType;
	/**
	 * An empty id makes the tabs use the "his" titles, because it can never match the signed-in
	 * account.
	 */
	private String accountId = "";

	private List<PagerBean> pagerItems = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_attention);
		ButterKnife.bind(this);
		setupTabs();
		initListeners();
	}

	private void setupTabs() {
		Intent intent = getIntent();
		if (intent.hasExtra("accountId")) {
			accountId = intent.getStringExtra("accountId");
		}
		if (intent.hasExtra("fans_and_attention")) {
			tabType = intent.getIntExtra("fans_and_attention", 32);
		}
		// Half the screen width in dp, integer-divided by 6 for the indicator width. For example,
		// a 360 dp screen gives 180 and then an indicator of 30.
		int screenWidth = ClickUtils.px2dp(this, (float) ClickUtils.getScreenWidth(this)) / 2;
		mTabLayout.setIndicatorWidth(screenWidth / 6);
		//关注
		FansAndAttentionFragment attentionFragment = new FansAndAttentionFragment();
		Bundle attentionBundle = new Bundle();
		attentionBundle.putInt("fans_and_attention", 32);
		attentionBundle.putString("other_user_id", accountId);
		attentionFragment.setArguments(attentionBundle);
		//粉丝
		FansAndAttentionFragment fansFragment = new FansAndAttentionFragment();
		Bundle fansBundle = new Bundle();
		fansBundle.putInt("fans_and_attention", 25);
		fansBundle.putString("other_user_id", accountId);
		fansFragment.setArguments(fansBundle);
		// Plain titles are used only when a non-empty id equals the signed-in account; every other
		// case, including no id, gets the "his" titles.
		if (!TextUtils.isEmpty(accountId) && UserInfoStore.UserSession.accountId.equals(accountId)) {
			pagerItems.add(new PagerBean("关注", attentionFragment));
			pagerItems.add(new PagerBean("粉丝", fansFragment));
		} else {
			pagerItems.add(new PagerBean("他的关注", attentionFragment));
			pagerItems.add(new PagerBean("他的粉丝", fansFragment));
		}
		TabAdapter mHeaderTabAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerItems);
		mViewPager.setAdapter(mHeaderTabAdapter);
		mTabLayout.setViewPager(mViewPager);
		// Tab positions follow the order items were added above: follows at 0, fans at 1.
		if (tabType == 32) {
			mTabLayout.setCurrentTab(0);
		} else {
			mTabLayout.setCurrentTab(1);
		}

	}


	private void initListeners() {

	}

	@OnClick({R.id.img_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}
}
