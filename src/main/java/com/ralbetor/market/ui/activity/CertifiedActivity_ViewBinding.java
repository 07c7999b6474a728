/*
 * Connects CertifiedActivity to its layout. The constructor, built by ButterKnife.bind, looks up
 * all seven views by ID and assigns them to the activity's fields, then hooks txtSendCode and
 * txtComplete to onViewClicked. unbind reverses both, clearing the fields and removing the two
 * click listeners.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class CertifiedActivity_ViewBinding implements Unbinder {
  private CertifiedActivity target;

  /**
   * The two clickable views are kept here so unbind can still detach their listeners after the
   * activity's fields have been cleared.
   */
  private View sendCodeView;

  private View completeView;

  @UiThread
  public CertifiedActivity_ViewBinding(final CertifiedActivity target, View source) {
    this.target = target;

    View view;
    target.editCard = Utils.findRequiredViewAsType(source, R.id.edit_card, "field 'editCard'", EditText.class);
    target.editBankcode = Utils.findRequiredViewAsType(source, R.id.edit_bankcode, "field 'editBankcode'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.txtPhonenum = Utils.findRequiredViewAsType(source, R.id.txt_phonenum, "field 'txtPhonenum'", EditText.class);
    // The send-code view is looked up once, cast for the field and given the listener, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.txt_send_code, "field 'txtSendCode' and method 'onViewClicked'");
    target.txtSendCode = Utils.castView(view, R.id.txt_send_code, "field 'txtSendCode'", TextView.class);
    sendCodeView = view;
    // The listener passes the clicked view on, so onViewClicked can switch on its ID to tell the
    // two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_complete, "field 'txtComplete' and method 'onViewClicked'");
    target.txtComplete = Utils.castView(view, R.id.txt_complete, "field 'txtComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifiedActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCard = null;
    target.editBankcode = null;
    target.editName = null;
    target.txtPhonenum = null;
    target.txtSendCode = null;
    target.editCode = null;
    target.txtComplete = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
