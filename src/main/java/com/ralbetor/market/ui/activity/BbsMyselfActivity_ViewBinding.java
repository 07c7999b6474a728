/*
 * Looks up the profile views of BbsMyselfActivity in a source view and writes them into the
 * activity's fields. It then attaches one debounced click listener per id in CLICKED, each
 * forwarding to onViewClicked. unbind reverses both steps and may run only once. iv_icon,
 * layout_attention and textView_concern are each bound to a field and also listened to for clicks.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

/**
 * Binds BbsMyselfActivity's header, counts, follow button, tabs and pager, and routes the back,
 * avatar, fans, following and follow clicks to onViewClicked.
 */
public class BbsMyselfActivity_ViewBinding implements Unbinder {
  /**
   * clickedViews is filled in this same order, so the same index names the same view in both
   * arrays.
   */
  private static final int[] CLICKED = {R.id.iv_back, R.id.iv_icon, R.id.layout_fans, R.id.layout_attention, R.id.textView_concern};

  private BbsMyselfActivity target;

  private View[] clickedViews = new View[CLICKED.length];

  @UiThread
  public BbsMyselfActivity_ViewBinding(final BbsMyselfActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout change fails here, at bind time.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mPostNum = Utils.findRequiredViewAsType(source, R.id.post_num, "field 'mPostNum'", TextView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'mFansNum'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTextViewConcern = Utils.findRequiredViewAsType(source, R.id.textView_concern, "field 'mTextViewConcern'", TextView.class);
    target.mRootBg = Utils.findRequiredViewAsType(source, R.id.layout_attention, "field 'mRootBg'", LinearLayout.class);
    for (int i = 0; i < CLICKED.length; i++) {
      clickedViews[i] = Utils.findRequiredView(source, CLICKED[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops clicks that follow the first one before the main thread's
      // next pass, so a quick double tap calls onViewClicked once.
      clickedViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BbsMyselfActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mNickname = null;
    target.mPostNum = null;
    target.mFansNum = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mTextViewConcern = null;
    target.mRootBg = null;

    for (int i = 0; i < clickedViews.length; i++) {
      // Listeners are removed before the references are dropped, so the views no longer hold the
      // activity.
      clickedViews[i].setOnClickListener(null);
      clickedViews[i] = null;
    }
  }
}
