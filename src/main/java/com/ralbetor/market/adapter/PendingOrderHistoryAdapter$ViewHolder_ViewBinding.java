/*
 * Connects a pending-order history row's views to the fields of
 * PendingOrderHistoryAdapter.ViewHolder, and later releases them. The constructor looks up each of
 * the 21 views in the inflated row by its resource id and writes it into the holder. unbind
 * reverses this by nulling the same fields. The holder's constructor reaches this class through
 * ButterKnife.bind, so the row layout must contain every id listed here before any holder can be
 * built.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class PendingOrderHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets this to null, which also marks the binding as spent.
     */
    private PendingOrderHistoryAdapter.ViewHolder target;

    @UiThread
    public PendingOrderHistoryAdapter$ViewHolder_ViewBinding(PendingOrderHistoryAdapter.ViewHolder target, View source) {
        // Stored first so that unbind can later find the holder whose fields it must clear.
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is missing from
        // source, and it also fails on a view of the wrong class. A layout change that drops or
        // retypes one of these views therefore breaks row creation instead of leaving a null
        // field.
        target.imageSuspendStatus = Utils.findRequiredViewAsType(source, R.id.image_suspendStatus, "field 'imageSuspendStatus'", ImageView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtBuyFlag = Utils.findRequiredViewAsType(source, R.id.txt_buy_flag, "field 'txtBuyFlag'", TextView.class);
        target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
        target.relBuyTypeProfit = Utils.findRequiredViewAsType(source, R.id.rel_buy_type_profit, "field 'relBuyTypeProfit'", RelativeLayout.class);
        target.imageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'imageHavedTraVoucher'", ImageView.class);
        target.imageInstruction = Utils.findRequiredViewAsType(source, R.id.image_instruction, "field 'imageInstruction'", ImageView.class);
        target.linShowDetail = Utils.findRequiredViewAsType(source, R.id.lin_show_detail, "field 'linShowDetail'", LinearLayout.class);
        target.txtOpenPrice = Utils.findRequiredViewAsType(source, R.id.txt_openPrice, "field 'txtOpenPrice'", TextView.class);
        target.txtOpenTime = Utils.findRequiredViewAsType(source, R.id.txt_openTime, "field 'txtOpenTime'", TextView.class);
        target.linPendingorderSuccess = Utils.findRequiredViewAsType(source, R.id.lin_pendingorder_success, "field 'linPendingorderSuccess'", LinearLayout.class);
        target.txtErrorReason = Utils.findRequiredViewAsType(source, R.id.txt_error_reason, "field 'txtErrorReason'", TextView.class);
        target.linPendingorderError = Utils.findRequiredViewAsType(source, R.id.lin_pendingorder_error, "field 'linPendingorderError'", LinearLayout.class);
        // This is the one lookup without a type check. The divider is kept as a plain View, so a
        // widget of any class with this id satisfies it.
        target.lineCenter = Utils.findRequiredView(source, R.id.line_center, "field 'lineCenter'");
        target.txtSuspendPrice = Utils.findRequiredViewAsType(source, R.id.txt_suspendPrice, "field 'txtSuspendPrice'", TextView.class);
        target.txtCreateTime = Utils.findRequiredViewAsType(source, R.id.txt_createTime, "field 'txtCreateTime'", TextView.class);
        target.linPendingorderDetailsOne = Utils.findRequiredViewAsType(source, R.id.lin_pendingorder_details_one, "field 'linPendingorderDetailsOne'", LinearLayout.class);
        target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
        target.txtFloatPoint = Utils.findRequiredViewAsType(source, R.id.txt_floatPoint, "field 'txtFloatPoint'", TextView.class);
        target.linPendingorderDetailsTwo = Utils.findRequiredViewAsType(source, R.id.lin_pendingorder_details_two, "field 'linPendingorderDetailsTwo'", LinearLayout.class);
        target.txtDetailsTextview = Utils.findRequiredViewAsType(source, R.id.txt_details_textview, "field 'txtDetailsTextview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the holder into a local before clearing the field, so the nulling below still has
        // a reference to work on.
        PendingOrderHistoryAdapter.ViewHolder target = this.target;
        // A second call finds the field already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the row's views be collected even while the holder object
        // itself lives on.
        target.imageSuspendStatus = null;
        target.txtProductName = null;
        target.txtBuyFlag = null;
        target.txtBuySize = null;
        target.relBuyTypeProfit = null;
        target.imageHavedTraVoucher = null;
        target.imageInstruction = null;
        target.linShowDetail = null;
        target.txtOpenPrice = null;
        target.txtOpenTime = null;
        target.linPendingorderSuccess = null;
        target.txtErrorReason = null;
        target.linPendingorderError = null;
        target.lineCenter = null;
        target.txtSuspendPrice = null;
        target.txtCreateTime = null;
        target.linPendingorderDetailsOne = null;
        target.txtBuyType = null;
        target.txtFloatPoint = null;
        target.linPendingorderDetailsTwo = null;
        target.txtDetailsTextview = null;
    }
}
