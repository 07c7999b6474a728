/*
 * Binds and releases the tab layout and content pager used by PendingOrderFragment, looked up by
 * their layout ids.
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

public class PendingOrderFragment_ViewBinding implements Unbinder
{
    private PendingOrderFragment target;

    @UiThread
    public PendingOrderFragment_ViewBinding(PendingOrderFragment target, View source)
    {
        this.target = target;

        // The pager is found under content_vp, not viewPager, so it must match the pending-order
        // layout's id.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mViewPager'", ViewPagerEx.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PendingOrderFragment target = this.target;
        // A second unbind throws; otherwise target is released before both fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
