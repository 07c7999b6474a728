/*
 * Connects CertifiedSuccessActivity to its layout. The constructor, built by ButterKnife.bind,
 * assigns the four text views and routes clicks on txt_complete to onViewClicked; unbind clears
 * those fields and removes the listener.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class CertifiedSuccessActivity_ViewBinding implements Unbinder {
  private CertifiedSuccessActivity target;

  private View completeView;

  @UiThread
  public CertifiedSuccessActivity_ViewBinding(final CertifiedSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtSfz = Utils.findRequiredViewAsType(source, R.id.txt_sfz, "field 'txtSfz'", TextView.class);
    target.txtBankcardNum = Utils.findRequiredViewAsType(source, R.id.txt_bankcard_num, "field 'txtBankcardNum'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    // txt_complete has no field in the activity, so the view is kept only in completeView, for
    // unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.txt_complete, "method 'onViewClicked'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onViewClicked is called, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifiedSuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtSfz = null;
    target.txtBankcardNum = null;
    target.txtPhone = null;

    completeView.setOnClickListener(null);
    completeView = null;
  }
}
