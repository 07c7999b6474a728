/*
 * Wires TransactionQuotesFragment to its layout. The constructor looks up the list view and
 * attaches click listeners to the recharge text and the market analysis block, both routed to
 * onViewClicked; unbind detaches them. The lookups use findRequiredView, which throws when an id
 * is missing from the source view. unbind works once; a second call throws because target has
 * already been cleared.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class TransactionQuotesFragment_ViewBinding implements Unbinder {
  private TransactionQuotesFragment target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View marketAnalysisView;

  private View rechargeView;

  @UiThread
  public TransactionQuotesFragment_ViewBinding(final TransactionQuotesFragment target, View source) {
    this.target = target;

    View view;
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.txt_Recharge, "method 'onViewClicked'");
    rechargeView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // dispatched, before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_goto_market_analysis, "method 'onViewClicked'");
    marketAnalysisView = view;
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
    TransactionQuotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
    marketAnalysisView.setOnClickListener(null);
    marketAnalysisView = null;
  }
}
