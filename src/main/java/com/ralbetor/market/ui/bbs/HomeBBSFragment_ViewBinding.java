/*
 * Binds HomeBBSFragment's annotated fields to views found under a source view. It routes clicks on
 * the publish, message and sign views to onViewClicked through debouncing listeners. The three
 * clickable views are kept so unbind can detach their listeners. unbind nulls the fragment's
 * fields and works only once.
 */
package com.ralbetor.market.ui.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

public class HomeBBSFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private HomeBBSFragment target;

  private View publishView;

  private View messageView;

  private View signView;

  @UiThread
  public HomeBBSFragment_ViewBinding(final HomeBBSFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
    target.mTvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTvMessageCount'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTag'", TextView.class);
    View view;
    // The publish view serves as both a field and a click target, so it is looked up once, cast
    // for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.img_publish, "field 'mImgActivity' and method 'onViewClicked'");
    target.mImgActivity = Utils.castView(view, R.id.img_publish, "field 'mImgActivity'", ImageView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sign, "method 'onViewClicked'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBBSFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvMessageCount = null;
    target.mTag = null;
    target.mImgActivity = null;

    // Removing the listeners drops their references to the fragment.
    publishView.setOnClickListener(null);
    publishView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    signView.setOnClickListener(null);
    signView = null;
  }
}
