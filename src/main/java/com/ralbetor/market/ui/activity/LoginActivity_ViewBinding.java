/*
 * Connects LoginActivity's annotated fields and its click handler to views found under a given
 * root view. The constructor looks up each required view, casts it and stores it on the target.
 * For the five clickable views it installs a debouncing listener that forwards to
 * LoginActivity.OnClick and keeps the view so unbind can detach it. unbind clears the fields and
 * listeners once; a second call throws.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.ScrollRelativeLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the guard against clearing twice.
   */
  private LoginActivity target;

  /**
   * This view and the four below are held only so unbind can remove their click listeners.
   */
  private View onlineServiceView;

  private View loginView;

  private View registeredView;

  private View lostPasswordView;

  private View cancelView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEdtMobile'", EditText.class);
    target.mEdtPassWord = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdtPassWord'", EditText.class);
    // The same view becomes both the mTxtLogin field and a click source. A missing view, or one of
    // the wrong type, throws an error carrying this description.
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'mTxtLogin' and method 'OnClick'");
    target.mTxtLogin = Utils.castView(view, R.id.txt_login, "field 'mTxtLogin'", TextView.class);
    loginView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_lost_password, "field 'mTxtLostPassWord' and method 'OnClick'");
    target.mTxtLostPassWord = Utils.castView(view, R.id.txt_lost_password, "field 'mTxtLostPassWord'", TextView.class);
    lostPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'imageCancel' and method 'OnClick'");
    target.imageCancel = Utils.castView(view, R.id.image_cancel, "field 'imageCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    // Registration and online service get only a click listener, with no field on the target.
    view = Utils.findRequiredView(source, R.id.txt_registered, "method 'OnClick'");
    registeredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'OnClick'");
    onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time fails here instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtMobile = null;
    target.mEdtPassWord = null;
    target.mTxtLogin = null;
    target.mTxtLostPassWord = null;
    target.imageCancel = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;

    // Listeners are removed so the detached views no longer point back at the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    lostPasswordView.setOnClickListener(null);
    lostPasswordView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    registeredView.setOnClickListener(null);
    registeredView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
  }
}
