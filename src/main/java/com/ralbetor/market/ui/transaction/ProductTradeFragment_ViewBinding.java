/*
 * Wires ProductTradeFragment to its layout: fifteen fields are looked up by id and cast to their
 * declared types, and four views (the warehouse row, the minute area, and the buy-up and buy-low
 * rows) send clicks to the single onViewClicked, which must tell them apart by the clicked view.
 * The constructor runs on the UI thread with the inflated root, and unbind reverses it once.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ProductTradeFragment_ViewBinding implements Unbinder {
  private ProductTradeFragment target;

  /**
   * References to the clickable views are kept only so unbind can detach their listeners.
   */
  private View linWarehouseView;

  private View ffMinuteEaraView;

  private View linBuyUpView;

  private View linBuyLowView;

  /**
   * Each lookup throws an IllegalStateException naming the field or method if its id is missing
   * from the layout or has the wrong type.
   */
  @UiThread
  public ProductTradeFragment_ViewBinding(final ProductTradeFragment target, View source) {
    this.target = target;

    View view;
    target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
    target.txtChangePrice = Utils.findRequiredViewAsType(source, R.id.txt_change_price, "field 'txtChangePrice'", TextView.class);
    target.txtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'txtQuoteChange'", TextView.class);
    target.txtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'txtHighestPrice'", TextView.class);
    target.txtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'txtLowestPrice'", TextView.class);
    target.txtNoHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.txt_no_haved_warehouse, "field 'txtNoHavedWarehouse'", TextView.class);
    target.linHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.lin_haved_warehouse, "field 'linHavedWarehouse'", LinearLayout.class);
    // The warehouse row is found once and serves both as the linWarehouse field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.lin_warehouse, "field 'linWarehouse' and method 'onViewClicked'");
    target.linWarehouse = Utils.castView(view, R.id.lin_warehouse, "field 'linWarehouse'", LinearLayout.class);
    linWarehouseView = view;
    // DebouncingOnClickListener drops a click that arrives while another bound click is still
    // being handled, so rapid taps do not trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
    target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
    target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_FloatingMoney, "field 'txtFloatingMoney'", TextView.class);
    target.txtSelectNum = Utils.findRequiredViewAsType(source, R.id.txt_select_num, "field 'txtSelectNum'", TextView.class);
    target.mLinCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'mLinCoupon'", LinearLayout.class);
    target.imageTransactionCouponOne = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_one, "field 'imageTransactionCouponOne'", ImageView.class);
    target.imageTransactionCouponTwo = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_two, "field 'imageTransactionCouponTwo'", ImageView.class);
    // The minute area and both buy rows have no field on the fragment; they only route clicks.
    view = Utils.findRequiredView(source, R.id.ff_minute_eara, "method 'onViewClicked'");
    ffMinuteEaraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_buy_up, "method 'onViewClicked'");
    linBuyUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_buy_low, "method 'onViewClicked'");
    linBuyLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls target first, so a second call throws; then clears all fifteen fields and removes the
   * four listeners so the views no longer point back at the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLatestPrice = null;
    target.txtChangePrice = null;
    target.txtQuoteChange = null;
    target.txtHighestPrice = null;
    target.txtLowestPrice = null;
    target.txtNoHavedWarehouse = null;
    target.linHavedWarehouse = null;
    target.linWarehouse = null;
    target.txtBuyUpNumPercentage = null;
    target.txtBuyLowNumPercentage = null;
    target.txtFloatingMoney = null;
    target.txtSelectNum = null;
    target.mLinCoupon = null;
    target.imageTransactionCouponOne = null;
    target.imageTransactionCouponTwo = null;

    linWarehouseView.setOnClickListener(null);
    linWarehouseView = null;
    ffMinuteEaraView.setOnClickListener(null);
    ffMinuteEaraView = null;
    linBuyUpView.setOnClickListener(null);
    linBuyUpView = null;
    linBuyLowView.setOnClickListener(null);
    linBuyLowView = null;
  }
}
