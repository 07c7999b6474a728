/*
 * Connects the five views of one held-order row in the window list to
 * HavedwarehouseWindowAdapterNew.ViewHolder and releases them later. The constructor looks up each
 * view by ID in the row and fails if one is missing or of the wrong class. unbind nulls the same
 * fields and throws if called a second time.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class HavedwarehouseWindowAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private HavedwarehouseWindowAdapterNew.ViewHolder target;

  @UiThread
  public HavedwarehouseWindowAdapterNew$ViewHolder_ViewBinding(HavedwarehouseWindowAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    target.imageChecked = Utils.findRequiredViewAsType(source, R.id.image_checked, "field 'imageChecked'", ImageView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_floating_money, "field 'txtFloatingMoney'", TextView.class);
    // The field name differs from the ID here, so an error message would name mBuySize while the
    // lookup uses txt_buy_size.
    target.mBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'mBuySize'", TextView.class);
    target.mTxtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'mTxtBuyType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HavedwarehouseWindowAdapterNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageChecked = null;
    target.txtHavedPrice = null;
    target.txtFloatingMoney = null;
    target.mBuySize = null;
    target.mTxtBuyType = null;
  }
}
