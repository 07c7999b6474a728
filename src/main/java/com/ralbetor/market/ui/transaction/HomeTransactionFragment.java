/*
 * Hosts the trading screen as four tabs in a swipe-disabled pager, where only the first tab can be
 * reached without logging in. Every tab selection is checked against login state. Logged-out users
 * are sent back to tab 0 and to LoginActivity. onResume reads the GlobalState flags
 * hasPendingOrder and isVerified and clears each after acting on it. onEvent lets other screens
 * select a tab by event code, and some tab changes broadcast codes through
 * ActivityCloseUtils.sendEvent. The child fragments react to some of these codes;
 * PendingOrderHistoryFragment, for example, reloads on 72.
 */
package com.ralbetor.market.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.util.res.ArrayResources;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.ralbetor.market.views.tablayout.model.TabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeTransactionFragment extends CommonFragment {

    /**
     * Cached root view; the pager and child fragments are built only once per fragment instance.
     */
    private View rootView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;

    private List<PagerBean> pagerBeans = new ArrayList<>();

    /**
     * Re-entry guard for onPageScrolled: it is 1 while that callback is forcing tab 0, so nested
     * scroll callbacks skip the reset.
     */
    private int tabSwitchGuard = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs only on the first inflation; otherwise pagerBeans would gain another four
        // pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_transaction, null);
            ButterKnife.bind(this, rootView);

            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("HomeTransactionFragment");

        // Broadcasts code 4 each time this screen resumes.
        ActivityCloseUtils.sendEvent(4);

        // Runs on every resume, so logging out elsewhere returns this screen to the first tab.
        resetTabIfNotLoggedIn();

        // The dialog helper clears this flag, so the dialog appears once per setting of the flag.
        if (GlobalState.hasPendingOrder) {
            showGuideDialog();
        }

        // The flag is consumed before acting, so one verification switches tabs only once.
        if (GlobalState.isVerified) {
            GlobalState.isVerified = false;

            if (rootView != null) {
                // The tab switch to index 1 is delayed 100 ms and checks both views again, because
                // they may be unbound by then.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout != null && mViewPager != null) {
                            mTabLayout.setCurrentTab(1);
                            mViewPager.setCurrentItem(1);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Shows the close-position dialog; confirming broadcasts code 64.
     */
    private void showGuideDialog() {
        DialogHelper.showCloseHouseDialog(getActivity(), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityCloseUtils.sendEvent(64);
            }
        });
        // Cleared as soon as the dialog is shown, whether or not the user confirms.
        GlobalState.hasPendingOrder = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("HomeTransactionFragment");
    }

    /**
     * 如果未登录，确保 tabLayout 回到第一个 TAB
     */
    private void resetTabIfNotLoggedIn() {
        // Changes nothing when logged in, or when already on tab 0.
        if (!AppHelper.isLoggedIn()) {
            if (mTabLayout != null && mTabLayout.getCurrentTab() > 0) {
                mTabLayout.setCurrentTab(0);
            }
        }
    }

    private void initViews(View view) {
        initViewPager();
    }

    private void initViewPager() {
        // Swipe paging is off, so pages change only through the tab layout or code.
        mViewPager.setScrollEnabled(false);
        // Tab width is a quarter of what px2dp returns for the screen width; for a result of 360
        // each tab is 90 and the indicator below is 22, since 22.5 is cast down.
        int width = ClickUtils.px2dp(getActivity(), (float) ClickUtils.getScreenWidth(getActivity())) / 4;
        mTabLayout.setTabWidth(width);
        mTabLayout.setIndicatorWidth((int) (width / 4f));
        mViewPager.setOffscreenPageLimit(2);
        // The titles array needs at least four entries, because indexes 0 to 3 are read below.
        String[] titles = ArrayResources.getStringArray(R.array.transaction_arrays);
        TransactionQuotesFragment marketFragment = new TransactionQuotesFragment();
        TransactionDealFragmentNew dealFragment = new TransactionDealFragmentNew();
        TransactionHavedWarehouseFragment warehouseFragment = new TransactionHavedWarehouseFragment();
        PendingOrderFragment pendingOrderFragment = new PendingOrderFragment();
        // Page order differs from construction order: 0 quotes, 1 held positions, 2 pending
        // orders, 3 deals. The verified flag and onEvent select tabs by these indexes.
        pagerBeans.add(new PagerBean(titles[0], marketFragment));
        pagerBeans.add(new PagerBean(titles[1], warehouseFragment));
        pagerBeans.add(new PagerBean(titles[2], pendingOrderFragment));
        pagerBeans.add(new PagerBean(titles[3], dealFragment));
        // Child fragment manager, so the four pages belong to this fragment rather than the
        // activity.
        TabAdapter tabAdapter = new TabAdapter(getActivity(), getChildFragmentManager(), pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 不是第一个 TAB，必须进行鉴权，否则回到 第一个 TAB
                if (position != 0) {
                    if (!AppHelper.isLoggedIn()) {
                        mTabLayout.setCurrentTab(0);
                        openActivity(LoginActivity.class);
                    }
                    // Checked again rather than joined with an else, so code 72 is sent only when
                    // a login is already present for tab 2; PendingOrderHistoryFragment reloads
                    // page 1 on 72.
                    if (AppHelper.isLoggedIn()) {
                        if (position == 2) {
                            ActivityCloseUtils.sendEvent(72);
                        }
                    }
                }
                // Sent for every tab selection, including the ones that were just redirected to
                // tab 0.
                ActivityCloseUtils.sendEvent(2);
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabUnselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forces tab 0 again while logged out; the guard stops setCurrentTab from
                // re-entering this block through further scroll callbacks.
                if (position == 0 && tabSwitchGuard == 0) {
                    tabSwitchGuard = 1;
                    if (!AppHelper.isLoggedIn()) {
                        mTabLayout.setCurrentTab(0);
                    }
                    tabSwitchGuard = 0;
                }

                // Analytics event per page; index 3 sends none.
                switch (position) {
                    case 0:
                        UmengTracker.onEvent(getContext(), UmengEnum.DEAL_MARKET_CLICK);
                        break;
                    case 1:
                        UmengTracker.onEvent(getContext(), UmengEnum.DEAL_HOLD_POSITION_CLICK);
                        break;
                    case 2:
                        UmengTracker.onEvent(getContext(), UmengEnum.DEAL_MAKE_BARGAIN);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(int eventCode, Bundle bundle) {
        super.onEvent(eventCode, bundle);
        switch (eventCode) {
            // Codes 41 and 36 both return to the first tab at once.
            case 41:
                if (mTabLayout != null) {
                    mTabLayout.setCurrentTab(0);
                }
                break;
            case 71:
                // Codes 71 and 65 select tab 2 and tab 3 after 100 ms, and the delayed task checks
                // that the tab layout is still bound.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(2);
                        }
                    }
                }, 100);
                break;
            case 65:
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(3);
                        }
                    }
                }, 100);
                break;
            case 36:
                if (mTabLayout != null) {
                    mTabLayout.setCurrentTab(0);
                }
                break;
        }
    }

}
