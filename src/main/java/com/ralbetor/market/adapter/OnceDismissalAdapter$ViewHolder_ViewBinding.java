/*
 * Connects each view field of an `OnceDismissalAdapter.ViewHolder` to its view in an inflated row,
 * and later clears those fields. The constructor performs the lookups once. `unbind` reverses them
 * and can run only once per binding.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class OnceDismissalAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by `unbind`, which marks this binding as
   * spent.
   */
  private OnceDismissalAdapter.ViewHolder target;

  @UiThread
  public OnceDismissalAdapter$ViewHolder_ViewBinding(OnceDismissalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws `IllegalStateException` if the id is absent from `source` or
    // the view has a different type. The quoted field name appears in that message. The row layout
    // must therefore contain all eleven ids.
    target.mFees = Utils.findRequiredViewAsType(source, R.id.txt_fees, "field 'mFees'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
    target.txtProductFloatingProfitOrLoss = Utils.findRequiredViewAsType(source, R.id.txt_product_floating_profit_or_loss, "field 'txtProductFloatingProfitOrLoss'", TextView.class);
    target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_, "field 'mCheckBox'", CheckBox.class);
    target.mLinHeader = Utils.findRequiredViewAsType(source, R.id.lin_header, "field 'mLinHeader'", LinearLayout.class);
    target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
    target.txtYuan = Utils.findRequiredViewAsType(source, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnceDismissalAdapter.ViewHolder target = this.target;
    // A second `unbind` on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding is already marked
    // spent when that work begins.
    this.target = null;

    target.mFees = null;
    target.txtProductName = null;
    target.txtHavedPrice = null;
    target.txtLatestPrice = null;
    target.txtProductFloatingProfitOrLoss = null;
    target.mImageHavedTraVoucher = null;
    target.mCheckBox = null;
    target.mLinHeader = null;
    target.txtBuyType = null;
    target.txtBuySize = null;
    target.txtYuan = null;
  }
}
