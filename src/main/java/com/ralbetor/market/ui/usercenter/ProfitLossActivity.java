/*
 * Shows profit and loss details in two tabs. Each tab is a ProfitLossFragment that receives a
 * different "fund_key" argument, 5 or 6. setupViewPager sizes the tabs to half the screen, adds
 * the pages in title order, and links the tab strip to a pager whose scrolling is disabled.
 */
package com.ralbetor.market.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.util.res.ArrayResources;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 盈亏明细Activity
 */
public class ProfitLossActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;

    private List<PagerBean> pagerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_loss);
        ButterKnife.bind(this);

        setupViewPager();
    }

    private void setupViewPager() {
        mViewPager.setScrollEnabled(false);

        ///////////////////////////////////////////////////////////////////////////
        //设置平分TAB栏的宽度
        ///////////////////////////////////////////////////////////////////////////
        int width = ClickUtils.px2dp(this, (float) ClickUtils.getScreenWidth(this))/2;
        mTabLayout.setTabWidth(width);
        mTabLayout.setIndicatorWidth((int) (width / 3f));

        // The array needs at least two titles. Index 0 pairs with fund_key 5 and index 1 with
        // fund_key 6, in that order.
        String[] mTitles = ArrayResources.getStringArray(R.array.profit_loss_arrays);

        ProfitLossFragment fragment = new ProfitLossFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("fund_key", 5);
        fragment.setArguments(bundle1);

        ProfitLossFragment fragment1 = new ProfitLossFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("fund_key", 6);
        fragment1.setArguments(bundle2);

        pagerItems.add(new PagerBean(mTitles[0], fragment));
        pagerItems.add(new PagerBean(mTitles[1], fragment1));

        TabAdapter adapter = new TabAdapter(this, getSupportFragmentManager(), pagerItems);
        mViewPager.setAdapter(adapter);
        // The adapter is set first, and the tab strip is then attached to the populated pager.
        mTabLayout.setViewPager(mViewPager);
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
