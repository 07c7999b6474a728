/*
 * Shows a user's pending orders in a ListView, where each row renders one PendingOrderInBean and
 * reports clicks to a StringCallback. getView inflates a row once, keeps its ViewHolder in the
 * view tag and calls bind for every position, so bind must reset every view it touches. bind can
 * fill a header with the product's live quote and turns cent amounts into yuan text. It picks red
 * or green styling from the order direction and attaches fresh click listeners that capture the
 * current bean.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.callback.StringCallback;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.PendingOrderInBean;
import com.ralbetor.market.util.tools.AppHelper;

import java.text.DecimalFormat;

public class PendingOrderInAdapter extends BaseListAdapter<PendingOrderInBean> {
    /**
     * Receives the two row events. onSucceed carries the order's suspendOrder id when cancel is
     * tapped, and onFail carries the product typeId when the header is tapped. It may be null, in
     * which case both clicks are ignored.
     */
    StringCallback listener;

    public PendingOrderInAdapter(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_pendingorder_in, null);
            h = new ViewHolder(convertView);
            // The holder rides on the recycled view, so the view lookups and font setup happen
            // only when a row is first inflated.
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, which is why bind assigns every text and
        // visibility it may change.
        h.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.rel_top)
        RelativeLayout relTop;
        @BindView(R.id.txt_suspendPrice)
        TextView txtSuspendPrice;
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_buy_size)
        TextView txtBuySize;
        @BindView(R.id.rel_buy_type_profit)
        RelativeLayout relBuyTypeProfit;
        @BindView(R.id.image_haved_tra_voucher)
        ImageView imageHavedTraVoucher;
        @BindView(R.id.txt_cancel_pendingorder)
        TextView txtCancelPendingorder;
        @BindView(R.id.txt_opening_cost)
        TextView txtOpeningCost;
        @BindView(R.id.txt_close_fee)
        TextView txtCloseFee;
        @BindView(R.id.txt_opening_deviation)
        TextView txtOpeningDeviation;
        @BindView(R.id.txt_pendorder_time)
        TextView txtPendorderTime;
        @BindView(R.id.txt_profit_loss)
        TextView txtProfitLoss;
        @BindView(R.id.txt_product_price)
        TextView txtProductPrice;
        @BindView(R.id.txt_float_size)
        TextView txtFloatSize;
        @BindView(R.id.txt_volatility)
        TextView txtVolatility;

        /**
         * Row root, kept so bind can reach a Context for color lookups.
         */
        View itemView;

        public ViewHolder(View v) {
            // Must run before the font calls below, because they use the bound fields.
            ButterKnife.bind(this, v);
            AppHelper.applyDinFont(txtProductPrice, v.getContext());
            AppHelper.applyDinFont(txtFloatSize, v.getContext());
            AppHelper.applyDinFont(txtVolatility, v.getContext());
            AppHelper.applyDinFont(txtSuspendPrice, v.getContext());
            itemView = v;
        }

        /**
         * Fields backed by optional strings are set only when the value is non-empty. Otherwise
         * the view's text is cleared.
         */
        public void bind(final PendingOrderInBean bean, int position) {
            // The header with the product's current quote is shown only on beans flagged
            // isShowHeader. Other rows hide relTop and leave its texts as they were last set.
            if (bean.isShowHeader()) {
                relTop.setVisibility(View.VISIBLE);
                txtProductPrice.setText(bean.getCurrentPrice() + "");
                // The sign of growthSize picks one color for price, change and change rate. Above
                // zero uses color_f74f54 and adds a "+", so 3 shows "+3". Below zero uses
                // color_0cb46a and the number keeps its own minus. Exactly zero uses color_666666
                // with the fixed texts "0" and "0%".
                if (bean.getGrowthSize() > 0) {
                    txtFloatSize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
                    txtProductPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
                    txtVolatility.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
                    txtFloatSize.setText("+" + bean.getGrowthSize());
                    txtVolatility.setText(bean.getQuotechange() + "");
                } else if (bean.getGrowthSize() < 0) {
                    txtFloatSize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                    txtProductPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                    txtVolatility.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                    txtFloatSize.setText(bean.getGrowthSize() + "");
                    txtVolatility.setText(bean.getQuotechange() + "");
                } else {
                    txtFloatSize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_666666));
                    txtProductPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.color_666666));
                    txtVolatility.setTextColor(itemView.getContext().getResources().getColor(R.color.color_666666));
                    txtFloatSize.setText("0");
                    txtVolatility.setText("0%");
                }
            } else {
                relTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getProductName())) {
                txtProductName.setText(bean.getProductName());
            } else {
                txtProductName.setText("");
            }
            if (!TextUtils.isEmpty(bean.getSuspendPrice())) {
                // Passing the value through parseInt drops leading zeros, so "0120" shows "120". A
                // value that is not a whole number, such as "12.5", throws NumberFormatException.
                txtSuspendPrice.setText(Integer.parseInt(bean.getSuspendPrice()) + "");
            } else {
                txtSuspendPrice.setText("");
            }
            if (!TextUtils.isEmpty(bean.getProductPrice()) && !TextUtils.isEmpty(bean.getQuantity())) {
                // Price and quantity are multiplied as ints, then turned from cents into yuan. For
                // example, 250 × 3 = 750 shows "7.5元", and 1000 × 3 shows "30元".
                txtBuySize.setText(new DecimalFormat("0.##").format((Integer.parseInt(bean.getProductPrice()) * Integer.parseInt(bean.getQuantity())) / 100f) + "元");
            } else {
                txtBuySize.setText("");
            }
            if (!TextUtils.isEmpty(bean.getQuantity()) && !TextUtils.isEmpty(bean.getProductPrice())) {
                // Per-lot cost in yuan the same way. Price 250 with quantity 3 shows
                // "2.5元/手×3手".
                txtOpeningCost.setText(new DecimalFormat("0.##").format(Integer.parseInt(bean.getProductPrice()) / 100f) + "元" + "/手" + "×" + bean.getQuantity() + "手");
            } else {
                txtOpeningCost.setText("");
            }
            // A couponId of "0" counts as no coupon, so the voucher icon shows only for a
            // non-empty id other than "0".
            if (!TextUtils.isEmpty(bean.getCouponId()) && !TextUtils.equals("0", bean.getCouponId())) {
                imageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                imageHavedTraVoucher.setVisibility(View.GONE);
            }
            // Flag 0 is a buy-rise order (买涨) styled red, and any other flag is a buy-fall order
            // (买跌) styled green. The type label and the amount label use the left and right halves
            // of the same colored shape, and the amount text color follows the same choice.
            if (bean.getFlag() == 0) {
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
                txtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
            } else {
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
                txtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
            }
            if (!TextUtils.isEmpty(bean.getFee())) {
                // The fee is in cents, divided as a float and printed with Float's default text.
                // So "250" shows "2.5元" but "200" shows "2.0元", unlike the trimmed 0.## format
                // used above.
                txtCloseFee.setText((Float.parseFloat(bean.getFee()) / 100) + "元");
            } else {
                txtCloseFee.setText("");
            }
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                txtPendorderTime.setText(bean.getCreateTime());
            } else {
                txtPendorderTime.setText("");
            }
            if (!TextUtils.isEmpty(bean.getFloatPoint())) {
                txtOpeningDeviation.setText(bean.getFloatPoint());
            } else {
                txtOpeningDeviation.setText("");
            }
            // Both limits must be present. Profit "10" and loss "5" show "止盈 10%   止损 5%" (take
            // profit, stop loss), and if either is missing the line is cleared.
            if (!TextUtils.isEmpty(bean.getLossLimit()) && !TextUtils.isEmpty(bean.getProfitLimit())) {
                txtProfitLoss.setText("止盈 " + bean.getProfitLimit() + "%   止损 " + bean.getLossLimit()+"%");
            } else {
                txtProfitLoss.setText("");
            }
            // Listeners are replaced on every bind so a recycled row acts on the bean it now
            // shows, captured through the final parameter.
            txtCancelPendingorder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Without a suspendOrder id nothing is sent, and a toast asks the user to
                    // contact customer service.
                    if (!TextUtils.isEmpty(bean.getSuspendOrder())) {
                        if (listener != null) {
                            listener.onSucceed(bean.getSuspendOrder());
                        }
                    } else {
                        ToastUtils.show("发生未知错误，请联系客服");
                    }
                }
            });
            relTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Header taps forward the product typeId. An empty typeId or a null listener
                    // does nothing.
                    if (!TextUtils.isEmpty(bean.getTypeId())) {
                        if (listener != null) {
                            listener.onFail(bean.getTypeId());
                        }
                    }
                }
            });
        }
    }
}
