/*
 * Shows a list of coupons in one row layout and reports taps to an optional listener. For each
 * coupon, convert shows the amount divided by 100 and formats the end time into its text view, and
 * it ignores quick repeat taps before calling the listener. The header, footer and holder work is
 * done by HeaderFooterAdapter, which calls getItemLayoutId and convert.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.util.DateFormatter;

public class CouponsAdapter extends HeaderFooterAdapter<HLUserInfoEntity.CouponsBean> {

    /**
     * Read when a tap happens, not when a row is bound, so setting it after the list is shown
     * still takes effect.
     */
    private OnCouponClickListener listener;

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public CouponsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unused_vouchers;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final HLUserInfoEntity.CouponsBean item) {

        // A null coupon leaves the row's views and click handler as a recycled row had them.
        if (null != item) {

            TextView tvMoney = (TextView) holder.findView(R.id.tv_money);
            TextView tvVouchersDesc = (TextView) holder.findView(R.id.tv_vouchers_desc);
            TextView tvVouchersTime = (TextView) holder.findView(R.id.tv_vouchers_time);

            // The stored amount is divided by 100 before display, so an amount of 1500 shows as
            // 15.
            tvMoney.setText(String.valueOf(item.getAmount() / 100));
            tvVouchersDesc.setText(String.format("", item.getAmount() / 100));

            if (!TextUtils.isEmpty(item.getEnd_time())) {
                DateFormatter.formatTime(item.getEnd_time(), tvVouchersTime, "");
            } else {
                // A blank placeholder keeps a recycled row from showing another coupon's end time.
                tvVouchersTime.setText("  ");
            }

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ClickUtils.isFastClick()) {
                        if (null != listener) {
                            listener.onCouponClick(item);
                        }
                    }
                }
            });
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(HLUserInfoEntity.CouponsBean couponsBean);
    }
}
