/*
 * Connects a HomeProductGridViewAdapter.ViewHolder to one grid cell's name, price, change, layout,
 * overlay and close-time views, and clears them on unbind. Each lookup throws if the id is missing
 * or the view has a different type. The quoted field name appears in that error.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class HomeProductGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws rather than clearing again.
   */
  private HomeProductGridViewAdapter.ViewHolder target;

  @UiThread
  public HomeProductGridViewAdapter$ViewHolder_ViewBinding(HomeProductGridViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mMarketName'", TextView.class);
    target.mMarketRoseCounter = Utils.findRequiredViewAsType(source, R.id.tv_market_rose_counter, "field 'mMarketRoseCounter'", TextView.class);
    target.mMarketCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_current_price, "field 'mMarketCurrentPrice'", TextView.class);
    target.mMarketRose = Utils.findRequiredViewAsType(source, R.id.tv_market_rose, "field 'mMarketRose'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", RelativeLayout.class);
    target.mLinMogolianLayer = Utils.findRequiredViewAsType(source, R.id.lin_mongolian_layer, "field 'mLinMogolianLayer'", LinearLayout.class);
    target.mTxtCloseTime = Utils.findRequiredViewAsType(source, R.id.txt_close_time, "field 'mTxtCloseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeProductGridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the holder is released only once.
    this.target = null;

    target.mMarketName = null;
    target.mMarketRoseCounter = null;
    target.mMarketCurrentPrice = null;
    target.mMarketRose = null;
    target.mItemLayout = null;
    target.mLinMogolianLayer = null;
    target.mTxtCloseTime = null;
  }
}
