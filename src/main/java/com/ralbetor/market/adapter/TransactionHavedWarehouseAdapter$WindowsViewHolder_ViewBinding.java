/*
 * Fills the seven TextView fields of TransactionHavedWarehouseAdapter.WindowsViewHolder from a
 * given row view and clears them again. It works the same way as the row holder's binding: the
 * constructor looks up each required id and type, and unbind nulls the fields once.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class TransactionHavedWarehouseAdapter$WindowsViewHolder_ViewBinding implements Unbinder {
  private TransactionHavedWarehouseAdapter.WindowsViewHolder holder;

  @UiThread
  public TransactionHavedWarehouseAdapter$WindowsViewHolder_ViewBinding(TransactionHavedWarehouseAdapter.WindowsViewHolder holder,
      View view) {
    // If any id is missing or the view is not a TextView, findRequiredViewAsType throws during
    // this constructor.
    this.holder = holder;

    holder.txtFlag = Utils.findRequiredViewAsType(view, R.id.txt_flag, "field 'txtFlag'", TextView.class);
    holder.txtHavedCost = Utils.findRequiredViewAsType(view, R.id.txt_haved_cost, "field 'txtHavedCost'", TextView.class);
    holder.txtHavedPrice = Utils.findRequiredViewAsType(view, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    holder.txtUnivalent = Utils.findRequiredViewAsType(view, R.id.txt_univalent, "field 'txtUnivalent'", TextView.class);
    holder.txtFee = Utils.findRequiredViewAsType(view, R.id.txt_fee, "field 'txtFee'", TextView.class);
    holder.txtBuyType = Utils.findRequiredViewAsType(view, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    holder.txtOpenTime = Utils.findRequiredViewAsType(view, R.id.txt_open_time, "field 'txtOpenTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHavedWarehouseAdapter.WindowsViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder first makes any second unbind throw the exception above.
    this.holder = null;

    holder.txtFlag = null;
    holder.txtHavedCost = null;
    holder.txtHavedPrice = null;
    holder.txtUnivalent = null;
    holder.txtFee = null;
    holder.txtBuyType = null;
    holder.txtOpenTime = null;
  }
}
