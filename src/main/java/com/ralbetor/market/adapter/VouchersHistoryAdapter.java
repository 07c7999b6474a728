/*
 * Binds voucher history rows in a RecyclerView through HeaderFooterAdapter. The status given at
 * construction chooses which date texts are written and which badge icon is shown. convert fills
 * the amount, name, start and end dates and the badge, and forwards a row tap to
 * VoucherClickListener.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.VouchersHistoryListBean;
import com.ralbetor.market.util.DateFormatter;

/**
 * 代金券 历史数据适配器
 */
public class VouchersHistoryAdapter extends HeaderFooterAdapter<VouchersHistoryListBean> {

    /**
     * Only 1 and 2 have any effect in convert. With any other value, present dates are not written
     * and no badge is set.
     */
    private int voucherStatus = 0;

    public VouchersHistoryAdapter(Context mContext, int status) {
        super(mContext);
        this.voucherStatus = status;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final VouchersHistoryListBean item) {
        if (item != null) {
            TextView moneyTv = (TextView) holder.findView(R.id.tv_money);
            TextView vouchersDescTv = (TextView) holder.findView(R.id.tv_vouchers_desc);
            TextView startTimeTv = (TextView) holder.findView(R.id.tv_vouchers_start_time);
            TextView endTimeTv = (TextView) holder.findView(R.id.tv_vouchers_end_time);
            ImageView typeImg = (ImageView) holder.findView(R.id.img_history_vouchers_type);

            // The amount is divided by 100 before display, and the same quotient fills the
            // fallback description when name is empty.
            moneyTv.setText(String.valueOf(item.amount / 100));

            if (!TextUtils.isEmpty(item.name)) {
                vouchersDescTv.setText(item.name);
            } else {
                vouchersDescTv.setText(String.format("%s元代金券", item.amount / 100));
            }

            if (!TextUtils.isEmpty(item.begin_time)) {
                // The start time is written only for status 1. With status 2 and a present
                // begin_time, the view keeps its layout text or a recycled row's value.
                if (voucherStatus == 1) {
                    startTimeTv.setText(String.format("发券时间：%s", DateFormatter.formatDate(item.begin_time)));
                }
            } else {
                startTimeTv.setText(" ");
            }

            // Both statuses format end_time the same way, and an empty end_time is shown as a
            // single space.
            if (!TextUtils.isEmpty(item.end_time)) {
                if (voucherStatus == 1) {
                    endTimeTv.setText(String.format("有效期至：%s", DateFormatter.formatDate(item.end_time)));
                }
                if (voucherStatus == 2) {
                    endTimeTv.setText(String.format("有效期至：%s", DateFormatter.formatDate(item.end_time)));
                }
            } else {
                endTimeTv.setText(" ");
            }

            //1 是该用户的代金券的使用记录 2 是用户代金券过期记录
            if (voucherStatus == 1) {
                typeImg.setImageResource(R.drawable.icon_vouchers_used);
            }
            if (voucherStatus == 2) {
                typeImg.setImageResource(R.drawable.icon_vouchers_expired);
            }
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap is ignored when ClickUtils.isFastClick reports true or
                    // voucherClickListener is null.
                    if (!(ClickUtils.isFastClick())) {
                        if (voucherClickListener != null) {
                            voucherClickListener.onVoucherClick(item);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_history_vouchers;
    }

    private VoucherClickListener voucherClickListener;

    /**
     * 代金券
     */

    public interface VoucherClickListener {
        void onVoucherClick(VouchersHistoryListBean item);
    }
}
