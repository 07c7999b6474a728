/*
 * Connects a PendingOrderInAdapter.ViewHolder to the sixteen views of one pending-order row and
 * releases them again. ButterKnife.bind(this, v) in the holder's constructor reaches this class by
 * its name, so the constructor runs once per inflated row and fills each field from the row's view
 * tree. unbind nulls the stored target first and then every field, so the holder keeps no view
 * references afterwards. The object supports a single unbind.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class PendingOrderInAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private PendingOrderInAdapter.ViewHolder target;

  @UiThread
  public PendingOrderInAdapter$ViewHolder_ViewBinding(PendingOrderInAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's class. A missing id or a
    // view of another class throws, and the quoted field name appears in that error message.
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.relTop = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'relTop'", RelativeLayout.class);
    target.txtSuspendPrice = Utils.findRequiredViewAsType(source, R.id.txt_suspendPrice, "field 'txtSuspendPrice'", TextView.class);
    target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
    target.relBuyTypeProfit = Utils.findRequiredViewAsType(source, R.id.rel_buy_type_profit, "field 'relBuyTypeProfit'", RelativeLayout.class);
    target.imageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'imageHavedTraVoucher'", ImageView.class);
    target.txtCancelPendingorder = Utils.findRequiredViewAsType(source, R.id.txt_cancel_pendingorder, "field 'txtCancelPendingorder'", TextView.class);
    target.txtOpeningCost = Utils.findRequiredViewAsType(source, R.id.txt_opening_cost, "field 'txtOpeningCost'", TextView.class);
    target.txtCloseFee = Utils.findRequiredViewAsType(source, R.id.txt_close_fee, "field 'txtCloseFee'", TextView.class);
    target.txtOpeningDeviation = Utils.findRequiredViewAsType(source, R.id.txt_opening_deviation, "field 'txtOpeningDeviation'", TextView.class);
    target.txtPendorderTime = Utils.findRequiredViewAsType(source, R.id.txt_pendorder_time, "field 'txtPendorderTime'", TextView.class);
    target.txtProfitLoss = Utils.findRequiredViewAsType(source, R.id.txt_profit_loss, "field 'txtProfitLoss'", TextView.class);
    target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'txtProductPrice'", TextView.class);
    target.txtFloatSize = Utils.findRequiredViewAsType(source, R.id.txt_float_size, "field 'txtFloatSize'", TextView.class);
    target.txtVolatility = Utils.findRequiredViewAsType(source, R.id.txt_volatility, "field 'txtVolatility'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderInAdapter.ViewHolder target = this.target;
    // A second call fails fast instead of clearing a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself drops its reference to the holder.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to one list needs the
    // matching line in the other.
    target.txtProductName = null;
    target.relTop = null;
    target.txtSuspendPrice = null;
    target.txtBuyType = null;
    target.txtBuySize = null;
    target.relBuyTypeProfit = null;
    target.imageHavedTraVoucher = null;
    target.txtCancelPendingorder = null;
    target.txtOpeningCost = null;
    target.txtCloseFee = null;
    target.txtOpeningDeviation = null;
    target.txtPendorderTime = null;
    target.txtProfitLoss = null;
    target.txtProductPrice = null;
    target.txtFloatSize = null;
    target.txtVolatility = null;
  }
}
