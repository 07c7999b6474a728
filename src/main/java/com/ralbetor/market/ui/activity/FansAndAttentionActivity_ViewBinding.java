/*
 * Connects FansAndAttentionActivity's tab layout and view pager fields to their views, and routes
 * taps on the back image to onViewClicked. The back view is kept so unbind can remove its click
 * listener after nulling the fields, and a second unbind throws because the target is already
 * cleared.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

public class FansAndAttentionActivity_ViewBinding implements Unbinder {
  private FansAndAttentionActivity target;

  private View imgBackView;

  @UiThread
  public FansAndAttentionActivity_ViewBinding(final FansAndAttentionActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // Butter Knife's debouncing listener runs doClick, which forwards the tapped view to the
    // activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FansAndAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener drops its reference to the activity, which was captured through the
    // final target parameter.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
