/*
 * Connects the view fields of TransactionHavedWarehouseAdapter.ViewHolder to the views of one
 * inflated list row, and later disconnects them. ButterKnife.bind in the holder's constructor
 * creates this class by its _ViewBinding name. Its constructor fills every field in one pass, and
 * unbind clears those same fields. Under the Unbinder contract an instance is built once per
 * holder and unbound at most once.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class TransactionHavedWarehouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TransactionHavedWarehouseAdapter.ViewHolder holder;

  /**
   * Must run on the UI thread because it touches views. Each lookup searches under the given row
   * view for the id and checks the view's class. findRequiredViewAsType throws if the id is absent
   * or the type differs, and the error names the field from the quoted description. A layout
   * change therefore fails here at bind time instead of later as a null field.
   */
  @UiThread
  public TransactionHavedWarehouseAdapter$ViewHolder_ViewBinding(TransactionHavedWarehouseAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    holder.mLinNight = Utils.findRequiredViewAsType(view, R.id.lin_night, "field 'mLinNight'", LinearLayout.class);
    holder.mImageNight = Utils.findRequiredViewAsType(view, R.id.image_night, "field 'mImageNight'", ImageView.class);
    holder.mFees = Utils.findRequiredViewAsType(view, R.id.txt_fees, "field 'mFees'", TextView.class);
    holder.mOpenTime = Utils.findRequiredViewAsType(view, R.id.txt_open_time, "field 'mOpenTime'", TextView.class);
    holder.sellHavedwarehouse = Utils.findRequiredViewAsType(view, R.id.sell_havedwarehouse, "field 'sellHavedwarehouse'", TextView.class);
    holder.txtProductName = Utils.findRequiredViewAsType(view, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    holder.txtHavedPrice = Utils.findRequiredViewAsType(view, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    holder.txtLatestPrice = Utils.findRequiredViewAsType(view, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
    holder.txtProductFloatingProfitOrLoss = Utils.findRequiredViewAsType(view, R.id.txt_product_floating_profit_or_loss, "field 'txtProductFloatingProfitOrLoss'", TextView.class);
    holder.txtProfitLimit = Utils.findRequiredViewAsType(view, R.id.txt_profit_limit, "field 'txtProfitLimit'", TextView.class);
    holder.txtLossLimit = Utils.findRequiredViewAsType(view, R.id.txt_loss_limit, "field 'txtLossLimit'", TextView.class);
    holder.mLinSetLimit = Utils.findRequiredViewAsType(view, R.id.lin_setlimit, "field 'mLinSetLimit'", LinearLayout.class);
    holder.mImageHavedTraVoucher = Utils.findRequiredViewAsType(view, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
    holder.mLinHeader = Utils.findRequiredViewAsType(view, R.id.lin_header, "field 'mLinHeader'", LinearLayout.class);
    holder.txtBuyType = Utils.findRequiredViewAsType(view, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    holder.txtBuySize = Utils.findRequiredViewAsType(view, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
    holder.txtYuan = Utils.findRequiredViewAsType(view, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
    holder.linDetail = Utils.findRequiredViewAsType(view, R.id.lin_detail, "field 'linDetail'", LinearLayout.class);
    holder.lin_showDetial = Utils.findRequiredViewAsType(view, R.id.lin_show_detail, "field 'lin_showDetial'", LinearLayout.class);
    holder.imageInstruction = Utils.findRequiredViewAsType(view, R.id.image_instruction, "field 'imageInstruction'", ImageView.class);
    holder.mLinSellhavedwarehouse = Utils.findRequiredViewAsType(view, R.id.lin_sell_havedwarehouse, "field 'mLinSellhavedwarehouse'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHavedWarehouseAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second call reaches the check above and
    // throws instead of silently clearing an empty holder.
    this.holder = null;

    holder.mLinNight = null;
    holder.mImageNight = null;
    holder.mFees = null;
    holder.mOpenTime = null;
    holder.sellHavedwarehouse = null;
    holder.txtProductName = null;
    holder.txtHavedPrice = null;
    holder.txtLatestPrice = null;
    holder.txtProductFloatingProfitOrLoss = null;
    holder.txtProfitLimit = null;
    holder.txtLossLimit = null;
    holder.mLinSetLimit = null;
    holder.mImageHavedTraVoucher = null;
    holder.mLinHeader = null;
    holder.txtBuyType = null;
    holder.txtBuySize = null;
    holder.txtYuan = null;
    holder.linDetail = null;
    holder.lin_showDetial = null;
    holder.imageInstruction = null;
    holder.mLinSellhavedwarehouse = null;
  }
}
