/*
 * ButterKnife view binding that sets SplashActivityNew.iv_splash from the layout and clears it
 * again on unbind.
 */
package com.ralbetor.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivityNew_ViewBinding implements Unbinder {
  private SplashActivityNew target;

  @UiThread
  public SplashActivityNew_ViewBinding(SplashActivityNew target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.iv_splash view or that view is not an ImageView; the quoted
    // field name appears in the error.
    target.iv_splash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind call throw instead of running again.
    this.target = null;

    target.iv_splash = null;
  }
}
