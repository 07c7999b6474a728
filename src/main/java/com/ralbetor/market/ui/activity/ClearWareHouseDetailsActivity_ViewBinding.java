/*
 * Connects ClearWareHouseDetailsActivity's sixteen TextView fields to the views of its content
 * layout. The constructor looks up each id under the given source view, casts the view to TextView
 * and stores it in the matching field. unbind clears the stored target first and then nulls every
 * field, so a binding can be released only once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ClearWareHouseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null so the binding can tell it was
   * already released.
   */
  private ClearWareHouseDetailsActivity target;

  @UiThread
  public ClearWareHouseDetailsActivity_ViewBinding(ClearWareHouseDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing from the layout or
    // the view found is not a TextView.
    target.mKind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'mKind'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mUpsDowns = Utils.findRequiredViewAsType(source, R.id.tv_ups_downs, "field 'mUpsDowns'", TextView.class);
    target.mProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_profit_loss, "field 'mProfitLoss'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mCost'", TextView.class);
    target.mOpenPositionTime = Utils.findRequiredViewAsType(source, R.id.tv_open_position_time, "field 'mOpenPositionTime'", TextView.class);
    target.mDetailUpsDowns = Utils.findRequiredViewAsType(source, R.id.tv_detail_ups_downs, "field 'mDetailUpsDowns'", TextView.class);
    target.mDetailCost = Utils.findRequiredViewAsType(source, R.id.tv_detail_cost, "field 'mDetailCost'", TextView.class);
    target.mDetailOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_price, "field 'mDetailOpenPrice'", TextView.class);
    target.mDetailOpenType = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_type, "field 'mDetailOpenType'", TextView.class);
    target.mDetailOpenServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_service_charge, "field 'mDetailOpenServiceCharge'", TextView.class);
    target.mDetailBuyType = Utils.findRequiredViewAsType(source, R.id.tv_detail_buy_type, "field 'mDetailBuyType'", TextView.class);
    target.mCloseMoney = Utils.findRequiredViewAsType(source, R.id.tv_close_money, "field 'mCloseMoney'", TextView.class);
    target.mCloseServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_close_service_charge, "field 'mCloseServiceCharge'", TextView.class);
    target.mCloseType = Utils.findRequiredViewAsType(source, R.id.tv_close_type, "field 'mCloseType'", TextView.class);
    target.mCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'mCloseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearWareHouseDetailsActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKind = null;
    target.mPrice = null;
    target.mUpsDowns = null;
    target.mProfitLoss = null;
    target.mCost = null;
    target.mOpenPositionTime = null;
    target.mDetailUpsDowns = null;
    target.mDetailCost = null;
    target.mDetailOpenPrice = null;
    target.mDetailOpenType = null;
    target.mDetailOpenServiceCharge = null;
    target.mDetailBuyType = null;
    target.mCloseMoney = null;
    target.mCloseServiceCharge = null;
    target.mCloseType = null;
    target.mCloseTime = null;
  }
}
