/*
 * Wires the registration screen's views into RegisterActivityNew. The constructor looks up each
 * view by id under the given root, stores it in the activity's fields and attaches debounced click
 * listeners. All of those listeners forward to the activity's single OnClick(View) handler, which
 * has to tell the views apart by id. Views that only need a listener are kept in this object's own
 * fields. unbind() undoes all of this and may run only once, and this object holds the activity
 * until then.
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

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.views.ScrollRelativeLayout;

public class RegisterActivityNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). A null value marks the bindings as cleared.
   */
  private RegisterActivityNew target;

  /**
   * These seven views are held here only so unbind() can detach their click listeners. Two of them
   * have no field in the activity.
   */
  private View viewImageCancel;

  private View viewSendVoice;

  private View viewImageAd;

  private View viewRegist;

  private View viewDirectLogin;

  private View viewAgreement;

  private View viewOnlineService;

  /**
   * A required lookup throws an IllegalStateException if the layout lacks the id, and its
   * description string names the field or method involved. castView throws if the view is not of
   * the expected class. Either way a layout change fails at bind time rather than showing up later
   * as a null.
   */
  @UiThread
  public RegisterActivityNew_ViewBinding(RegisterActivityNew target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mPhoneNumET = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mPhoneNumET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'mImageCancel' and method 'OnClick'");
    target.mImageCancel = Utils.castView(view, R.id.image_cancel, "field 'mImageCancel'", ImageView.class);
    // Kept so the listener can be removed later, because the local variable is reused for the next
    // view.
    viewImageCancel = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mVerifyCodeET = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mVerifyCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_sendVoice, "field 'mObtainVerifyCdTV' and method 'OnClick'");
    target.mObtainVerifyCdTV = Utils.castView(view, R.id.test_sendVoice, "field 'mObtainVerifyCdTV'", TextView.class);
    viewSendVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_ad, "field 'mImgActivity' and method 'OnClick'");
    target.mImgActivity = Utils.castView(view, R.id.image_ad, "field 'mImgActivity'", ImageView.class);
    viewImageAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mEdit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdit_password'", EditText.class);
    target.mAgreementCB = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.test_regist, "field 'mStepNextBtn' and method 'OnClick'");
    target.mStepNextBtn = Utils.castView(view, R.id.test_regist, "field 'mStepNextBtn'", TextView.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_direct_login, "field 'mTxtDirectLogin' and method 'OnClick'");
    target.mTxtDirectLogin = Utils.castView(view, R.id.txt_direct_login, "field 'mTxtDirectLogin'", TextView.class);
    viewDirectLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    // Only a listener is bound here. The activity has no field for this view, so this reference is
    // its only handle.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'OnClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'OnClick'");
    viewOnlineService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * A second call finds target null and throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the guard above trips on any later call, even if a step below throws.
    this.target = null;

    // Clearing the activity's fields drops its references to the view tree once the bindings end.
    target.mTitleBar = null;
    target.mPhoneNumET = null;
    target.mImageCancel = null;
    target.mVerifyCodeET = null;
    target.mObtainVerifyCdTV = null;
    target.mImgActivity = null;
    target.mEdit_password = null;
    target.mAgreementCB = null;
    target.mStepNextBtn = null;
    target.mTxtDirectLogin = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;

    // Detaching each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    viewImageCancel.setOnClickListener(null);
    viewImageCancel = null;
    viewSendVoice.setOnClickListener(null);
    viewSendVoice = null;
    viewImageAd.setOnClickListener(null);
    viewImageAd = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewDirectLogin.setOnClickListener(null);
    viewDirectLogin = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
  }
}
