/*
 * Looks up the activity's four required views by id in the given root view and assigns them to its
 * fields. unbind clears those fields once and throws if it is called again.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullTo_refresh_view, "field 'mPullToRefreshView'", PullToRefreshListView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.reply_edit, "field 'mInputEdit'", EditText.class);
    target.mPublishBtn = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'mPublishBtn'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshView = null;
    target.mInputEdit = null;
    target.mPublishBtn = null;
    target.mTitleBar = null;
  }
}
