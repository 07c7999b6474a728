/*
 * Binds the two TextViews of a RechargeSizeSelectAdapter row holder from a row view and clears
 * them again on unbind. The constructor does the lookup, and unbind may run only once after it.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class RechargeSizeSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeSizeSelectAdapter.ViewHolder target;

  @UiThread
  public RechargeSizeSelectAdapter$ViewHolder_ViewBinding(RechargeSizeSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or is not a TextView, and the
    // quoted field name goes into that error message.
    target.mTxtSizeMoney = Utils.findRequiredViewAsType(source, R.id.txt_size_money, "field 'mTxtSizeMoney'", TextView.class);
    target.mActivityTag = Utils.findRequiredViewAsType(source, R.id.tv_activity_tag, "field 'mActivityTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSizeSelectAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtSizeMoney = null;
    target.mActivityTag = null;
  }
}
