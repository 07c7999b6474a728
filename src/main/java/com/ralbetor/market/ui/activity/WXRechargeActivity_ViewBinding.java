/*
 * Connects WXRechargeActivity's image and description fields and its complete-button click to a
 * view tree, and later clears them. The constructor assigns both fields, failing if either view is
 * absent or of the wrong type. The button is looked up only to attach a debouncing listener that
 * calls onViewClicked. unbind nulls the fields and removes the listener, and throws if called
 * twice.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class WXRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private WXRechargeActivity target;

  private View clickView;

  @UiThread
  public WXRechargeActivity_ViewBinding(final WXRechargeActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the view is missing or mistyped.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
    View view;
    // The button gets no field; it is used only for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_complete_recharge, "method 'onViewClicked'");
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXRechargeActivity target = this.target;
    // A null target means the bindings are already cleared, so this second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mDesc = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
