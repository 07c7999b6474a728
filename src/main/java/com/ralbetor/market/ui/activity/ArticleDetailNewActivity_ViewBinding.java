/*
 * Binds ArticleDetailNewActivity's list and title bar fields to views under source and clears them
 * in unbind; ButterKnife.bind finds this class by name, and a missing or wrongly typed id makes
 * findRequiredViewAsType throw.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

public class ArticleDetailNewActivity_ViewBinding implements Unbinder {
  private ArticleDetailNewActivity target;

  @UiThread
  public ArticleDetailNewActivity_ViewBinding(ArticleDetailNewActivity target, View source) {
    this.target = target;

    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullTo_refresh_view, "field 'mPullToRefreshView'", PullToRefreshListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailNewActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.mTitleBar = null;
  }
}
