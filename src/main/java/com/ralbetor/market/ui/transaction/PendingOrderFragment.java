/*
 * Nests a second tab level inside the pending-orders page of the trading screen, with two
 * swipe-disabled pages: in-progress orders first and history second. Selecting a tab while logged
 * in broadcasts 73 for tab 0 and 80 for tab 1. PendingOrderHistoryFragment reloads from page 1
 * when it receives 80.
 */
package com.ralbetor.market.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.util.res.ArrayResources;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.ralbetor.market.views.tablayout.model.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderFragment extends CommonFragment {
    /**
     * Cached root view, so the pager and its two child pages are built only on the first
     * onCreateView.
     */
    private View rootView;

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.content_vp)
    ViewPagerEx mViewPager;

    private List<PagerBean> pagerBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pendingorder, null);
            ButterKnife.bind(this, rootView);
            initViewPager();
        }
        return rootView;
    }

    private void initViewPager() {
        // Paging happens only through the tab layout, not by swiping.
        mViewPager.setScrollEnabled(false);
        // Half of the px2dp screen width per tab; a result of 360 gives tabs of 180 and an
        // indicator of 30.
        int width = ClickUtils.px2dp(getActivity(), (float) ClickUtils.getScreenWidth(getActivity())) / 2;
        mTabLayout.setTabWidth(width);
        mTabLayout.setIndicatorWidth((int) (width / 6f));
        // Title order must match the page order below: index 0 in-progress, index 1 history.
        String[] titles = ArrayResources.getStringArray(R.array.transaction_pendingorder_arrays);
        PendingOrderInFragment inFragment = new PendingOrderInFragment();
        PendingOrderHistoryFragment historyFragment = new PendingOrderHistoryFragment();
        pagerBeans.add(new PagerBean(titles[0], inFragment));
        pagerBeans.add(new PagerBean(titles[1], historyFragment));
        TabAdapter tabAdapter = new TabAdapter(getActivity(), getChildFragmentManager(), pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        // When logged out a selection sends nothing and is not redirected; the parent fragment's
        // login check covers reaching this page.
        mTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (AppHelper.isLoggedIn()) {
                    if (position == 0) {
                        ActivityCloseUtils.sendEvent(73);
                    } else {
                        ActivityCloseUtils.sendEvent(80);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabUnselect(int position) {
            }
        });
    }
}
