package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

/**
 * Binds the activity's views and click handlers to its fields; unbind() undoes this and may run
 * only once per binding.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View viewSendVoice;

  private View viewAddAccount;

  private View viewToRecharge;

  private View viewGoModify;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout change fails here at binding time instead of later as a null field.
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_surplus_money, "field 'mMoney'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwd'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mVerify'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.test_sendVoice, "field 'mObtainVerifyCdTV' and method 'onViewClicked'");
    target.mObtainVerifyCdTV = Utils.castView(view, R.id.test_sendVoice, "field 'mObtainVerifyCdTV'", TextView.class);
    viewSendVoice = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been dispatched, so a quick double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
    target.relHavedBankcard = Utils.findRequiredViewAsType(source, R.id.rel_haved_bankcard, "field 'relHavedBankcard'", RelativeLayout.class);
    target.linNoBindBankCard = Utils.findRequiredViewAsType(source, R.id.lin_nobink_bankcard, "field 'linNoBindBankCard'", LinearLayout.class);
    target.txtBankCardNum = Utils.findRequiredViewAsType(source, R.id.txt_bankcard_num, "field 'txtBankCardNum'", TextView.class);
    target.txtFeeDescription = Utils.findRequiredViewAsType(source, R.id.txt_Fee_description, "field 'txtFeeDescription'", TextView.class);
    // These views are click targets only; they are kept in fields just so unbind() can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.tv_add_account, "method 'onViewClicked'");
    viewAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_recharge_btn, "method 'onViewClicked'");
    viewToRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_go_modify, "method 'onViewClicked'");
    viewGoModify = view;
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
    WithdrawActivity target = this.target;
    // The target is read and cleared before the fields are nulled, so a second call throws instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoney = null;
    target.mEtMoney = null;
    target.mPwd = null;
    target.mVerify = null;
    target.mObtainVerifyCdTV = null;
    target.mIcon = null;
    target.mNickname = null;
    target.mTitleBar = null;
    target.tvRechargeMoney = null;
    target.relHavedBankcard = null;
    target.linNoBindBankCard = null;
    target.txtBankCardNum = null;
    target.txtFeeDescription = null;

    // Each listener holds the activity through target, so it is removed to release the activity.
    viewSendVoice.setOnClickListener(null);
    viewSendVoice = null;
    viewAddAccount.setOnClickListener(null);
    viewAddAccount = null;
    viewToRecharge.setOnClickListener(null);
    viewToRecharge = null;
    viewGoModify.setOnClickListener(null);
    viewGoModify = null;
  }
}
