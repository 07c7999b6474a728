/*
 * Wires the views of one closed-order row to the fields of DealCloseWareHouseAdapter.ViewHolder
 * and later clears them. The constructor looks up each view in the inflated row by its ID and
 * stores it in the holder. unbind nulls the same fields and refuses a second call.
 * ButterKnife.bind in the holder reaches this constructor, so every ID used here must exist in the
 * row layout.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class DealCloseWareHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and cleared. unbind sets it to null so that a second unbind can
   * be detected.
   */
  private DealCloseWareHouseAdapter.ViewHolder target;

  /**
   * Runs on the UI thread with source as the row root. Every lookup must succeed before the holder
   * is usable.
   */
  @UiThread
  public DealCloseWareHouseAdapter$ViewHolder_ViewBinding(DealCloseWareHouseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    target.txtClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_close_price, "field 'txtClosePrice'", TextView.class);
    target.txtCloseTime = Utils.findRequiredViewAsType(source, R.id.txt_close_time, "field 'txtCloseTime'", TextView.class);
    target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    target.txtInCome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtInCome'", TextView.class);
    target.txtYuan = Utils.findRequiredViewAsType(source, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
    target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
    target.tvDetailCost = Utils.findRequiredViewAsType(source, R.id.tv_detail_cost, "field 'tvDetailCost'", TextView.class);
    target.tvCloseType = Utils.findRequiredViewAsType(source, R.id.tv_close_type, "field 'tvCloseType'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_position_time, "field 'tvOpenTime'", TextView.class);
    target.tvBugType = Utils.findRequiredViewAsType(source, R.id.tv_detail_buy_type, "field 'tvBugType'", TextView.class);
    target.tvCloseFee = Utils.findRequiredViewAsType(source, R.id.tv_close_fee, "field 'tvCloseFee'", TextView.class);
    // The detail panel is a LinearLayout, unlike the text fields around it, so its expected class
    // differs.
    target.mLineDetiled = Utils.findRequiredViewAsType(source, R.id.line_detailed, "field 'mLineDetiled'", LinearLayout.class);
    target.txtLookDetailed = Utils.findRequiredViewAsType(source, R.id.txt_look_detailed, "field 'txtLookDetailed'", TextView.class);
    target.txtCloseDetail = Utils.findRequiredViewAsType(source, R.id.txt_close_detail, "field 'txtCloseDetail'", TextView.class);
    target.txtClseTimeTop = Utils.findRequiredViewAsType(source, R.id.txt_close_time_top, "field 'txtClseTimeTop'", TextView.class);
    // The voucher marker is bound as an ImageView.
    target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
    target.tvHoldFee = Utils.findRequiredViewAsType(source, R.id.tv_hold_fee, "field 'tvHoldFee'", TextView.class);
  }

  /**
   * Releases the holder's view references and may succeed only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    DealCloseWareHouseAdapter.ViewHolder target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so a field added there must also be
    // cleared here.
    target.txtProductName = null;
    target.txtHavedPrice = null;
    target.txtClosePrice = null;
    target.txtCloseTime = null;
    target.txtBuyType = null;
    target.txtInCome = null;
    target.txtYuan = null;
    target.txtBuySize = null;
    target.tvDetailCost = null;
    target.tvCloseType = null;
    target.tvOpenTime = null;
    target.tvBugType = null;
    target.tvCloseFee = null;
    target.mLineDetiled = null;
    target.txtLookDetailed = null;
    target.txtCloseDetail = null;
    target.txtClseTimeTop = null;
    target.mImageHavedTraVoucher = null;
    target.tvHoldFee = null;
  }
}
