/*
 * Wires `AddWithdrawAccountActivity` to its layout by assigning the four view fields by id. It
 * routes clicks on the complete button to `onViewClicked` through a debouncing listener. It must
 * be constructed after the content view is set. `unbind` releases the fields and the listener
 * exactly once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.editview.SpaceEditText;

public class AddWithdrawAccountActivity_ViewBinding implements Unbinder {
  private AddWithdrawAccountActivity target;

  /**
   * Kept so `unbind` can detach the click listener after the target's fields are cleared.
   */
  private View viewTxtComplete;

  @UiThread
  public AddWithdrawAccountActivity_ViewBinding(final AddWithdrawAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the view tree or the view has the
    // wrong type.
    target.mLinChannel = Utils.findRequiredViewAsType(source, R.id.lin_channel, "field 'mLinChannel'", LinearLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
    target.mEtBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'mEtBankAccount'", SpaceEditText.class);
    view = Utils.findRequiredView(source, R.id.txt_complete, "field 'mTxtComplete' and method 'onViewClicked'");
    target.mTxtComplete = Utils.castView(view, R.id.txt_complete, "field 'mTxtComplete'", TextView.class);
    viewTxtComplete = view;
    // The debouncing listener drops rapid repeated taps, which guards `submit` against firing
    // twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWithdrawAccountActivity target = this.target;
    // A second `unbind` throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinChannel = null;
    target.mName = null;
    target.mEtBankAccount = null;
    target.mTxtComplete = null;

    viewTxtComplete.setOnClickListener(null);
    viewTxtComplete = null;
  }
}
