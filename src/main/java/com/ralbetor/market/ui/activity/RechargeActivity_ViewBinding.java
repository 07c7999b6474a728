/*
 * Binds the views of a RechargeActivity's layout to the activity's fields and routes five
 * clickable views to its single onViewClicked(View) handler. The constructor looks up every id in
 * the given source view, assigns the typed results to the target's fields, and keeps its own
 * references to the clickable views. unbind() later nulls those same target fields and detaches
 * every listener it attached. It is meant to be constructed once per layout and unbound once; a
 * second unbind throws.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.views.NoListView.NoListView;
import com.ralbetor.market.views.SmartScrollView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * The five view fields exist only so unbind() can detach the listeners, including on
   * to_recharge_btn and lin_instruction, which have no field on the activity.
   */
  private View viewLayoutRechargeActivity;

  private View viewTxtSaveBankcard;

  private View viewRelShowAddBankCard;

  private View viewToRechargeBtn;

  private View viewLinInstruction;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mListRechargeChannel = Utils.findRequiredViewAsType(source, R.id.list_recharge_channel, "field 'mListRechargeChannel'", NoListView.class);
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEditMoney'", ClearAbleEditText.class);
    target.noGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noGridView'", NoScrollGridView.class);
    // The lookup and the cast are separate steps here because the same view is needed both as the
    // activity's field and as the host of a click listener.
    view = Utils.findRequiredView(source, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity' and method 'onViewClicked'");
    target.mLayoutRechargeActivity = Utils.castView(view, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity'", LinearLayout.class);
    viewLayoutRechargeActivity = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable it posts to the
    // main thread has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same handler and pass the clicked view, so onViewClicked
        // must tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.mActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharge_activity_desc, "field 'mActivityDesc'", TextView.class);
    target.mTvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'mTvRechargeMoney'", TextView.class);
    target.mCheckBoxMoney = Utils.findRequiredViewAsType(source, R.id.cb_money, "field 'mCheckBoxMoney'", CheckBox.class);
    target.mLayoutOtherMoney = Utils.findRequiredViewAsType(source, R.id.layout_other_money, "field 'mLayoutOtherMoney'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLinAllRechargeBankCard = Utils.findRequiredViewAsType(source, R.id.lin_all_recharge_bankcard, "field 'mLinAllRechargeBankCard'", LinearLayout.class);
    target.mEditTextBankCard = Utils.findRequiredViewAsType(source, R.id.editText_bankcard, "field 'mEditTextBankCard'", EditText.class);
    target.mTxtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'mTxtInstruction'", TextView.class);
    target.mImageInstruction = Utils.findRequiredViewAsType(source, R.id.image_instruction, "field 'mImageInstruction'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard' and method 'onViewClicked'");
    target.mTxtSaveBankcard = Utils.castView(view, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard'", TextView.class);
    viewTxtSaveBankcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelShowDetail = Utils.findRequiredViewAsType(source, R.id.rel_show_detail, "field 'mRelShowDetail'", RelativeLayout.class);
    target.mRelAddBankCard = Utils.findRequiredViewAsType(source, R.id.rel_add_bankcard, "field 'mRelAddBankCard'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", SmartScrollView.class);
    view = Utils.findRequiredView(source, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard' and method 'onViewClicked'");
    target.mRelShowAddBankCard = Utils.castView(view, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard'", RelativeLayout.class);
    viewRelShowAddBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageChzAdd = Utils.findRequiredViewAsType(source, R.id.image_chz_add, "field 'imageChzAdd'", ImageView.class);
    // Only a click handler is bound for this view; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.to_recharge_btn, "method 'onViewClicked'");
    viewToRechargeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_instruction, "method 'onViewClicked'");
    viewLinInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulling target first makes any later call fail with "Bindings already cleared." instead of
   * clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls cover exactly the fields the constructor assigned, so the activity stops
    // referencing views of a layout that is being discarded.
    target.mListRechargeChannel = null;
    target.mEditMoney = null;
    target.noGridView = null;
    target.mLayoutRechargeActivity = null;
    target.mActivityDesc = null;
    target.mTvRechargeMoney = null;
    target.mCheckBoxMoney = null;
    target.mLayoutOtherMoney = null;
    target.mTitleBar = null;
    target.mLinAllRechargeBankCard = null;
    target.mEditTextBankCard = null;
    target.mTxtInstruction = null;
    target.mImageInstruction = null;
    target.mTxtSaveBankcard = null;
    target.mRelShowDetail = null;
    target.mRelAddBankCard = null;
    target.scrollView = null;
    target.mRelShowAddBankCard = null;
    target.imageChzAdd = null;

    // Each anonymous listener captures the activity, so clearing it stops the view from keeping
    // the activity reachable; dropping the stored view afterwards releases the binding's own
    // reference as well.
    viewLayoutRechargeActivity.setOnClickListener(null);
    viewLayoutRechargeActivity = null;
    viewTxtSaveBankcard.setOnClickListener(null);
    viewTxtSaveBankcard = null;
    viewRelShowAddBankCard.setOnClickListener(null);
    viewRelShowAddBankCard = null;
    viewToRechargeBtn.setOnClickListener(null);
    viewToRechargeBtn = null;
    viewLinInstruction.setOnClickListener(null);
    viewLinInstruction = null;
  }
}
