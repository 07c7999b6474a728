/*
 * Feeds a tab pager with fragments and titles taken from a list of PagerBean items, one page per
 * item in list order. saveState returns null, so this adapter hands the pager no saved state.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralbetor.market.entity.PagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：tablayout的adapter
 */

public class TabAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<PagerBean> pagerBeans = new ArrayList<>();


    public TabAdapter(Context context, FragmentManager fm, List<PagerBean> pagerBeans) {
        super(fm);
        this.context = context;
        // The given list is stored as is and replaces the empty default. getCount, getItem and
        // getPageTitle all index straight into it.
        this.pagerBeans = pagerBeans;

    }

    @Override
    public Fragment getItem(int position) {
        // The fragment instance held in the bean is returned directly, not created here.
        return pagerBeans.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pagerBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerBeans.get(position).title;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
