/*
 * Connects PendingOrderInFragment's three annotated view fields to views in its inflated layout by
 * id and type, and clears them again on unbind.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class PendingOrderInFragment_ViewBinding implements Unbinder {
  private PendingOrderInFragment target;

  /**
   * Must run on the UI thread with the layout root; ButterKnife's findRequiredViewAsType throws an
   * IllegalStateException if an id is absent.
   */
  @UiThread
  public PendingOrderInFragment_ViewBinding(PendingOrderInFragment target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.txtEmptyContent = Utils.findRequiredViewAsType(source, R.id.txt_empty_content, "field 'txtEmptyContent'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws. Afterwards the fragment's
   * three view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PendingOrderInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.txtEmptyContent = null;
    target.linEmpty = null;
  }
}
