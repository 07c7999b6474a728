/*
 * Fills a list of closed orders, one row per DealCloseWareHouseEntity. Each row shows product,
 * direction, lot size, profit and close time, plus a detail panel with prices, cost, payment kind,
 * close type, open and close times and fees. getView reuses rows through the ViewHolder kept in
 * each view's tag and calls bindCloseOrder for the item at that position. The adapter-wide
 * selectedOrderNo decides which single row shows its detail panel. The row buttons change it and
 * call notifyDataSetChanged, so every visible row is rebound: the old row collapses and the chosen
 * one expands.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.UmengTracker;

public class DealCloseWareHouseAdapter extends BaseListAdapter<DealCloseWareHouseEntity> {
    // Order number whose detail panel is currently expanded; empty when none is.
    private String selectedOrderNo = "";

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHold;
        // A null view means no row can be recycled, so the layout is inflated and a new holder is
        // stored in its tag. Otherwise the holder from the earlier inflation is taken back from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_deal_closewarehouse, viewGroup, false);
            viewHold = new ViewHolder(view);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) view.getTag();
        }
        viewHold.bindCloseOrder(getItem(i), i, getCount());
        return view;
    }

    /**
     * Holds the views of one row and binds an entity into them. As an inner class, its click
     * handlers write the adapter's selectedOrderNo directly.
     */
    class ViewHolder {
        View rootView;
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_close_price)
        TextView txtClosePrice;
        @BindView(R.id.txt_close_time)
        TextView txtCloseTime;
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_income)
        TextView txtInCome;
        @BindView(R.id.txt_yuan)
        TextView txtYuan;
        @BindView(R.id.txt_buy_size)
        TextView txtBuySize;
        @BindView(R.id.tv_detail_cost)
        TextView tvDetailCost;
        @BindView(R.id.tv_close_type)
        TextView tvCloseType;
        @BindView(R.id.tv_open_position_time)
        TextView tvOpenTime;
        @BindView(R.id.tv_detail_buy_type)
        TextView tvBugType;
        @BindView(R.id.tv_close_fee)
        TextView tvCloseFee;
        @BindView(R.id.line_detailed)
        LinearLayout mLineDetiled;
        @BindView(R.id.txt_look_detailed)
        TextView txtLookDetailed;
        @BindView(R.id.txt_close_detail)
        TextView txtCloseDetail;
        @BindView(R.id.txt_close_time_top)
        TextView txtClseTimeTop;
        @BindView(R.id.image_haved_tra_voucher)
        ImageView mImageHavedTraVoucher;
        @BindView(R.id.tv_hold_fee)
        TextView tvHoldFee;

        /**
         * View binding and the DIN font for the profit text happen once per inflated row, not on
         * every rebind.
         */
        public ViewHolder(View view) {
            this.rootView = view;
            ButterKnife.bind(this, view);
            AppHelper.applyDinFont(txtInCome, rootView.getContext());
        }

        public void bindCloseOrder(final DealCloseWareHouseEntity closeWarehouse, final int position, final int mCount) {

            txtProductName.setText(GlobalState.mapTypeLabel(closeWarehouse.product_name));

            // A non-empty coupon_id shows the voucher marker here and also labels the payment as
            // voucher in the detail panel.
            if (!TextUtils.isEmpty(closeWarehouse.coupon_id)) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }
            // flag 0 is shown as a buy-up order on a red background. Any other value is shown as
            // buy-down on green.
            if (closeWarehouse.flag == 0) {
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp);
            } else {
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp);

            }
            // The per-lot price is amount divided by quantity, then by 100, so amount 20000 with
            // quantity 2 gives 100 per lot, followed by the lot count 2.
            txtBuySize.setText(closeWarehouse.amount / closeWarehouse.quantity / 100 + "元/手×" + closeWarehouse.quantity + "手");
            // close_profit arrives as a string and is parsed here again in each branch, and a null
            // or non-numeric value makes Float.parseFloat throw. Positive profit gets a leading
            // plus and red text. Zero and losses get no added prefix and turn green, as does the
            // currency suffix.
            if (Float.parseFloat(closeWarehouse.close_profit) > 0) {
                txtInCome.setText("+" + TextFormatUtils.formatPriceString(Float.parseFloat(closeWarehouse.close_profit)));
                txtInCome.setTextColor(rootView.getContext().getResources().getColor(R.color.color_f74f54));
                txtYuan.setTextColor(rootView.getContext().getResources().getColor(R.color.color_f74f54));

            } else {
                txtInCome.setText(TextFormatUtils.formatPriceString(Float.parseFloat(closeWarehouse.close_profit)));
                txtInCome.setTextColor(rootView.getContext().getResources().getColor(R.color.color_0cb46a));
                txtYuan.setTextColor(rootView.getContext().getResources().getColor(R.color.color_0cb46a));
            }
            // An empty close_time leaves the top time text as it was.
            if (!TextUtils.isEmpty(closeWarehouse.close_time)) {
                TextFormatUtils.setIsoTimeText(rootView.getContext(), txtClseTimeTop, R.color.color_666666, closeWarehouse.close_time);
            }
            // Listeners are set on every bind because a recycled row may have shown another order.
            // Each listener captures the entity of this bind, so a click acts on the order
            // currently shown.
            txtLookDetailed.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Stores this order's number, then notifyDataSetChanged rebinds all rows so
                    // only the matching row expands. The click is also reported through
                    // UmengTracker as DEAL_MAKE_MORE.
                    selectedOrderNo = closeWarehouse.order_no;
                    notifyDataSetChanged();
                    UmengTracker.onEvent(rootView.getContext(), UmengEnum.DEAL_MAKE_MORE);
                }
            });
            txtCloseDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Resetting to the empty string collapses every row on the rebind that
                    // follows.
                    selectedOrderNo = "";
                    notifyDataSetChanged();
                }
            });
            // A row expands only when its order_no equals the selected number. The look-detailed
            // button is then hidden while the panel is filled.
            if (selectedOrderNo.equals(closeWarehouse.order_no)) {
                mLineDetiled.setVisibility(View.VISIBLE);
                txtLookDetailed.setVisibility(View.GONE);
                if (mLineDetiled.getVisibility() == View.VISIBLE) {

                    // Products for which GlobalState.hasSymbol holds show open and close prices as
                    // whole numbers through Integer.parseInt. Other products have their prices
                    // parsed as floats and shown with setPriceText.
                    if (!TextUtils.isEmpty(closeWarehouse.product_name) && GlobalState.hasSymbol(closeWarehouse.product_name)) {
                        TextFormatUtils.setColoredText(rootView.getContext(), txtHavedPrice, R.color.color_666666,
                                Integer.parseInt(closeWarehouse.open_price) + "");
                        TextFormatUtils.setColoredText(rootView.getContext(), txtClosePrice, R.color.color_666666,
                                Integer.parseInt(closeWarehouse.close_price) + "");
                    } else {
                        TextFormatUtils.setPriceText(rootView.getContext(), txtHavedPrice, R.color.color_666666,
                                Float.valueOf(Float.parseFloat(closeWarehouse.open_price)));
                        TextFormatUtils.setPriceText(rootView.getContext(), txtClosePrice, R.color.color_666666,
                                Float.valueOf(Float.parseFloat(closeWarehouse.close_price)));
                    }
                    // The amount is divided by 100 for display, so 20000 becomes "200元". When the
                    // amount is 0 or less, the cost text is cleared.
                    if (closeWarehouse.amount > 0) {
                        tvDetailCost.setText(String.format("%s元", closeWarehouse.amount / 100 + ""));
                    } else {
                        tvDetailCost.setText("");
                    }
                    if (!TextUtils.isEmpty(closeWarehouse.coupon_id)) {
                        tvBugType.setText("代金券");
                    } else {
                        tvBugType.setText("现金");
                    }
                    // Maps the close type code to its label. Codes not listed clear the label.
                    switch (closeWarehouse.type) {
                        case 3:

                            tvCloseType.setText("止盈平仓");
                            break;
                        case 4:

                            tvCloseType.setText("止损平仓");
                            break;
                        case 5:

                            tvCloseType.setText("盈利平仓");
                            break;
                        case 6:

                            tvCloseType.setText("亏损平仓");
                            break;
                        case 9:

                            tvCloseType.setText("零盈亏平仓");
                            break;

                        case 8:
                            //体验卷订单
                            tvCloseType.setText("体验券平仓");
                            break;
                        default:
                            tvCloseType.setText("");
                            break;
                    }
                    // The full close and open times are set only when present, in the same way as
                    // the top close time.
                    if (!TextUtils.isEmpty(closeWarehouse.close_time)) {
                        TextFormatUtils.setIsoTimeText(rootView.getContext(), txtCloseTime, R.color.color_666666, closeWarehouse.close_time);
                    }
                    if (!TextUtils.isEmpty(closeWarehouse.open_time)) {
                        TextFormatUtils.setIsoTimeText(rootView.getContext(), tvOpenTime, R.color.color_666666, closeWarehouse.open_time);
                    }
                    // fee is turned into text and parsed back to a float before formatPrice
                    // formats it and the 元 suffix is added.
                    tvCloseFee.setText(String.format("%s元",
                            TextFormatUtils.formatPrice(rootView.getContext(), Float.valueOf(Float.parseFloat(closeWarehouse.fee + "")))));
                    // hold_fee is divided by 100 as a float, so 250 shows as 2.5元. Zero is written
                    // directly as 0元, because the division would give 0.0元.
                    if (closeWarehouse.hold_fee != 0) {
                        tvHoldFee.setText(Float.parseFloat(closeWarehouse.hold_fee + "") / 100 + "元");
                    } else {
                        tvHoldFee.setText("0元");
                    }
                }
            } else {
                // Rows that are not selected hide the panel and show the look-detailed button
                // again, which matters for recycled rows that were expanded before.
                mLineDetiled.setVisibility(View.GONE);
                txtLookDetailed.setVisibility(View.VISIBLE);
            }
        }
    }
}
