/*
 * Builds three tabs of beginner articles, each a BeginnersFragment given its category number, and
 * joins a pager and a sliding tab bar over them. The tab order follows the order in which
 * pagerItems is filled.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.ui.trade.BeginnersFragment;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手学堂: one tab of beginner articles per category 17, 18 and 19.
 */
public class BeginnersActivity extends BaseActivity {
    private List<PagerBean> pagerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginners);
        pagerItems.add(new PagerBean("新手入门", newPage(17)));
        pagerItems.add(new PagerBean("交易技巧", newPage(18)));
        pagerItems.add(new PagerBean("行情分析", newPage(19)));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), pagerItems));
        ((SlidingTabLayout) findViewById(R.id.tab_layout)).setViewPager(viewPager);
    }

    /**
     * Makes one page per call, so each tab gets its own fragment instance.
     */
    private BeginnersFragment newPage(int beginnersType) {
        BeginnersFragment fragment = new BeginnersFragment();
        Bundle bundle = new Bundle();
        // The category is set as a fragment argument rather than a constructor value, so it is
        // kept when the system re-creates the fragment.
        bundle.putInt("home_beginners", beginnersType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
