/*
 * Connects BusinessCalendarActivity to its layout. ButterKnife.bind builds this object, whose
 * constructor looks up R.id.recyclerView in source as a RecyclerView and stores it in
 * mRecyclerView; unbind clears that field again.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class BusinessCalendarActivity_ViewBinding implements Unbinder {
  private BusinessCalendarActivity target;

  @UiThread
  public BusinessCalendarActivity_ViewBinding(BusinessCalendarActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCalendarActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
