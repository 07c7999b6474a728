/*
 * Binds BBSMessageActivity's tab strip, pager and title bar to views under source and nulls them
 * in unbind; a missing or wrongly typed view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

public class BBSMessageActivity_ViewBinding implements Unbinder {
  private BBSMessageActivity target;

  @UiThread
  public BBSMessageActivity_ViewBinding(BBSMessageActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ly_tabs, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_message_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ly_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleBar = null;
  }
}
