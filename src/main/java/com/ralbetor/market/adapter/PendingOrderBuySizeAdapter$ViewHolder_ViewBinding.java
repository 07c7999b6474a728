/*
 * Attaches the single size label of a `PendingOrderBuySizeAdapter.ViewHolder` to its view in a
 * row, and detaches it on `unbind`.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class PendingOrderBuySizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PendingOrderBuySizeAdapter.ViewHolder target;

  @UiThread
  public PendingOrderBuySizeAdapter$ViewHolder_ViewBinding(PendingOrderBuySizeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws `IllegalStateException` if the row has no `txt_buy_size` TextView.
    target.mTxtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'mTxtBuySize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderBuySizeAdapter.ViewHolder target = this.target;
    // A repeated `unbind` throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtBuySize = null;
  }
}
