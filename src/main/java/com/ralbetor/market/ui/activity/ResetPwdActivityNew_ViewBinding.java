/*
 * Wires the reset-password screen's views into ResetPwdActivityNew. The constructor finds each
 * view by id under the given root and stores it in the activity's fields. It also gives the
 * send-code and confirm buttons debounced listeners that both call onViewClicked, which tells them
 * apart by id. unbind() clears the fields and detaches those listeners, and may be called only
 * once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.views.ScrollRelativeLayout;

public class ResetPwdActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(), and the null check in unbind() relies on this.
   */
  private ResetPwdActivityNew target;

  /**
   * Held so unbind() can remove the listeners after the activity's own fields are cleared.
   */
  private View viewObtainVerifyCode;

  private View viewConfirmChanged;

  /**
   * A missing id, or a view of the wrong class, throws during this constructor, and the
   * description string names the field or method involved.
   */
  @UiThread
  public ResetPwdActivityNew_ViewBinding(ResetPwdActivityNew target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain_verify_code, "field 'mObtainVerifyCodeTV' and method 'onViewClicked'");
    target.mObtainVerifyCodeTV = Utils.castView(view, R.id.tv_obtain_verify_code, "field 'mObtainVerifyCodeTV'", TextView.class);
    viewObtainVerifyCode = view;
    // The debounced listener ignores a click that arrives while one is still pending, so a double
    // tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_changed, "field 'mTxtConfirmChanged' and method 'onViewClicked'");
    target.mTxtConfirmChanged = Utils.castView(view, R.id.btn_confirm_changed, "field 'mTxtConfirmChanged'", TextView.class);
    viewConfirmChanged = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivityNew target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPhoneNum = null;
    target.mObtainVerifyCodeTV = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mTxtConfirmChanged = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;

    // Removing the listeners drops the views' references back to the activity.
    viewObtainVerifyCode.setOnClickListener(null);
    viewObtainVerifyCode = null;
    viewConfirmChanged.setOnClickListener(null);
    viewConfirmChanged = null;
  }
}
