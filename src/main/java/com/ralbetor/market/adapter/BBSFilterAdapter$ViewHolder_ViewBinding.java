/*
 * Looks up the row's name text view and root layout in an inflated row, stores them in the
 * holder's fields, and clears them again on unbind. ButterKnife.bind on the holder reaches this
 * class by its name.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class BBSFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BBSFilterAdapter.ViewHolder target;

  @UiThread
  public BBSFilterAdapter$ViewHolder_ViewBinding(BBSFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'mMarketName'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSFilterAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarketName = null;
    target.mLayout = null;
  }
}
