/*
 * Binds and releases the tab layout and the view pager for HomeTransactionFragment, matching the
 * ids in its @BindView fields.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

public class HomeTransactionFragment_ViewBinding implements Unbinder
{
    private HomeTransactionFragment target;

    @UiThread
    public HomeTransactionFragment_ViewBinding(HomeTransactionFragment target, View source)
    {
        this.target = target;

        // Each lookup finds the view by id, casts it to the field type, and reports a missing view
        // under the named field.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        HomeTransactionFragment target = this.target;
        // Unbinding twice throws; target is dropped first, then both view fields are nulled so the
        // fragment holds no stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
