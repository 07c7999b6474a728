/*
 * Binds the tab strip and pager of ProfitLossActivity from the source view, throwing if either id
 * is absent; unbind sets both fields to null. A second unbind throws because target has already
 * been cleared.
 */
package com.ralbetor.market.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

public class ProfitLossActivity_ViewBinding implements Unbinder {
  private ProfitLossActivity target;

  @UiThread
  public ProfitLossActivity_ViewBinding(ProfitLossActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitLossActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
