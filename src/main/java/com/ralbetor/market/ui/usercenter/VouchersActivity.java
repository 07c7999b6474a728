/*
 * Shows the user's vouchers as three swipeable pages (unused, used and expired), each a fragment
 * behind a sliding tab strip. onCreate inflates the layout, binds the views and then builds the
 * tabs. The title bar's right text opens the voucher rules page. Event code 23 closes the screen,
 * and resume and pause are reported to the analytics agent.
 */
package com.ralbetor.market.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.ui.activity.VouchersRuleActivity;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity {

  /**
   * Filled by ButterKnife.bind in onCreate, so these are null until then.
   */
  @BindView(R.id.ly_title_bar)
  TitleBar lyTitleBar;
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.content_vp)
  ViewPager mViewPager;

  /**
   * Holds one entry per page, in tab order; the adapter reads from this list.
   */
  private List<PagerBean> pagerBeans = new ArrayList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_vouchers);
    // Must follow setContentView so the ids exist, and must come before initTabs, which uses all
    // three bound views.
    ButterKnife.bind(this);
    initTabs();
  }

  @Override public void onEvent(int what, Bundle bundle) {
    super.onEvent(what, bundle);
    // Only code 23 is handled here; every other code gets just the base class handling above.
    switch (what) {
      case 23:
        finish();
        break;
    }
  }

  private void initTabs() {
    // A third of the px2dp screen width, so three tabs span it, with the indicator a fifth of a
    // tab. If px2dp gives 360, w is 120 and the indicator 24.
    int w =
        (int) (ClickUtils.px2dp(this, ClickUtils.getScreenWidth(this)) / 3f);
    //设置tab宽度和指示器宽度
    mTabLayout.setTabWidth(w);
    mTabLayout.setIndicatorWidth((int) (w / 5f));

    UnusedVouchersFragment unUsedVouchersFragment = new UnusedVouchersFragment();
    UsedVouchersFragment usedVouchersFragment = new UsedVouchersFragment();
    ExpiredVouchersFragment prescriptionVouchersFragment = new ExpiredVouchersFragment();
    // Adding order fixes the tab order: unused first, then used, then expired. The three entries
    // match the one-third tab width set above.
    pagerBeans.add(new PagerBean("未使用", unUsedVouchersFragment));
    pagerBeans.add(new PagerBean("已使用", usedVouchersFragment));
    pagerBeans.add(new PagerBean("已过期", prescriptionVouchersFragment));

    TabAdapter tabAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
    mViewPager.setAdapter(tabAdapter);
    mTabLayout.setViewPager(mViewPager);
    lyTitleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View view) {
        // The click is reported to the VdsAgent tracker before the rules screen opens.
        VdsAgent.onClick(this, view);
        VouchersActivity.this.openActivity(VouchersRuleActivity.class);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The analytics onResume and onPause calls are paired so each visible stretch of the screen is
    // counted as a session.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

}
