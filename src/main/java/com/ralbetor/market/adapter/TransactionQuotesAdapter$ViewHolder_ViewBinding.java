/*
 * Binds the four TextViews of a TransactionQuotesAdapter row holder by id from the row view, and
 * nulls them on unbind. The constructor must run first, and unbind may be called only once.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class TransactionQuotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionQuotesAdapter.ViewHolder target;

  @UiThread
  public TransactionQuotesAdapter$ViewHolder_ViewBinding(TransactionQuotesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView. The quoted field name
    // appears in that error.
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtCurrentPrice = Utils.findRequiredViewAsType(source, R.id.txt_current_price, "field 'txtCurrentPrice'", TextView.class);
    target.txtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'txtQuoteChange'", TextView.class);
    target.txtAddtype = Utils.findRequiredViewAsType(source, R.id.txt_add_type, "field 'txtAddtype'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionQuotesAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProductName = null;
    target.txtCurrentPrice = null;
    target.txtQuoteChange = null;
    target.txtAddtype = null;
  }
}
