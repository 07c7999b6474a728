/*
 * Wires PendingOrderActivity's view fields to the views under a given root view and clears them
 * again later. The constructor looks up every field, and a missing id or a wrong view type throws
 * with the field named in the message. Two views, the recharge link and the confirm-buy button,
 * get debounced click listeners that both forward to the activity's onViewClick, and they are also
 * kept in this class's own fields. Calls must run in order: bind once through the constructor on
 * the UI thread, then call unbind once, which nulls every field and detaches both listeners. A
 * second unbind throws.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

public class PendingOrderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings have already been cleared.
     */
    private PendingOrderActivity target;

    @UiThread
    public PendingOrderActivity_ViewBinding(PendingOrderActivity target, View source) {
        this.target = target;

        // The quoted text only appears in the exception message when the id is missing or the view
        // has another type. Lookups run in order, so a failure leaves the earlier fields assigned.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
        target.txtBuyUp = Utils.findRequiredViewAsType(source, R.id.txt_buy_up, "field 'txtBuyUp'", TextView.class);
        target.linBuyUp = Utils.findRequiredViewAsType(source, R.id.lin_buy_up, "field 'linBuyUp'", LinearLayout.class);
        target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
        target.txtBuyLow = Utils.findRequiredViewAsType(source, R.id.txt_buy_low, "field 'txtBuyLow'", TextView.class);
        target.linBuyLow = Utils.findRequiredViewAsType(source, R.id.lin_buy_low, "field 'linBuyLow'", LinearLayout.class);
        target.radioButtonSizeOne = Utils.findRequiredViewAsType(source, R.id.radioButton_size_one, "field 'radioButtonSizeOne'", RadioButton.class);
        target.radioButtonSizeTwo = Utils.findRequiredViewAsType(source, R.id.radioButton_size_two, "field 'radioButtonSizeTwo'", RadioButton.class);
        target.radioButtonSizeThree = Utils.findRequiredViewAsType(source, R.id.radioButton_size_three, "field 'radioButtonSizeThree'", RadioButton.class);
        // The three size choices are bound one by one, and the group that holds them is bound too.
        target.radiogroupSize = Utils.findRequiredViewAsType(source, R.id.radiogroup_size, "field 'radiogroupSize'", RadioGroup.class);
        target.noGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noGridView'", NoScrollGridView.class);
        target.checkboxAvailableBalance = Utils.findRequiredViewAsType(source, R.id.checkbox_available_balance, "field 'checkboxAvailableBalance'", CheckBox.class);
        target.txtAvailableMoney = Utils.findRequiredViewAsType(source, R.id.txt_Available_money, "field 'txtAvailableMoney'", TextView.class);
        target.linUseBalance = Utils.findRequiredViewAsType(source, R.id.lin_use_balance, "field 'linUseBalance'", LinearLayout.class);
        // Looked up as a plain View first because the untyped reference is needed both for the
        // listener and for unbind. The message names the field and the click method, since both
        // rely on this id.
        View viewSource = Utils.findRequiredView(source, R.id.txt_go_Recharge, "field 'txtGoRecharge' and method 'onViewClick'");
        // castView checks the type separately and throws with the field name if the view is not a
        // TextView.
        target.txtGoRecharge = Utils.castView(viewSource, R.id.txt_go_Recharge, "field 'txtGoRecharge'", TextView.class);
        // Kept so unbind can remove the listener later, after the activity's own field has been
        // nulled.
        rechargeView = viewSource;
        // The debounce flag is shared by every debounced listener, so a second tap on either
        // button right after the first is ignored until the main thread resets it.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {  //设置充值
            @Override
            public void doClick(View clickedView) {
                // Uses the constructor's target parameter, not the field, so nulling the field in
                // unbind does not stop this call; only removing the listener does.
                target.onViewClick(clickedView);
            }
        });
        target.checkboxCoupon = Utils.findRequiredViewAsType(source, R.id.checkbox_coupon, "field 'checkboxCoupon'", CheckBox.class);
        target.linCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'linCoupon'", LinearLayout.class);
        target.txtAllneedMoney = Utils.findRequiredViewAsType(source, R.id.txt_allneed_money, "field 'txtAllneedMoney'", TextView.class);
        target.lineAllPrice = Utils.findRequiredViewAsType(source, R.id.line_all_price, "field 'lineAllPrice'", LinearLayout.class);
        target.txtConstructionFee = Utils.findRequiredViewAsType(source, R.id.txt_construction_fee, "field 'txtConstructionFee'", TextView.class);
        // The same local is reused, so rechargeView must already hold the first view before this
        // line overwrites viewSource.
        viewSource = Utils.findRequiredView(source, R.id.txt_start_buy, "field 'txtStartBuy' and method 'onViewClick'");
        target.txtStartBuy = Utils.castView(viewSource, R.id.txt_start_buy, "field 'txtStartBuy'", TextView.class);
        startBuyView = viewSource;
        // Both listeners call the same onViewClick, so the activity tells the buttons apart by the
        // clicked view's id.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {  //设置确认购买
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_Bottom, "field 'linBottom'", RelativeLayout.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtOrderWindowsPrice = Utils.findRequiredViewAsType(source, R.id.txt_OrderWindows_Price, "field 'txtOrderWindowsPrice'", TextView.class);
        target.txtUnitIncome = Utils.findRequiredViewAsType(source, R.id.txt_unit_income, "field 'txtUnitIncome'", TextView.class);
        target.txtCouponSize = Utils.findRequiredViewAsType(source, R.id.txt_coupon_size, "field 'txtCouponSize'", TextView.class);
        // The two seek bars and their min, max and position labels are bound in pairs for the loss
        // side and the profit side.
        target.seekBarLess = Utils.findRequiredViewAsType(source, R.id.seekBar_less, "field 'seekBarLess'", SeekBar.class);
        target.seekBarAdd = Utils.findRequiredViewAsType(source, R.id.seekBar_add, "field 'seekBarAdd'", SeekBar.class);
        target.txtSeekBarAddPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_add_position, "field 'txtSeekBarAddPosition'", TextView.class);
        target.txtSeekBarLessPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_less_position, "field 'txtSeekBarLessPosition'", TextView.class);
        target.txtLossMoney = Utils.findRequiredViewAsType(source, R.id.txt_loss_money, "field 'txtLossMoney'", TextView.class);
        target.txtLessMinPosition = Utils.findRequiredViewAsType(source, R.id.txt_less_min_position, "field 'txtLessMinPosition'", TextView.class);
        target.txtLessMaxPosition = Utils.findRequiredViewAsType(source, R.id.txt_less_max_position, "field 'txtLessMaxPosition'", TextView.class);
        target.txtProfitMoney = Utils.findRequiredViewAsType(source, R.id.txt_profit_money, "field 'txtProfitMoney'", TextView.class);
        target.txtProfitMinPosition = Utils.findRequiredViewAsType(source, R.id.txt_profit_min_position, "field 'txtProfitMinPosition'", TextView.class);
        target.txtProfitMaxPosition = Utils.findRequiredViewAsType(source, R.id.txt_profit_max_position, "field 'txtProfitMaxPosition'", TextView.class);
        // Both edit fields are required like the rest, so a layout without them fails when the
        // screen is bound.
        target.editSuspendPrice = Utils.findRequiredViewAsType(source, R.id.edit_suspendPrice, "field 'editSuspendPrice'", EditText.class);
        target.editFloatPoint = Utils.findRequiredViewAsType(source, R.id.edit_floatPoint, "field 'editFloatPoint'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PendingOrderActivity target = this.target;
        // Fails loudly on a second call instead of doing nothing, so double unbinding shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call on this binder sees it as already
        // unbound.
        this.target = null;

        // Every bound field is nulled so the activity no longer keeps references to its views once
        // unbound.
        target.mTitleBar = null;
        target.txtBuyUpNumPercentage = null;
        target.txtBuyUp = null;
        target.linBuyUp = null;
        target.txtBuyLowNumPercentage = null;
        target.txtBuyLow = null;
        target.linBuyLow = null;
        target.radioButtonSizeOne = null;
        target.radioButtonSizeTwo = null;
        target.radioButtonSizeThree = null;
        target.radiogroupSize = null;
        target.noGridView = null;
        target.checkboxAvailableBalance = null;
        target.txtAvailableMoney = null;
        target.linUseBalance = null;
        target.txtGoRecharge = null;
        target.checkboxCoupon = null;
        target.linCoupon = null;
        target.txtAllneedMoney = null;
        target.lineAllPrice = null;
        target.txtConstructionFee = null;
        target.txtStartBuy = null;
        target.linBottom = null;
        target.txtProductName = null;
        target.txtOrderWindowsPrice = null;
        target.txtUnitIncome = null;
        target.txtCouponSize = null;
        target.seekBarLess = null;
        target.seekBarAdd = null;
        target.txtSeekBarAddPosition = null;
        target.txtSeekBarLessPosition = null;
        target.txtLossMoney = null;
        target.txtLessMinPosition = null;
        target.txtLessMaxPosition = null;
        target.txtProfitMoney = null;
        target.txtProfitMinPosition = null;
        target.txtProfitMaxPosition = null;
        target.editSuspendPrice = null;
        target.editFloatPoint = null;

        // The listeners capture the activity, so removing them stops the two views from keeping it
        // alive or calling it after unbind.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        startBuyView.setOnClickListener(null);
        startBuyView = null;
    }

    /**
     * Declared after the methods but assigned in the constructor; these are the only views this
     * class keeps directly.
     */
    private View rechargeView;  //跳转到充值
    private View startBuyView;  //确认购买
}
