/*
 * Connects TransactionDealFragmentNew's annotated fields to views found in a source view, and
 * routes clicks on the two date labels to its onViewClicked. The constructor looks up each
 * required view by id and assigns it to the target. unbind reverses this once, nulling the fields
 * and removing the click listeners.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class TransactionDealFragmentNew_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private TransactionDealFragmentNew target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewTxtStartData;

  private View viewTxtEndData;

  @UiThread
  public TransactionDealFragmentNew_ViewBinding(final TransactionDealFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // description string names the field in that failure.
    target.txtDataGoto = Utils.findRequiredViewAsType(source, R.id.txt_data_goto, "field 'txtDataGoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_start_data, "field 'txtStartData' and method 'onViewClicked'");
    target.txtStartData = Utils.castView(view, R.id.txt_start_data, "field 'txtStartData'", TextView.class);
    viewTxtStartData = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClicked,
    // which also runs its own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_data, "field 'txtEndData' and method 'onViewClicked'");
    target.txtEndData = Utils.castView(view, R.id.txt_end_data, "field 'txtEndData'", TextView.class);
    viewTxtEndData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mListView'", PullToRefreshListView.class);
    target.txtAllProfitLoss = Utils.findRequiredViewAsType(source, R.id.txt_all_Profit_loss, "field 'txtAllProfitLoss'", TextView.class);
    target.txtNums = Utils.findRequiredViewAsType(source, R.id.txt_nums, "field 'txtNums'", TextView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.home_bottom_empty_tv, "field 'mEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDealFragmentNew target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDataGoto = null;
    target.txtStartData = null;
    target.txtEndData = null;
    target.mListView = null;
    target.txtAllProfitLoss = null;
    target.txtNums = null;
    target.mEmpty = null;
    target.mEmptyLayout = null;

    // The listeners are removed so the views no longer reach the fragment.
    viewTxtStartData.setOnClickListener(null);
    viewTxtStartData = null;
    viewTxtEndData.setOnClickListener(null);
    viewTxtEndData = null;
  }
}
