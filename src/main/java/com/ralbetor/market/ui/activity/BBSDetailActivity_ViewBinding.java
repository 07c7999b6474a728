/*
 * Binds nine BBSDetailActivity fields to views under source and routes clicks on the reply box,
 * publish button and heart icon to the activity's onViewClicked through DebouncingOnClickListener.
 * Those three views are also kept in fields so unbind can remove their listeners after nulling the
 * activity's fields, and unbind may run only once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

public class BBSDetailActivity_ViewBinding implements Unbinder {
  private BBSDetailActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View replyEditView;
  private View publishView;
  private View heartView;

  @UiThread
  public BBSDetailActivity_ViewBinding(BBSDetailActivity target, View source) {
    this.target = target;

    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullTo_refresh_view, "field 'mPullToRefreshView'", PullToRefreshListView.class);
    // One local is reused for each clickable view: found, cast into its field, stored, then given
    // a listener.
    View view;
    // The description names both the field and the method, so a missing id reports both in the
    // exception.
    view = Utils.findRequiredView(source, R.id.reply_edit, "field 'mInputEdit' and method 'onViewClicked'");
    target.mInputEdit = Utils.castView(view, R.id.reply_edit, "field 'mInputEdit'", TextView.class);
    replyEditView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one's reset has run
    // on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mPublishBtn' and method 'onViewClicked'");
    target.mPublishBtn = Utils.castView(view, R.id.btn_publish, "field 'mPublishBtn'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.reply_num, "field 'mTvCommentNum'", TextView.class);
    target.praiseNum = Utils.findRequiredViewAsType(source, R.id.support_num, "field 'praiseNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_heart, "field 'mHeart' and method 'onViewClicked'");
    target.mHeart = Utils.castView(view, R.id.iv_heart, "field 'mHeart'", ImageView.class);
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mDetailLoading = Utils.findRequiredViewAsType(source, R.id.detail_loading, "field 'mDetailLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.mInputEdit = null;
    target.mPublishBtn = null;
    target.mTitleBar = null;
    target.mTvCommentNum = null;
    target.praiseNum = null;
    target.mHeart = null;
    target.mBottomLayout = null;
    target.mDetailLoading = null;

    // Listeners are removed so these views no longer reach the activity through their click
    // handlers after unbind.
    replyEditView.setOnClickListener(null);
    replyEditView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    heartView.setOnClickListener(null);
    heartView = null;
  }
}
