/*
 * Connects TransactionHavedWarehouseFragment's fields to views in a source view, and sends clicks
 * on txt_once_dismissal and txt_Recharge to the fragment's onClick. The constructor binds five
 * fields and two click listeners. unbind clears them all and may be called only once.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class TransactionHavedWarehouseFragment_ViewBinding implements Unbinder {
  private TransactionHavedWarehouseFragment target;

  private View viewTxtOnceDismissal;

  private View viewTxtRecharge;

  @UiThread
  public TransactionHavedWarehouseFragment_ViewBinding(final TransactionHavedWarehouseFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.txt_Available_money = Utils.findRequiredViewAsType(source, R.id.txt_Available_money, "field 'txt_Available_money'", TextView.class);
    target.txtAllFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_all_floating_money, "field 'txtAllFloatingMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_once_dismissal, "field 'txtOnceDismissal' and method 'onClick'");
    target.txtOnceDismissal = Utils.castView(view, R.id.txt_once_dismissal, "field 'txtOnceDismissal'", TextView.class);
    viewTxtOnceDismissal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtAllMoney = Utils.findRequiredViewAsType(source, R.id.txt_all_money, "field 'txtAllMoney'", TextView.class);
    // txt_Recharge has no field on the target. The view is kept here only for its click listener,
    // so unbind removes the listener but nulls no field for it.
    view = Utils.findRequiredView(source, R.id.txt_Recharge, "method 'onClick'");
    viewTxtRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHavedWarehouseFragment target = this.target;
    // Throws on a second call, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.txt_Available_money = null;
    target.txtAllFloatingMoney = null;
    target.txtOnceDismissal = null;
    target.txtAllMoney = null;

    // Detaching both listeners means the views no longer reach the fragment.
    viewTxtOnceDismissal.setOnClickListener(null);
    viewTxtOnceDismissal = null;
    viewTxtRecharge.setOnClickListener(null);
    viewTxtRecharge = null;
  }
}
