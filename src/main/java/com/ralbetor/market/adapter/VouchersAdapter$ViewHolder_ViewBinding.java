/*
 * Binds the four TextViews of a VouchersAdapter row holder from a row view by id, and nulls them
 * again on unbind. Construction does the lookups, and unbind may run only once afterwards.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class VouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VouchersAdapter.ViewHolder target;

  @UiThread
  public VouchersAdapter$ViewHolder_ViewBinding(VouchersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not a TextView. The quoted
    // field name is placed in that error.
    target.txtVouchersSize = Utils.findRequiredViewAsType(source, R.id.txt_Vouchers_size, "field 'txtVouchersSize'", TextView.class);
    target.txtSizeRole = Utils.findRequiredViewAsType(source, R.id.txt_size_role, "field 'txtSizeRole'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime'", TextView.class);
    target.txtImmediatelyOrder = Utils.findRequiredViewAsType(source, R.id.txt_immediately_Order, "field 'txtImmediatelyOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVouchersSize = null;
    target.txtSizeRole = null;
    target.txtEndTime = null;
    target.txtImmediatelyOrder = null;
  }
}
