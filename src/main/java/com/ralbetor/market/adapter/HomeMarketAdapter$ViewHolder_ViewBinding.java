/*
 * Copies the five views of a market cell into a HomeMarketAdapter.ViewHolder, and nulls them again
 * on unbind, which may be called only once. Each lookup throws if its id is missing under source
 * or the view is not a TextView.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class HomeMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, so a null value means unbind already
   * ran.
   */
  private HomeMarketAdapter.ViewHolder target;

  @UiThread
  public HomeMarketAdapter$ViewHolder_ViewBinding(HomeMarketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mMarketName'", TextView.class);
    target.mMarketRoseCounter = Utils.findRequiredViewAsType(source, R.id.tv_market_rose_counter, "field 'mMarketRoseCounter'", TextView.class);
    target.mMarketCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_current_price, "field 'mMarketCurrentPrice'", TextView.class);
    target.mMarketRose = Utils.findRequiredViewAsType(source, R.id.tv_market_rose, "field 'mMarketRose'", TextView.class);
    target.mTxtAddType = Utils.findRequiredViewAsType(source, R.id.txt_add_type, "field 'mTxtAddType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMarketAdapter.ViewHolder target = this.target;
    // The reference is read and then nulled before the fields are cleared, which makes any second
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarketName = null;
    target.mMarketRoseCounter = null;
    target.mMarketCurrentPrice = null;
    target.mMarketRose = null;
    target.mTxtAddType = null;
  }
}
